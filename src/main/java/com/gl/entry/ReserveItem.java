package com.gl.entry;

/**
 * @Description 预订订单
 */
public class ReserveItem {
    private String orderSn;
    private String orderState;
    private String orderPayState;
    private String orderType;
    private String orderDate;
    private String orderMoney;
    private String orderLdMoney;
    private String orderLbMoney;
    private String totalMoney;
    private String agentSn;
    private String agentName;
    private String agentaddress;
    private String officetel;
    private String vipOrderMan;
    private String vipOrderManTel;
    private String vipOrderAddress;

    public String getOrderSn() {
        return orderSn;
    }
    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
    public String getOrderState() {
        return orderState;
    }
    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }
    public String getOrderPayState() {
        return orderPayState;
    }
    public void setOrderPayState(String orderPayState) {
        this.orderPayState = orderPayState;
    }
    public String getOrderType() {
        return orderType;
    }
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    public String getOrderDate() {
        return orderDate;
    }
    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }
    public String getOrderMoney() {
        return orderMoney;
    }
    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }
    public String getOrderLdMoney() {
        return orderLdMoney;
    }
    public void setOrderLdMoney(String orderLdMoney) {
        this.orderLdMoney = orderLdMoney;
    }
    public String getOrderLbMoney() {
        return orderLbMoney;
    }
    public void setOrderLbMoney(String orderLbMoney) {
        this.orderLbMoney = orderLbMoney;
    }
    public String getTotalMoney() {
        return totalMoney;
    }
    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
    public String getAgentSn() {
        return agentSn;
    }
    public void setAgentSn(String agentSn) {
        this.agentSn = agentSn;
    }
    public String getAgentName() {
        return agentName;
    }
    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }
    public String getAgentaddress() {
        return agentaddress;
    }
    public void setAgentaddress(String agentaddress) {
        this.agentaddress = agentaddress;
    }
    public String getOfficetel() {
        return officetel;
    }
    public void setOfficetel(String officetel) {
        this.officetel = officetel;
    }
    public String getVipOrderMan() {
        return vipOrderMan;
    }
    public void setVipOrderMan(String vipOrderMan) {
        this.vipOrderMan = vipOrderMan;
    }
    public String getVipOrderManTel() {
        return vipOrderManTel;
    }
    public void setVipOrderManTel(String vipOrderManTel) {
        this.vipOrderManTel = vipOrderManTel;
    }
    public String getVipOrderAddress() {
        return vipOrderAddress;
    }
    public void setVipOrderAddress(String vipOrderAddress) {
        this.vipOrderAddress = vipOrderAddress;
    }
}
