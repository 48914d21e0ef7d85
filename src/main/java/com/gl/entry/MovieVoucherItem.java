package com.gl.entry;

/**
 * @Description 电子票/兑换券
 */
public class MovieVoucherItem {
    private String voucherNo;
    private String voucherName;
    private int voucherType;
    private String voucherContent;
    private int status;
    private boolean hasPwd;
    private int num;
    private int leftNum;
    private String cinemaName;
    private String filmName;
    private String hallName;
    private String seatNo;
    private String showTime;
    private String showType;
    private String validDate;
    private String range;
    private String createTime;
    private String barcodeUrl;
    private String smsContent;
    private String vender;

    public String getVoucherNo() {
        return voucherNo;
    }
    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }
    public String getVoucherName() {
        return voucherName;
    }
    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }
    public int getVoucherType() {
        return voucherType;
    }
    public void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }
    public String getVoucherContent() {
        return voucherContent;
    }
    public void setVoucherContent(String voucherContent) {
        this.voucherContent = voucherContent;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public boolean isHasPwd() {
        return hasPwd;
    }
    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }
    public int getNum() {
        return num;
    }
    public void setNum(int num) {
        this.num = num;
    }
    public int getLeftNum() {
        return leftNum;
    }
    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }
    public String getCinemaName() {
        return cinemaName;
    }
    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }
    public String getFilmName() {
        return filmName;
    }
    public void setFilmName(String filmName) {
        this.filmName = filmName;
    }
    public String getHallName() {
        return hallName;
    }
    public void setHallName(String hallName) {
        this.hallName = hallName;
    }
    public String getSeatNo() {
        return seatNo;
    }
    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }
    public String getShowTime() {
        return showTime;
    }
    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
    public String getShowType() {
        return showType;
    }
    public void setShowType(String showType) {
        this.showType = showType;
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
    public String getCreateTime() {
        return createTime;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getBarcodeUrl() {
        return barcodeUrl;
    }
    public void setBarcodeUrl(String barcodeUrl) {
        this.barcodeUrl = barcodeUrl;
    }
    public String getSmsContent() {
        return smsContent;
    }
    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }
    public String getVender() {
        return vender;
    }
    public void setVender(String vender) {
        this.vender = vender;
    }
}
