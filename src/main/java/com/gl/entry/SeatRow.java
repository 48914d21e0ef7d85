package com.gl.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 座位排
 */
public class SeatRow {
    private String rowNo;
    private String rowName;
    private List<SeatColumn> columns = new ArrayList<SeatColumn>();

    public String getRowNo() {
        return rowNo;
    }
    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }
    public String getRowName() {
        return rowName;
    }
    public void setRowName(String rowName) {
        this.rowName = rowName;
    }
    public List<SeatColumn> getColumns() {
        return columns;
    }
    public void setColumns(List<SeatColumn> columns) {
        this.columns = columns;
    }
}
