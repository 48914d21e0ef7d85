/*
 * Holds a result code, a gold total as a String, a power value, a gained gold amount, three
 * ImageTypeBean references and a happy_roll_total count. Every field has a plain get/set pair, and
 * nothing here checks the values or combines them. Each field except result has a key constant
 * whose text matches its name.
 */
package com.brivolix.shakemoment.bean;

public class SlotMachineBean {
    public static final String GOLD_COUNT = "gold_count";
    public static final String POWER = "power";
    public static final String GET_GOLD_COUNT = "get_gold_count";
    public static final String IMAGE1_TYPE = "image1_type";
    public static final String HAPPY_ROLL_TOTAL = "happy_roll_total";

    public static final String IMAGE2_TYPE = "image2_type";
    public static final String IMAGE3_TYPE = "image3_type";

    /**
     * result has no key constant and is only stored and returned.
     */
    private int result;
    /**
     * gold_count is text while get_gold_count is an int, so summing them needs the caller to parse
     * gold_count first.
     */
    private String gold_count;
    private int power;
    private int get_gold_count;
    /**
     * The three image references are independent and start as null. Any of their getters can
     * return null until the matching setter has run.
     */
    private ImageTypeBean image1_type;
    private ImageTypeBean image2_type;
    private ImageTypeBean image3_type;
    private int happy_roll_total;//摇摇乐中奖次数

    public int getHappy_roll_total() {
        return happy_roll_total;
    }

    public void setHappy_roll_total(int happy_roll_total) {
        this.happy_roll_total = happy_roll_total;
    }

    public ImageTypeBean getImage1_type() {
        return image1_type;
    }

    public void setImage1_type(ImageTypeBean image1_type) {
        this.image1_type = image1_type;
    }

    public ImageTypeBean getImage2_type() {
        return image2_type;
    }

    public void setImage2_type(ImageTypeBean image2_type) {
        this.image2_type = image2_type;
    }

    public ImageTypeBean getImage3_type() {
        return image3_type;
    }

    public void setImage3_type(ImageTypeBean image3_type) {
        this.image3_type = image3_type;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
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
