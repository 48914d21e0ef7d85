package com.gl.entry;

/**
 * @Description 排序/筛选选项
 */
public class SortEntry {
    private String sortName;
    private String sortId;

    public SortEntry(String sortName, String sortId) {
        this.sortName = sortName;
        this.sortId = sortId;
    }
    public String getSortName() {
        return sortName;
    }
    public String getSortId() {
        return sortId;
    }
}
