package com.brivolix.shakemoment.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AwardResultBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int result;
    private List<AwardBean> list = new ArrayList<AwardBean>();// 得奖列表

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<AwardBean> getList() {
        return list;
    }

    public void appendToList(List<AwardBean> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
    }
}
