package com.gl.entry;

import java.io.Serializable;

/**
 * @Description 影片排期
 */
public class FilmScheduleItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String showNo;
    private String filmNo;
    private String hallNo;
    private String hallName;
    private String date;
    private String time;
    private String lang;
    private String showType;
    private float price;
    private float standard;
    private int duration;
    private boolean canSell;
    private boolean extra;
    private String webUrl;

    public String getShowNo() {
        return showNo;
    }
    public void setShowNo(String showNo) {
        this.showNo = showNo;
    }
    public String getFilmNo() {
        return filmNo;
    }
    public void setFilmNo(String filmNo) {
        this.filmNo = filmNo;
    }
    public String getHallNo() {
        return hallNo;
    }
    public void setHallNo(String hallNo) {
        this.hallNo = hallNo;
    }
    public String getHallName() {
        return hallName;
    }
    public void setHallName(String hallName) {
        this.hallName = hallName;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getLang() {
        return lang;
    }
    public void setLang(String lang) {
        this.lang = lang;
    }
    public String getShowType() {
        return showType;
    }
    public void setShowType(String showType) {
        this.showType = showType;
    }
    public float getPrice() {
        return price;
    }
    public void setPrice(float price) {
        this.price = price;
    }
    public float getStandard() {
        return standard;
    }
    public void setStandard(float standard) {
        this.standard = standard;
    }
    public int getDuration() {
        return duration;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
    public boolean isCanSell() {
        return canSell;
    }
    public void setCanSell(boolean canSell) {
        this.canSell = canSell;
    }
    public boolean isExtra() {
        return extra;
    }
    public void setExtra(boolean extra) {
        this.extra = extra;
    }
    public String getWebUrl() {
        return webUrl;
    }
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
