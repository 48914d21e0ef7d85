package com.gl.entry;

import java.util.List;

/**
 * @Description 商城订单
 */
public class OrderItem {
    private String orderSn;
    private String orderStatus;
    private String orderStatusName;
    private String payStatus;
    private String deliverStatus;
    private String addTime;
    private String consignee;
    private String goodsAmount;
    private String integral;
    private List<OrderGoodsItem> goodslist;

    public String getOrderSn() {
        return orderSn;
    }
    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
    public String getOrderStatus() {
        return orderStatus;
    }
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
    public String getOrderStatusName() {
        return orderStatusName;
    }
    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }
    public String getPayStatus() {
        return payStatus;
    }
    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
    public String getDeliverStatus() {
        return deliverStatus;
    }
    public void setDeliverStatus(String deliverStatus) {
        this.deliverStatus = deliverStatus;
    }
    public String getAddTime() {
        return addTime;
    }
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
    public String getConsignee() {
        return consignee;
    }
    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }
    public String getGoodsAmount() {
        return goodsAmount;
    }
    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }
    public String getIntegral() {
        return integral;
    }
    public void setIntegral(String integral) {
        this.integral = integral;
    }
    public List<OrderGoodsItem> getGoodslist() {
        return goodslist;
    }
    public void setGoodslist(List<OrderGoodsItem> goodslist) {
        this.goodslist = goodslist;
    }

    public static class OrderGoodsItem {
        private String goodsId;
        private String goodsName;
        private String goodsNum;

        public String getGoodsId() {
            return goodsId;
        }
        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }
        public String getGoodsName() {
            return goodsName;
        }
        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
        public String getGoodsNum() {
            return goodsNum;
        }
        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }
    }
}
