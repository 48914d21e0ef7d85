package com.gl.entry;

/**
 * @Description 特价商品
 */
public class SpecailProductItem {
    private String itemId;
    private String itemSn;
    private String itemName;
    private String itemPic;
    private String itemPrice;
    private String itemSpecialPrice;
    private String limitNum;
    private String endTime;
    private String agentSn;
    private String agentName;
    private String spaceType;
    private String specialType;

    public String getItemId() {
        return itemId;
    }
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
    public String getItemSn() {
        return itemSn;
    }
    public void setItemSn(String itemSn) {
        this.itemSn = itemSn;
    }
    public String getItemName() {
        return itemName;
    }
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    public String getItemPic() {
        return itemPic;
    }
    public void setItemPic(String itemPic) {
        this.itemPic = itemPic;
    }
    public String getItemPrice() {
        return itemPrice;
    }
    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }
    public String getItemSpecialPrice() {
        return itemSpecialPrice;
    }
    public void setItemSpecialPrice(String itemSpecialPrice) {
        this.itemSpecialPrice = itemSpecialPrice;
    }
    public String getLimitNum() {
        return limitNum;
    }
    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getAgentSn() {
        return agentSn;
    }
    public void setAgentSn(String agentSn) {
        this.agentSn = agentSn;
    }
    public String getAgentName() {
        return agentName;
    }
    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }
    public String getSpaceType() {
        return spaceType;
    }
    public void setSpaceType(String spaceType) {
        this.spaceType = spaceType;
    }
    public String getSpecialType() {
        return specialType;
    }
    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }
}
