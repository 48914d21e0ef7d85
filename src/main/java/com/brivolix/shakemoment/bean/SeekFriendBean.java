/*
 * Holds one friend entry (id, user name, nick name and icon) with a plain get/set pair per field.
 * Each field has a key constant whose text matches its name, and LIST names no field in this
 * class.
 */
package com.brivolix.shakemoment.bean;

public class SeekFriendBean {
    public static final String LIST = "list";
    public static final String FRIEND_USER_ID = "friend_user_id";
    public static final String FRIEND_USER_NAME = "friend_user_name";
    public static final String FRIEND_NICK_NAME = "friend_nick_name";
    public static final String FRIEND_USER_ICON = "friend_user_icon";

    private int friend_user_id;// 好友id
    private String friend_user_name;// 好友用户名
    /**
     * friend_user_name and friend_nick_name are separate values. Neither getter falls back to the
     * other when one of them is null.
     */
    private String friend_nick_name;// 好友昵称
    private String friend_user_icon;// 好友头像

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

    public String getFriend_nick_name() {
        return friend_nick_name;
    }

    public void setFriend_nick_name(String friend_nick_name) {
        this.friend_nick_name = friend_nick_name;
    }

    public String getFriend_user_icon() {
        return friend_user_icon;
    }

    public void setFriend_user_icon(String friend_user_icon) {
        this.friend_user_icon = friend_user_icon;
    }
}
