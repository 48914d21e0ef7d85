package com.brivolix.shakemoment.bean;

import java.io.Serializable;

public class NewsDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String type;// 附件类型
    private String fileurl;// 文件地址
    private String thumburl;// 缩略图地址

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getThumburl() {
        return thumburl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }
}
