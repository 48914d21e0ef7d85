package com.brivolix.shakemoment.bean;

import java.util.ArrayList;
import java.util.List;

public class UserInfoBean {
    private int result;
    private String user_id;// 用户id
    private String userName;// 用户名
    private String nickname;// 昵称
    private String mobile;// 手机号
    private String user_icon;// 头像
    private String gold_count;// 摇币
    private List<ImageTypeBean> list = new ArrayList<ImageTypeBean>();// 转转乐图片

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getGold_count() {
        return gold_count;
    }

    public void setGold_count(String gold_count) {
        this.gold_count = gold_count;
    }

    public List<ImageTypeBean> getList() {
        return list;
    }

    public void appendToList(List<ImageTypeBean> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
    }
}
