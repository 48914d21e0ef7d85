/*
 * Serializable record of one friend. It holds the friend's id, user name, nickname, icon, email,
 * gender, coin count, gold count and level, plus sort letters used to group contacts. Key
 * constants name most of the fields. The sort letters have no key constant and are only set
 * through setSortLetters.
 */
package com.brivolix.shakemoment.bean;

import java.io.Serializable;

public class ContactsBean implements Serializable {
    /**
     * Fixed value written into each serialized ContactsBean, which must match when the object is
     * read back.
     */
    private static final long serialVersionUID = 1L;
    public static final String FRIEND_USER_ID = "friend_user_id";
    public static final String FRIEND_USER_NAME = "friend_user_name";
    public static final String FRIEND_GOLD_COUNT = "friend_user_coin";
    public static final String FRIEND_USER_COIN = "friend_user_coin";
    public static final String FRIEND_LEVEL = "friend_level";
    public static final String FRIEND_USER_ICON = "friend_user_icon";
    public static final String FRIEND_USER_EMAIL = "friend_user_email";
    public static final String FRIEND_USER_GENDER = "friend_user_gender";
    public static final String FRIEND_NICK_NAME = "friend_nick_name";
    /**
     * Reached through getSortLetters and setSortLetters.
     */
    private String sortLetters; // 显示数据拼音的首字母

    private int friend_user_id;
    private String friend_user_name;
    /**
     * The coin count and the gold count are separate int fields, each with its own getter and
     * setter.
     */
    private int friend_user_coin;
    private int friend_gold_count;
    private int friend_level;
    private String friend_user_icon;
    private String friend_user_email;
    /**
     * Gender is kept as an int code rather than text.
     */
    private int friend_user_gender;
    private String friend_nick_name;

    public int getFriend_user_gender() {
        return friend_user_gender;
    }

    public void setFriend_user_gender(int friend_user_gender) {
        this.friend_user_gender = friend_user_gender;
    }

    public int getFriend_user_coin() {
        return friend_user_coin;
    }

    public void setFriend_user_coin(int friend_user_coin) {
        this.friend_user_coin = friend_user_coin;
    }

    public String getFriend_user_email() {
        return friend_user_email;
    }

    public void setFriend_user_email(String friend_user_email) {
        this.friend_user_email = friend_user_email;
    }

    public String getFriend_nick_name() {
        return friend_nick_name;
    }

    public void setFriend_nick_name(String friend_nick_name) {
        this.friend_nick_name = friend_nick_name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getFriend_user_id() {
        return friend_user_id;
    }

    public void setFriend_user_id(int friend_user_id) {
        this.friend_user_id = friend_user_id;
    }

    public String getFriend_user_name() {
        return friend_user_name;
    }

    public void setFriend_user_name(String friend_user_name) {
        this.friend_user_name = friend_user_name;
    }

    public String getFriend_user_icon() {
        return friend_user_icon;
    }

    public void setFriend_user_icon(String friend_user_icon) {
        this.friend_user_icon = friend_user_icon;
    }

    public int getFriend_gold_count() {
        return friend_gold_count;
    }

    public void setFriend_gold_count(int friend_gold_count) {
        this.friend_gold_count = friend_gold_count;
    }

    public int getFriend_level() {
        return friend_level;
    }

    public void setFriend_level(int friend_level) {
        this.friend_level = friend_level;
    }
}
