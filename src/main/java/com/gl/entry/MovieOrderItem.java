package com.gl.entry;

import java.util.ArrayList;

/**
 * @Description 电影订单
 */
public class MovieOrderItem {
    private String orderNo;
    private String orderTime;
    private float orderPrice;
    private int orderStatus;
    private int payType;
    private int status;
    private ArrayList<OrderDetail> detail = new ArrayList<OrderDetail>();

    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public String getOrderTime() {
        return orderTime;
    }
    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }
    public float getOrderPrice() {
        return orderPrice;
    }
    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
    }
    public int getOrderStatus() {
        return orderStatus;
    }
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
    public int getPayType() {
        return payType;
    }
    public void setPayType(int payType) {
        this.payType = payType;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public ArrayList<OrderDetail> getDetail() {
        return detail;
    }
    public void setDetail(ArrayList<OrderDetail> detail) {
        this.detail = detail;
    }

    public static class OrderDetail {
        private String goodsName;
        private float goodsPrice;
        private int count;
        private float total;

        public String getGoodsName() {
            return goodsName;
        }
        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
        public float getGoodsPrice() {
            return goodsPrice;
        }
        public void setGoodsPrice(float goodsPrice) {
            this.goodsPrice = goodsPrice;
        }
        public int getCount() {
            return count;
        }
        public void setCount(int count) {
            this.count = count;
        }
        public float getTotal() {
            return total;
        }
        public void setTotal(float total) {
            this.total = total;
        }
    }
}
