/*
 * One comment entry. It holds the commenter's name, icon, message text and user id, plus a reply
 * status, and the constants name the matching keys.
 */
package com.brivolix.shakemoment.bean;

public class CommentBean {
    public static final String MARK_NAME = "mark_name";
    public static final String MARK_ICON = "mark_icon";
    public static final String MARK_MESSAGE = "mark_message";
    public static final String MARK_USER_ID = "mark_user_id";
    // 是否可以回复
    public static final String REPLY_STATUS = "reply_status";

    private String mark_name;
    private String mark_icon;
    private String mark_message;
    private int mark_user_id;
    /**
     * Stored as an int; this class does not define which values allow a reply.
     */
    private int reply_status;

    public int getReply_status() {
        return reply_status;
    }

    public void setReply_status(int reply_status) {
        this.reply_status = reply_status;
    }

    public String getMark_name() {
        return mark_name;
    }

    public void setMark_name(String mark_name) {
        this.mark_name = mark_name;
    }

    public String getMark_icon() {
        return mark_icon;
    }

    public void setMark_icon(String mark_icon) {
        this.mark_icon = mark_icon;
    }

    public int getMark_user_id() {
        return mark_user_id;
    }

    public void setMark_user_id(int mark_user_id) {
        this.mark_user_id = mark_user_id;
    }

    public String getMark_message() {
        return mark_message;
    }

    public void setMark_message(String mark_message) {
        this.mark_message = mark_message;
    }

}
