package com.brivolix.shakemoment.bean;

import java.io.Serializable;

public class FriendNewsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int message_id;// 动态id
    private String message;// 动态内容
    private int friend_user_id;// 好友id
    private String friend_user_name;// 好友名称
    private String friend_user_icon;// 好友头像
    private int good_num;// 恭喜数
    private int comment_num;// 评论数
    private int mark_status;// 1 已评论
    private int congratulations_status;// 1 已恭喜

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public int getGood_num() {
        return good_num;
    }

    public void setGood_num(int good_num) {
        this.good_num = good_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getMark_status() {
        return mark_status;
    }

    public void setMark_status(int mark_status) {
        this.mark_status = mark_status;
    }

    public int getCongratulations_status() {
        return congratulations_status;
    }

    public void setCongratulations_status(int congratulations_status) {
        this.congratulations_status = congratulations_status;
    }
}
