/*
 * Holds a get_type code, gift details (id, name, image, expiry, the sn code and custody text),
 * gold values (the gained amount and the total), an id, a result code and a msg. Every field has a
 * plain get/set pair with no checks, and nothing here links the gift values to the gold values.
 */
package com.brivolix.shakemoment.bean;

public class ShakeResultBean {
    public static final String GIFT_ID = "gift_id";
    public static final String GET_GOLD_COUNT = "get_gold_count";
    public static final String GIFT_NAME = "gift_name";
    public static final String GOLD_COUNT = "gold_count";
    public static final String GET_TYPE = "get_type";
    public static final String GIFT_IMAGE = "gift_image";
    public static final String EXPIRED = "expired";
    public static final String SN = "sn";
    /**
     * CUSTOBY holds "custody", the name of the custody field.
     */
    public static final String CUSTOBY = "custody";
    /**
     * GIFT_INFO names no field in this class.
     */
    public static final String GIFT_INFO = "gift_info";
    public static final String MSG = "msg";
    private int get_type;// 获取类型
    private int gift_id;// 奖品id
    private int get_gold_count;// 获取静默豆数
    private String gift_name;// 奖品名称
    /**
     * gold_count is a String while get_gold_count is an int, and the two are never combined here.
     */
    private String gold_count;// 静默豆总数
    private int result;

    private String gift_image;// 奖品图片
    /**
     * expired is a long that reads 0 until it is set. The class never compares it with a clock.
     */
    private long expired;// 到期时间
    private String sn;// 兑换券码
    private String custody;// 托管信息
    /**
     * id and result have no key constant, unlike the other fields.
     */
    private int id;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_image() {
        return gift_image;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getExpired() {
        return expired;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public int getGet_type() {
        return get_type;
    }

    public void setGet_type(int get_type) {
        this.get_type = get_type;
    }

    public int getGet_gold_count() {
        return get_gold_count;
    }

    public void setGet_gold_count(int get_gold_count) {
        this.get_gold_count = get_gold_count;
    }

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public String getGold_count() {
        return gold_count;
    }

    public void setGold_count(String gold_count) {
        this.gold_count = gold_count;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getCustody() {
        return custody;
    }

    public void setCustody(String custody) {
        this.custody = custody;
    }

}
