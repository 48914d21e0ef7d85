package com.gl.entry;

import java.util.ArrayList;

/**
 * @Description 影院活动分页
 */
public class MovieActList {
    private int pageIdx;
    private int pageCount;
    private ArrayList<MovieActItem> activities = new ArrayList<MovieActItem>();

    public int getPageIdx() {
        return pageIdx;
    }
    public void setPageIdx(int pageIdx) {
        this.pageIdx = pageIdx;
    }
    public int getPageCount() {
        return pageCount;
    }
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
    public ArrayList<MovieActItem> getActivities() {
        return activities;
    }
    public void setActivities(ArrayList<MovieActItem> activities) {
        this.activities = activities;
    }
}
