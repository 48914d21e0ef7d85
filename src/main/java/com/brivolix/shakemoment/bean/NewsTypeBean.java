package com.brivolix.shakemoment.bean;

import java.util.ArrayList;
import java.util.List;

public class NewsTypeBean {
    private int id;// 分类id
    private String name;// 分类名称
    private List<SubCatesBean> list = new ArrayList<SubCatesBean>();// 子分类

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubCatesBean> getList() {
        return list;
    }

    public void appendToList(List<SubCatesBean> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
    }
}
