/*
 * Holds a film's id together with lists of still images and videos, each element described by a
 * nested class with its own id, title, memo and url. Unlike FilmItem, which keeps stills and
 * videos as plain strings, these lists hold structured entries.
 */
package com.gl.entry;

import java.util.ArrayList;

/**
 * @Description 电影详情实体
 */
public class FilmDetailItem {

    private String filmNo; // 电影ID
    /**
     * Both lists are null until their setters run, and the setters keep the given list itself, so
     * later changes by the caller show through this object.
     */
    private ArrayList<FilmStill> still;//  推荐电影场景
    private ArrayList<FilmVideo> video;//    电影视频
    public String getFilmNo() {
        return filmNo;
    }
    public void setFilmNo(String filmNo) {
        this.filmNo = filmNo;
    }
    public ArrayList<FilmStill> getStill() {
        return still;
    }
    public void setStill(ArrayList<FilmStill> still) {
        this.still = still;
    }
    public ArrayList<FilmVideo> getVideo() {
        return video;
    }
    public void setVideo(ArrayList<FilmVideo> video) {
        this.video = video;
    }
    /**
     * Declared static, so a still can be created on its own without an enclosing FilmDetailItem
     * instance.
     */
    public static class FilmStill {
        /**
         * An int, so it reads 0 until set rather than null.
         */
        private int pictureID;
        private String pictureMemo;
        private String pictureTitle;
        private String pictureUrl;
        public int getPictureID() {
            return pictureID;
        }
        public void setPictureID(int pictureID) {
            this.pictureID = pictureID;
        }
        public String getPictureMemo() {
            return pictureMemo;
        }
        public void setPictureMemo(String pictureMemo) {
            this.pictureMemo = pictureMemo;
        }
        public String getPictureTitle() {
            return pictureTitle;
        }
        public void setPictureTitle(String pictureTitle) {
            this.pictureTitle = pictureTitle;
        }
        public String getPictureUrl() {
            return pictureUrl;
        }
        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
    }
    public static class FilmVideo{
        /**
         * Same shape as FilmStill; videoID likewise reads 0 when never set.
         */
        private int videoID;
        private String videoMemo;
        private String videoTitle;
        private String videoUrl;
        public int getVideoID() {
            return videoID;
        }
        public void setVideoID(int videoID) {
            this.videoID = videoID;
        }
        public String getVideoMemo() {
            return videoMemo;
        }
        public void setVideoMemo(String videoMemo) {
            this.videoMemo = videoMemo;
        }
        public String getVideoTitle() {
            return videoTitle;
        }
        public void setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
        }
        public String getVideoUrl() {
            return videoUrl;
        }
        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
