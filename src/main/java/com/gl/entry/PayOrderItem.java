package com.gl.entry;

import java.util.ArrayList;

/**
 * @Description 电影订单支付结果
 */
public class PayOrderItem {
    private String orderNo;
    private ArrayList<PayDetail> payDetail;

    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
    public ArrayList<PayDetail> getPayDetail() {
        return payDetail;
    }
    public void setPayDetail(ArrayList<PayDetail> payDetail) {
        this.payDetail = payDetail;
    }

    public static class PayDetail {
        private String voucherNo;
        private String barcodeImg;
        private boolean hasPwd;
        private String password;
        private String voucherType;
        private String status;
        private String startTime;
        private String endTime;
        private String content;

        public String getVoucherNo() {
            return voucherNo;
        }
        public void setVoucherNo(String voucherNo) {
            this.voucherNo = voucherNo;
        }
        public String getBarcodeImg() {
            return barcodeImg;
        }
        public void setBarcodeImg(String barcodeImg) {
            this.barcodeImg = barcodeImg;
        }
        public boolean isHasPwd() {
            return hasPwd;
        }
        public void setHasPwd(boolean hasPwd) {
            this.hasPwd = hasPwd;
        }
        public String getPassword() {
            return password;
        }
        public void setPassword(String password) {
            this.password = password;
        }
        public String getVoucherType() {
            return voucherType;
        }
        public void setVoucherType(String voucherType) {
            this.voucherType = voucherType;
        }
        public String getStatus() {
            return status;
        }
        public void setStatus(String status) {
            this.status = status;
        }
        public String getStartTime() {
            return startTime;
        }
        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
        public String getEndTime() {
            return endTime;
        }
        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }
    }
}
