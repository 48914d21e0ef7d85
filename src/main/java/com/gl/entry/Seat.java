package com.gl.entry;

/**
 * @Description 座位
 */
public class Seat {
    private int row;
    private int column;
    private String rowNo;
    private String columnNo;
    private String rowName;
    private String columnName;
    private String seatName;
    private String sectionNo;
    private int status;
    private int type;

    public int getRow() {
        return row;
    }
    public void setRow(int row) {
        this.row = row;
    }
    public int getColumn() {
        return column;
    }
    public void setColumn(int column) {
        this.column = column;
    }
    public String getRowNo() {
        return rowNo;
    }
    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }
    public String getColumnNo() {
        return columnNo;
    }
    public void setColumnNo(String columnNo) {
        this.columnNo = columnNo;
    }
    public String getRowName() {
        return rowName;
    }
    public void setRowName(String rowName) {
        this.rowName = rowName;
    }
    public String getColumnName() {
        return columnName;
    }
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
    public String getSeatName() {
        return seatName;
    }
    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }
    public String getSectionNo() {
        return sectionNo;
    }
    public void setSectionNo(String sectionNo) {
        this.sectionNo = sectionNo;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
}
