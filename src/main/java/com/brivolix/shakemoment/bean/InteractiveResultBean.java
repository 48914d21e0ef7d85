package com.brivolix.shakemoment.bean;

import java.util.ArrayList;
import java.util.List;

public class InteractiveResultBean {
    private int result;
    private List<InteractiveBean> list = new ArrayList<InteractiveBean>();// 互动列表

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<InteractiveBean> getList() {
        return list;
    }

    public void appendToList(List<InteractiveBean> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
    }
}
