package com.brivolix.shakemoment.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int video_id;// 视频id
    private String video_name;// 视频名称
    private String video_image;// 视频缩略图
    private String video_path;// 视频地址

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }
}
