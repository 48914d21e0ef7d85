/*
 * Describes one film for listing and detail display: names, people, language, type, origin,
 * running time, scores, counts of reviewers, cinemas and shows, screening and show-type codes,
 * text, dates, images, still and video links and a site url. It implements Serializable, so every
 * field, including the string lists, goes into the serialized form.
 */
package com.gl.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description 电影信息实体
 */
public class FilmItem implements Serializable{

    private String filmNo;// 电影ID
    private String cName; // 电影名称
    private String director;// 导演名称
    private String actors; // 演员名称
    private String lang;// 语言
    private String filmType;// 电影类型
    private String byCompany;// 出品公司
    private String originArea;// 原产国家（地区）
    /**
     * duration is a float in minutes, so a value like 118.5 is kept as is; it and both scores
     * start at 0, which the getters return until a value is set.
     */
    private float duration = 0;// 电影时长 分钟
    private float score = 0;// 比率
    private float imdbScore = 0;   // imdb 评分
    /**
     * The three counts start at -1, not 0, so an untouched item reports -1, distinct from a real
     * count of 0.
     */
    private int numOfPerson = -1; // 评论人数
    private int numOfCinemas = -1;  //可用团购影院
    private int numOfShows = -1;    //可用场次
    /**
     * Starts at -1 like the counts, so an unset show type differs from 0.
     */
    private int showType = -1;  //3D影视
    /**
     * Unlike the other int fields this one starts at 1, so an item with no screening type set
     * reads as 1 rather than -1.
     */
    private int screningType = 1;    //0-无人厅,1-消费厅

    private String memo; // 简介
    /**
     * Raw text; no date parsing happens here.
     */
    private String firstDate;// 上映日期
    private String poster;// 海报
    private String thumbnail;// 缩略图
    private String brightSpot; //亮点
    /**
     * still and video are plain string lists, null until set; the setters keep the caller's list
     * itself rather than a copy.
     */
    private ArrayList<String> still; // 推荐电影场景
    private ArrayList<String> video; // 电影视频
    private String clientUrl;//	电影官网 - 为空时隐藏“访问官网”按钮

    public String getFilmNo() {
        return filmNo;
    }

    public void setFilmNo(String filmNo) {
        this.filmNo = filmNo;
    }

    /**
     * The accessors mirror the field name cName exactly, giving getcName and setcName.
     */
    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getFilmType() {
        return filmType;
    }

    public void setFilmType(String filmType) {
        this.filmType = filmType;
    }

    public String getByCompany() {
        return byCompany;
    }

    public void setByCompany(String byCompany) {
        this.byCompany = byCompany;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public ArrayList<String> getStill() {
        return still;
    }

    public void setStill(ArrayList<String> still) {
        this.still = still;
    }

    public ArrayList<String> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<String> video) {
        this.video = video;
    }


    /**
     * score and imdbScore are separate floats; neither is scaled or bounded here, so any value
     * passed in comes back unchanged.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }


    public float getImdbScore() {
        return imdbScore;
    }

    public void setImdbScore(float imdbScore) {
        this.imdbScore = imdbScore;
    }


    public int getNumOfPerson() {
        return numOfPerson;
    }

    public void setNumOfPerson(int numOfPerson) {
        this.numOfPerson = numOfPerson;
    }


    public int getNumOfCinemas() {
        return numOfCinemas;
    }

    public void setNumOfCinemas(int numOfCinemas) {
        this.numOfCinemas = numOfCinemas;
    }


    public int getNumOfShows() {
        return numOfShows;
    }

    public void setNumOfShows(int numOfShows) {
        this.numOfShows = numOfShows;
    }


    public String getClientUrl() {
        return clientUrl;
    }

    public void setClientUrl(String clientUrl) {
        this.clientUrl = clientUrl;
    }


    public String getOriginArea() {
        return originArea;
    }

    public void setOriginArea(String originArea) {
        this.originArea = originArea;
    }


    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }



    public int getScreningType() {
        return screningType;
    }

    public void setScreningType(int screningType) {
        this.screningType = screningType;
    }


    public String getBrightSpot() {
        return brightSpot;
    }

    public void setBrightSpot(String brightSpot) {
        this.brightSpot = brightSpot;
    }
}
