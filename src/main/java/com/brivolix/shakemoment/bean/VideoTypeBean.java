package com.brivolix.shakemoment.bean;

public class VideoTypeBean {
    private int id;// 频道id
    private String name;// 频道名称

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
}
