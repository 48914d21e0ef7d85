package com.brivolix.shakemoment.bean;

import java.util.ArrayList;
import java.util.List;

public class WeekRankResultBean {
    private int result;
    private int position;// 我的排名
    private int my_week_coin;// 我的周摇币
    private List<WeekRankBean> list = new ArrayList<WeekRankBean>();// 排行列表
    private List<GiftBean> mGiftList = new ArrayList<GiftBean>();// 奖品列表

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getMy_week_coin() {
        return my_week_coin;
    }

    public void setMy_week_coin(int my_week_coin) {
        this.my_week_coin = my_week_coin;
    }

    public List<WeekRankBean> getList() {
        return list;
    }

    public void appendToList(List<WeekRankBean> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
    }

    public List<GiftBean> getmGiftList() {
        return mGiftList;
    }

    public void appendToGiftList(List<GiftBean> list) {
        this.mGiftList.clear();
        if (list != null) {
            this.mGiftList.addAll(list);
        }
    }
}
