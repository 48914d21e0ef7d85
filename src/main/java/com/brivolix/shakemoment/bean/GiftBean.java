/*
 * Holds one gift record in plain fields, each with a getter and setter that only read or write
 * that field, with no checks or conversion. Unset numbers read as 0 and unset Strings as null. It
 * implements Serializable, so an instance can be written with Java object serialization.
 */
package com.brivolix.shakemoment.bean;

import java.io.Serializable;

public class GiftBean implements Serializable {
    /**
     * Fixing the version at 1L keeps the serialization stream check passing when fields are added
     * or removed. Giving it another value would make earlier serialized instances fail to read
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Each constant holds the same text as the field it is named after, for example GIFT_INTEGRAL
     * is "gift_integral" for the gift_integral field. EXCHANGEE_NUM holds "exchange_num". Fields
     * such as gift_big_image, coupon_code, btype, gift_receive and outdate have no constant.
     */
    public static final String GIFT_ID = "gift_id";
    public static final String GIFT_IMAGE = "gift_image";
    public static final String GIFT_NAME = "gift_name";
    public static final String INFO_SHORT = "info_short";
    public static final String GIFT_DESC = "gift_desc";
    public static final String GIFT_INTEGRAL = "gift_integral";
    public static final String GIFT_PRICE = "gift_price";
    public static final String FAVORITE_NUM = "favorite_num";
    public static final String EXCHANGEE_NUM = "exchange_num";
    public static final String EXCHANGE_STATUS = "exchange_status";// 兑换状态
    public static final String CREATED = "created";//日期

    /**
     * id has no key constant and is kept apart from gift_id. Both read 0 until their setters run.
     */
    private int id;
    private int gift_id;// 礼品id
    private String gift_image;// 礼品缩略图
    private String gift_desc;// 礼品描述
    private String info_short;// 简短描述
    private int gift_integral;// 礼品积分
    private int gift_price;// 礼品价格
    private String gift_name;// 礼品名称
    private int favorite_num;// 喜欢数
    private int exchange_num;// 兑换数
    private String gift_big_image;// 礼品大图
    private String coupon_code;// 礼品券码
    private String btype;// 礼品类型
    private String gift_receive;// 兑换方式
    private int exchange_status;// 礼品兑换状态
    /**
     * outdate is a long while created is a String, so the two date-like values are held in
     * different forms. Nothing in this class converts between them.
     */
    private long outdate;// 过期时间
    private String created;// 日期

    public int getGift_id() {
        return gift_id;
    }

    public int getExchange_num() {
        return exchange_num;
    }

    public void setExchange_num(int exchange_num) {
        this.exchange_num = exchange_num;
    }

    public int getFavorite_num() {
        return favorite_num;
    }

    public void setFavorite_num(int favorite_num) {
        this.favorite_num = favorite_num;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_image() {
        return gift_image;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_desc() {
        return gift_desc;
    }

    public void setGift_desc(String gift_desc) {
        this.gift_desc = gift_desc;
    }

    public int getGift_integral() {
        return gift_integral;
    }

    public void setGift_integral(int gift_integral) {
        this.gift_integral = gift_integral;
    }

    public int getGift_price() {
        return gift_price;
    }

    public void setGift_price(int gift_price) {
        this.gift_price = gift_price;
    }

    public int getExchange_status() {
        return exchange_status;
    }

    public void setExchange_status(int exchange_status) {
        this.exchange_status = exchange_status;
    }

    public String getGift_big_image() {
        return gift_big_image;
    }

    public void setGift_big_image(String gift_big_image) {
        this.gift_big_image = gift_big_image;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public long getOutdate() {
        return outdate;
    }

    public void setOutdate(long outdate) {
        this.outdate = outdate;
    }

    public String getInfo_short() {
        return info_short;
    }

    public void setInfo_short(String info_short) {
        this.info_short = info_short;
    }

    public String getGift_receive() {
        return gift_receive;
    }

    public void setGift_receive(String gift_receive) {
        this.gift_receive = gift_receive;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

}
