package com.brivolix.shakemoment.bean;

/**
 * 当前登录用户(单例)
 */
public class UserBean {
    private static UserBean mInstance = null;

    private String userId;// 用户id
    private String userName;// 用户名

    private UserBean() {
    }

    public static synchronized UserBean getInstance() {
        if (mInstance == null) {
            mInstance = new UserBean();
        }
        return mInstance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
