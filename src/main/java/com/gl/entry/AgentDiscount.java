package com.gl.entry;

/**
 * @Description 商家优惠活动
 */
public class AgentDiscount {
    private String shopId;
    private String activeId;
    private String activeName;
    private String activeBeginDate;
    private String activeEndDate;
    private String activeDes;
    private String bookId;
    private String bookName;
    private String bookBuyType;
    private String bookPrice;
    private String bookBuyMoney;
    private String minSaleMoney;
    private String bookBeginDate;
    private String bookEndDate;
    private String buyType;

    public String getShopId() {
        return shopId;
    }
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
    public String getActiveId() {
        return activeId;
    }
    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }
    public String getActiveName() {
        return activeName;
    }
    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }
    public String getActiveBeginDate() {
        return activeBeginDate;
    }
    public void setActiveBeginDate(String activeBeginDate) {
        this.activeBeginDate = activeBeginDate;
    }
    public String getActiveEndDate() {
        return activeEndDate;
    }
    public void setActiveEndDate(String activeEndDate) {
        this.activeEndDate = activeEndDate;
    }
    public String getActiveDes() {
        return activeDes;
    }
    public void setActiveDes(String activeDes) {
        this.activeDes = activeDes;
    }
    public String getBookId() {
        return bookId;
    }
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
    public String getBookName() {
        return bookName;
    }
    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
    public String getBookBuyType() {
        return bookBuyType;
    }
    public void setBookBuyType(String bookBuyType) {
        this.bookBuyType = bookBuyType;
    }
    public String getBookPrice() {
        return bookPrice;
    }
    public void setBookPrice(String bookPrice) {
        this.bookPrice = bookPrice;
    }
    public String getBookBuyMoney() {
        return bookBuyMoney;
    }
    public void setBookBuyMoney(String bookBuyMoney) {
        this.bookBuyMoney = bookBuyMoney;
    }
    public String getMinSaleMoney() {
        return minSaleMoney;
    }
    public void setMinSaleMoney(String minSaleMoney) {
        this.minSaleMoney = minSaleMoney;
    }
    public String getBookBeginDate() {
        return bookBeginDate;
    }
    public void setBookBeginDate(String bookBeginDate) {
        this.bookBeginDate = bookBeginDate;
    }
    public String getBookEndDate() {
        return bookEndDate;
    }
    public void setBookEndDate(String bookEndDate) {
        this.bookEndDate = bookEndDate;
    }
    public String getBuyType() {
        return buyType;
    }
    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }
}
