/*
 * Holds a get_type code, a gift id and name, a gained gold amount, a gold total and a result code,
 * each with a plain get/set pair and no checks. Every field except result has a key constant whose
 * text matches its name.
 */
package com.brivolix.shakemoment.bean;

public class ScrapeBean {
    public static final String GET_TYPE = "get_type";
    public static final String GIFT_ID = "gift_id";
    public static final String GIFT_NAME = "gift_name";
    public static final String GET_GOLD_COUNT = "get_gold_count";
    public static final String GOLD_COUNT = "gold_count";

    private int get_type;
    private int gift_id;
    private String gift_name;
    /**
     * get_gold_count is an int while gold_count is a String. Adding the gained amount to the total
     * needs the caller to parse gold_count first, and an unset total reads as null.
     */
    private int get_gold_count;
    private String gold_count;
    private int result;

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public int getGet_type() {
        return get_type;
    }

    public void setGet_type(int get_type) {
        this.get_type = get_type;
    }

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public int getGet_gold_count() {
        return get_gold_count;
    }

    public void setGet_gold_count(int get_gold_count) {
        this.get_gold_count = get_gold_count;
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
}
