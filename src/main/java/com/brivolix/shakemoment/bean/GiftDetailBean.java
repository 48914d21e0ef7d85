/*
 * Carries the detail of a single gift as plain fields with paired getters and setters, together
 * with a result code and a favorite flag. Unlike GiftBean it does not implement Serializable, and
 * its images are held in one String, gift_image_list, rather than separate small and large image
 * fields. The String constants repeat the text of field names, and result has no constant of its
 * own.
 */
package com.brivolix.shakemoment.bean;

public class GiftDetailBean {
    public static final String GIFT_ID = "gift_id";
    public static final String GIFT_IMAGE_LIST = "gift_image_list";
    public static final String GIFT_NAME = "gift_name";
    public static final String GIFT_DESC = "gift_desc";
    public static final String GIFT_INTEGRAL = "gift_integral";
    public static final String EXCHANGE_METHOD = "exchange_method";
    public static final String GIFT_PRICE = "gift_price";
    public static final String IS_FAVORITE = "is_favorite";
    public static final String FAVORITE_NUM = "favorite_num";
    public static final String EXCHANGEE_NUM = "exchange_num";

    /**
     * result is stored and returned as an int only, and nothing here interprets its value.
     */
    private int result;
    /**
     * is_favorite is an int rather than a boolean, so it defaults to 0. The class gives no meaning
     * to any particular value.
     */
    private int is_favorite;
    private int gift_id;
    /**
     * The whole image list is kept in one String. This class stores and returns it unchanged and
     * never splits it.
     */
    private String gift_image_list;
    private String gift_desc;
    private int gift_integral;
    private int gift_price;
    private String gift_name;
    private int favorite_num;
    private int exchange_num;
    private String exchange_method;

    public String getExchange_method() {
        return exchange_method;
    }

    public void setExchange_method(String exchange_method) {
        this.exchange_method = exchange_method;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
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

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_image_list() {
        return gift_image_list;
    }

    public void setGift_image_list(String gift_image_list) {
        this.gift_image_list = gift_image_list;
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
}
