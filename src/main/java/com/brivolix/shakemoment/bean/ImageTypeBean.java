package com.brivolix.shakemoment.bean;

public class ImageTypeBean {
    private int id;
    private String img;// 图片地址
    private String path;// 本地图片路径
    private String power;// 倍数

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
