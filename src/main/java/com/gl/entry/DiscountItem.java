/*
 * Describes one coupon: its order and issue ids, state code and name, the sellers that issue or
 * accept it, its type, value, date range, expiry flag, minimum spend and activity text. It
 * implements Serializable, so instances can pass through Java serialization, and every value is a
 * string stored as given.
 */
package com.gl.entry;

import java.io.Serializable;

/**
 * @Description 优惠券实体
 */
public class DiscountItem implements Serializable{

    /**
     * @param bookId 订单id 身份订单的唯一标识
     */
    private String bookId;
    /**
     * @param grantId 发行唯一编号
     */
    private String grantId;
    /**
     * @param state 当前状态
     */
    private String state;
    /**
     * @param stateName 当前状态名称
     */
    private String stateName;
    /**
     *  @param shopName 使用商家
     */
    private String shopName;
    /**
     * discountType 抵（折）扣券类型
     */
    private String discountType;
    /**
     * @param gainTime 获得时间
     */
    private String gainTime;
    /**
     * @param gainAgent 背书商家
     */
    private String gainAgent;
    /**
     * @param exchangeType 优惠券类型
     */
    private String exchangeType;
    /**
     * @param userShopName 优惠券转让
     */
    private String userShopName;
    /**
     * @param useVoucherId 使用凭证
     */
    private String useVoucherId;
    /**
     * @param discountPrice 折后金额
     */
    private String discountPrice;
    /**
     * @param beginDate 开始日期
     */
    private String beginDate;
    /**
     * @param endDate 结束日期
     */
    private String endDate;
    /**
     * @param expired 过期状态
     */
    private String expired;
    /**
     * @param minsalemoney 以上金额有效
     */
    private String Minsalemoney;
    /**
     * @param activeDesc 活动描述
     */
    private String activeDesc;
    /**
     * bookId and grantId are separate identifiers; neither is generated or checked here, and both
     * stay null until set.
     */
    public String getBookId() {
        return bookId;
    }
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
    public String getGrantId() {
        return grantId;
    }
    public void setGrantId(String grantId) {
        this.grantId = grantId;
    }
    public String getShopName() {
        return shopName;
    }
    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
    public String getUserShopName() {
        return userShopName;
    }
    public void setUserShopName(String userShopName) {
        this.userShopName = userShopName;
    }
    public String getUseVoucherId() {
        return useVoucherId;
    }
    public void setUseVoucherId(String useVoucherId) {
        this.useVoucherId = useVoucherId;
    }
    public String getDiscountType() {
        return discountType;
    }
    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }
    public String getGainTime() {
        return gainTime;
    }
    public void setGainTime(String gainTime) {
        this.gainTime = gainTime;
    }
    public String getGainAgent() {
        return gainAgent;
    }
    public void setGainAgent(String gainAgent) {
        this.gainAgent = gainAgent;
    }
    public String getExchangeType() {
        return exchangeType;
    }
    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }
    /**
     * The price comes back exactly as stored, for example "8.80"; callers must parse it and cope
     * with null or non-numeric text.
     */
    public String getDiscountPrice() {
        return discountPrice;
    }
    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }
    public String getBeginDate() {
        return beginDate;
    }
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }
    /**
     * beginDate and endDate are plain strings; nothing here orders them or compares them with the
     * current date.
     */
    public String getEndDate() {
        return endDate;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    /**
     * The field behind this getter is named Minsalemoney with a capital M, while the accessors are
     * getMinsalemoney and setMinsalemoney.
     */
    public String getMinsalemoney() {
        return Minsalemoney;
    }
    public void setMinsalemoney(String minsalemoney) {
        // No this prefix is needed because the parameter minsalemoney differs from the field
        // Minsalemoney by case; renaming the parameter to match the field would make this line
        // assign the parameter to itself.
        Minsalemoney = minsalemoney;
    }
    /**
     * expired is set on its own and is never worked out from endDate, so the two can disagree if a
     * caller updates only one.
     */
    public String getExpired() {
        return expired;
    }
    public void setExpired(String expired) {
        this.expired = expired;
    }
    public String getActiveDesc() {
        return activeDesc;
    }
    public void setActiveDesc(String activeDesc) {
        this.activeDesc = activeDesc;
    }
    /**
     * state and stateName are stored separately; setting one does not update the other.
     */
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getStateName() {
        return stateName;
    }
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
