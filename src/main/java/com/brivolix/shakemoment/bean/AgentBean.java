package com.brivolix.shakemoment.bean;

public class AgentBean {
    private int id;// 经销商id
    private String name;// 经销商名称
    private String pic;// 经销商图片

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
