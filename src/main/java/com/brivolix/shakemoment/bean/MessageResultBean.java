package com.brivolix.shakemoment.bean;

import java.util.ArrayList;
import java.util.List;

public class MessageResultBean {
    private int result;
    private int total;
    private List<MessageBean> list = new ArrayList<MessageBean>();// 消息列表

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MessageBean> getList() {
        return list;
    }

    public void appendToList(List<MessageBean> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
    }
}
