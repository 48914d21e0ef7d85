package com.brivolix.shakemoment.bean;

public class UsercomnumBean {
    private int result;
    private int news_count;// 我的报料数

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getNews_count() {
        return news_count;
    }

    public void setNews_count(int news_count) {
        this.news_count = news_count;
    }
}
