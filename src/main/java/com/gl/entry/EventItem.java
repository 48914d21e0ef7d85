/*
 * Holds one activity entry for a seller: where it is, its name, hint, date, type name, two codes
 * and a can-play flag, all as strings with no checks.
 */
package com.gl.entry;

/**
 * @Description 发红包、领红包后回调结果
 */
public class EventItem {    // 活动

    private String agentname;// 商家名称
    private String agentaddress;// 商家地址
    private String activename;// 活动名
    private String iteminfo;// 线索
    /**
     * Kept as raw text; no date format is parsed here.
     */
    private String date;// 日期
    /**
     * checkCode and keyCode are separate values stored as given; this class neither builds nor
     * compares them.
     */
    private String checkCode;// 活动检测码
    private String keyCode;// 活动关键码
    private String activeTypeName;// 活动类别
    /**
     * canPlay is text, not a boolean, so callers must compare it with whatever string value the
     * data uses, and null means it was never set.
     */
    private String canPlay;// 是否可玩

    public String getCanPlay() {
        return canPlay;
    }
    public void setCanPlay(String canPlay) {
        this.canPlay = canPlay;
    }
    public String getActiveTypeName() {
        return activeTypeName;
    }
    public void setActiveTypeName(String activeTypeName) {
        this.activeTypeName = activeTypeName;
    }
    public String getKeyCode() {
        return keyCode;
    }
    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }
    public String getCheckCode() {
        return checkCode;
    }
    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
    public String getActivename() {
        return activename;
    }
    public void setActivename(String activename) {
        this.activename = activename;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getAgentname() {
        return agentname;
    }
    public void setAgentname(String agentname) {
        this.agentname = agentname;
    }
    public String getAgentaddress() {
        return agentaddress;
    }
    public void setAgentaddress(String agentaddress) {
        this.agentaddress = agentaddress;
    }
    public String getIteminfo() {
        return iteminfo;
    }
    public void setIteminfo(String iteminfo) {
        this.iteminfo = iteminfo;
    }

}
