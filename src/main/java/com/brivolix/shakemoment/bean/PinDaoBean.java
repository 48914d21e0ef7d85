package com.brivolix.shakemoment.bean;

public class PinDaoBean {
    private String id;// 频道id
    private String name;// 频道名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
