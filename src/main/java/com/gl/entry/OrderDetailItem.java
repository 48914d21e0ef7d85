package com.gl.entry;

import java.util.List;

/**
 * @Description 商城订单详情
 */
public class OrderDetailItem {
    private String orderSn;
    private String orderStatus;
    private String orderStatusName;
    private String payStatus;
    private String deliverStatus;
    private String addTime;
    private String consignee;
    private String goodsAmount;
    private String integral;
    private List<OrderGoods> orderGoodsList;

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
    public List<OrderGoods> getOrderGoodsList() {
        return orderGoodsList;
    }
    public void setOrderGoodsList(List<OrderGoods> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }

    public static class OrderGoods {
        private String orderId;
        private String goodsSn;
        private String goodsName;
        private String goodsNumber;
        private String integral;
        private String opDate;

        public String getOrderId() {
            return orderId;
        }
        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
        public String getGoodsSn() {
            return goodsSn;
        }
        public void setGoodsSn(String goodsSn) {
            this.goodsSn = goodsSn;
        }
        public String getGoodsName() {
            return goodsName;
        }
        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
        public String getGoodsNumber() {
            return goodsNumber;
        }
        public void setGoodsNumber(String goodsNumber) {
            this.goodsNumber = goodsNumber;
        }
        public String getIntegral() {
            return integral;
        }
        public void setIntegral(String integral) {
            this.integral = integral;
        }
        public String getOpDate() {
            return opDate;
        }
        public void setOpDate(String opDate) {
            this.opDate = opDate;
        }
    }
}
