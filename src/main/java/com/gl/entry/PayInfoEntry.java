/*
 * Describes one payment against a voucher and agent, splitting the paid amount into points,
 * commission and cash portions alongside a total and a bill amount, all kept as strings. It is
 * Serializable with a runtime-computed serial version, so adding or removing fields changes that
 * version and stops older serialized copies from reading back.
 */
package com.gl.entry;

import java.io.Serializable;

public class PayInfoEntry implements Serializable{
    private String voucherId;
    private String agentSn;
    private String agentName;
    private String bipDis;
    /**
     * Money values are stored as text, so any sum or comparison needs parsing by the caller.
     * Nothing here checks that the pay portions add up to totleHDMoney or billMoney.
     */
    private String totleHDMoney;
    //核动积分
    private String payHDMoney;
    //佣金
    private String payCommMoney;
    //现金币
    private String payCashMoney;
    /**
     * billMoney is set on its own and is not derived from the pay portions in this class.
     */
    private String billMoney;

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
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

    public String getBillMoney() {
        return billMoney;
    }

    public void setBillMoney(String billMoney) {
        this.billMoney = billMoney;
    }

    public String getBipDis() {
        return bipDis;
    }

    public void setBipDis(String bipDis) {
        this.bipDis = bipDis;
    }

    public String getTotleHDMoney() {
        return totleHDMoney;
    }

    public void setTotleHDMoney(String totleHDMoney) {
        this.totleHDMoney = totleHDMoney;
    }

    public String getPayHDMoney() {
        return payHDMoney;
    }

    public void setPayHDMoney(String payHDMoney) {
        this.payHDMoney = payHDMoney;
    }

    public String getPayCommMoney() {
        return payCommMoney;
    }

    public void setPayCommMoney(String payCommMoney) {
        this.payCommMoney = payCommMoney;
    }

    public String getPayCashMoney() {
        return payCashMoney;
    }

    public void setPayCashMoney(String payCashMoney) {
        this.payCashMoney = payCashMoney;
    }
}
