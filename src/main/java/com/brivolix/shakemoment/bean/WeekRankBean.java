package com.brivolix.shakemoment.bean;

public class WeekRankBean {
    private int id;// 用户id
    private String username;// 用户名
    private String nickname;// 昵称
    private String avatar;// 头像
    private int user_coin;// 总摇币
    private int week_coin;// 周摇币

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

    public int getUser_coin() {
        return user_coin;
    }

    public void setUser_coin(int user_coin) {
        this.user_coin = user_coin;
    }

    public int getWeek_coin() {
        return week_coin;
    }

    public void setWeek_coin(int week_coin) {
        this.week_coin = week_coin;
    }
}
