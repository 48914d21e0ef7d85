package com.brivolix.shakemoment.bean;

import java.util.ArrayList;
import java.util.List;

public class FriendNewsResultBean {
    private int result;
    private int coin_num;
    private List<FriendNewsBean> list = new ArrayList<FriendNewsBean>();// 好友动态列表

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(int coin_num) {
        this.coin_num = coin_num;
    }

    public List<FriendNewsBean> getList() {
        return list;
    }

    public void appendToList(List<FriendNewsBean> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
    }
}
