package com.gl.entry;

import java.util.ArrayList;

/**
 * @Description 电影订单分页
 */
public class MovieOrderList {
    private int pageIdx;
    private int pageCount;
    private ArrayList<MovieOrderItem> orders = new ArrayList<MovieOrderItem>();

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
    public ArrayList<MovieOrderItem> getOrders() {
        return orders;
    }
    public void setOrders(ArrayList<MovieOrderItem> orders) {
        this.orders = orders;
    }
}
