package com.gl.entry;

import java.io.Serializable;

/**
 * @Description 通兑票
 */
public class AutoTicketItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String ticketNo;
    private String ticketName;
    private int ticketType;
    private float price;
    private int validType;
    private String validDate;
    private String range;
    private String memo;
    private String cinemaNo;
    private String areaNo;

    public String getTicketNo() {
        return ticketNo;
    }
    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }
    public String getTicketName() {
        return ticketName;
    }
    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }
    public int getTicketType() {
        return ticketType;
    }
    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }
    public float getPrice() {
        return price;
    }
    public void setPrice(float price) {
        this.price = price;
    }
    public int getValidType() {
        return validType;
    }
    public void setValidType(int validType) {
        this.validType = validType;
    }
    public String getValidDate() {
        return validDate;
    }
    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
    public String getRange() {
        return range;
    }
    public void setRange(String range) {
        this.range = range;
    }
    public String getMemo() {
        return memo;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }
    public String getCinemaNo() {
        return cinemaNo;
    }
    public void setCinemaNo(String cinemaNo) {
        this.cinemaNo = cinemaNo;
    }
    public String getAreaNo() {
        return areaNo;
    }
    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }
}
