/*
 * Describes one greeting message exchanged with a friend: the friend's id, name and icon, the
 * message text and id, and its accept status. It also holds a receive time, a clicked flag and an
 * inbox/outbox flag. Every field has a plain accessor pair, and inter_time and isClicked have no
 * key constant.
 */
package com.brivolix.shakemoment.bean;

public class InteractiveBean {
    public static final String MESSAGE = "message";
    /**
     * ACCEPTE_STATUS holds "accept_status", the name of the accept_status field.
     */
    public static final String ACCEPTE_STATUS = "accept_status";
    public static final String MESSAGE_ID = "message_id";
    public static final String FRIEND_USER_NAME = "friend_user_name";
    /**
     * IS_RECEIVED is the only key here written in camel case, "isReceived", matching the field
     * spelling rather than an underscore form.
     */
    public static final String IS_RECEIVED = "isReceived";
    public static final String FRIEND_USER_ICON = "friend_user_icon";
    public static final String FRIEND_USER_ID = "friend_user_id";


    private int friend_user_id;// 招呼好友ID
    private String friend_user_name;// 招呼好友姓名
    private String friend_user_icon;// 招呼好友头像
    private String message;// 招呼信息
    private int message_id;// 信息id
    /**
     * inter_time is a long that reads 0 until setInter_time is called. The class does not read a
     * clock itself.
     */
    private long inter_time;//记录该信息接收时间
    private int accept_status;// 接受状态
    private boolean isClicked;// 是否已点击
    private boolean isReceived;//标示是发件箱还是收件箱


    /**
     * The boolean accessors use the isX/setX form, so JavaBeans introspection names these
     * properties clicked and received, not isClicked and isReceived.
     */
    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public long getInter_time() {
        return inter_time;
    }

    public void setInter_time(long inter_time) {
        this.inter_time = inter_time;
    }

    public boolean isReceived() {
        return isReceived;
    }

    public void setReceived(boolean isReceived) {
        this.isReceived = isReceived;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public int getAccept_status() {
        return accept_status;
    }

    public void setAccept_status(int accept_status) {
        this.accept_status = accept_status;
    }
}
