/*
 * Serializable record of one award entry, holding its id, the winner's nickname, the award name
 * and the gift name, with string constants that name the matching keys.
 */
package com.brivolix.shakemoment.bean;

import java.io.Serializable;

public class AwardBean implements Serializable {
    /**
     * Fixed value written into each serialized AwardBean, which must match when the object is read
     * back.
     */
    private static final long serialVersionUID = 1L;
    public static final String AWARD_ID = "award_id";
    public static final String NICK_NAME = "nick_name";
    public static final String AWARD_NAME = "award_name";
    public static final String GIFT_NAME = "gift_name";

    private int award_id;
    private String nick_name;
    private String award_name;
    private String gift_name;

    public int getAward_id() {
        return award_id;
    }

    public void setAward_id(int award_id) {
        this.award_id = award_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAward_name() {
        return award_name;
    }

    public void setAward_name(String award_name) {
        this.award_name = award_name;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

}
