package com.brivolix.shakemoment.bean;

import java.io.Serializable;

public class ContactsInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int user_id;// 已注册用户id
    private String name;// 联系人姓名
    private String mobile;// 联系人手机号
    private int status;// 1 未注册(可邀请)

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
