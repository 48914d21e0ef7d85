package com.brivolix.shakemoment.bean;

import java.util.ArrayList;
import java.util.List;

public class MyActiveResultBean {
    private int result;
    private int coin_num;
    private int total;
    private int sys_total;
    private List<MyActiveBean> list = new ArrayList<MyActiveBean>();// 我的活动列表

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSys_total() {
        return sys_total;
    }

    public void setSys_total(int sys_total) {
        this.sys_total = sys_total;
    }

    public List<MyActiveBean> getList() {
        return list;
    }

    public void appendToList(List<MyActiveBean> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
    }
}
