package com.brivolix.shakemoment.bean;

import java.io.Serializable;

public class FindBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int result;
    private int id;// 用户id
    private String username;// 用户名(手机号)
    private String nickname;// 昵称
    private String avatar;// 头像
    private String email;// 邮箱
    private int gender;// 性别 0男 1女
    private int coin_num;// 摇币
    private int status;// 1 无此手机号用户
    private boolean buddy;// 是否已是好友

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(int coin_num) {
        this.coin_num = coin_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isBuddy() {
        return buddy;
    }

    public void setBuddy(boolean buddy) {
        this.buddy = buddy;
    }
}
