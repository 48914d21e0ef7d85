package com.gl.entry;

import java.util.ArrayList;

/**
 * @Description 影厅区域
 */
public class SeatSection {
    private String sectionNo;
    private String sectionName;
    private ArrayList<SeatRow> rows = new ArrayList<SeatRow>();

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
    public ArrayList<SeatRow> getRows() {
        return rows;
    }
    public void setRows(ArrayList<SeatRow> rows) {
        this.rows = rows;
    }
}
