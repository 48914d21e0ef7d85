package com.gl.entry;

/**
 * @Description 座位列
 */
public class SeatColumn {
    private String colNo;
    private String colName;
    private int type;
    private int status;
    private String sectionNo;
    private String sectionName;

    public String getColNo() {
        return colNo;
    }
    public void setColNo(String colNo) {
        this.colNo = colNo;
    }
    public String getColName() {
        return colName;
    }
    public void setColName(String colName) {
        this.colName = colName;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getSectionNo() {
        return sectionNo;
    }
    public void setSectionNo(String sectionNo) {
        this.sectionNo = sectionNo;
    }
    public String getSectionName() {
        return sectionName;
    }
    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
