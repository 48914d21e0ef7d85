package com.gl.entry;

/**
 * @Description 影院城市
 */
public class MovieArea {
    private String areaNo;
    private String pAreaNo;
    private String areaName;
    private int areaLevel;
    private boolean sellTicket;
    private String pingYing;

    public String getAreaNo() {
        return areaNo;
    }
    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }
    public String getpAreaNo() {
        return pAreaNo;
    }
    public void setpAreaNo(String pAreaNo) {
        this.pAreaNo = pAreaNo;
    }
    public String getAreaName() {
        return areaName;
    }
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    public int getAreaLevel() {
        return areaLevel;
    }
    public void setAreaLevel(int areaLevel) {
        this.areaLevel = areaLevel;
    }
    public boolean isSellTicket() {
        return sellTicket;
    }
    public void setSellTicket(boolean sellTicket) {
        this.sellTicket = sellTicket;
    }
    public String getPingYing() {
        return pingYing;
    }
    public void setPingYing(String pingYing) {
        this.pingYing = pingYing;
    }
}
