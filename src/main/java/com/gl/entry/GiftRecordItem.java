/*
 * Records one reward voucher gained: the voucher id, amount given, operation date and seller, all
 * held as strings with no checks or conversion.
 */
package com.gl.entry;

/**
 * @Description 获得的奖励券详情 非详情中获取
 * 记录某个获得的奖励券 商品信息
 */
public class GiftRecordItem{

    /**
     * @param voucherId 凭证号
     */
    private String voucherId;
    /**
     * @param sendmoney 赠送金额
     */
    private String sendmoney;
    /**
     * @param operaDate 操作日期
     */
    private String operaDate;
    /**
     * @param agentSn 商家id
     */
    private String agentSn;
    /**
     * @param agentName 商家名称
     */
    private String agentName;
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
    /**
     * The amount is text, so a value like "5.00" must be parsed before any arithmetic, and it is
     * null if never set.
     */
    public String getSendmoney() {
        return sendmoney;
    }
    public void setSendmoney(String sendmoney) {
        this.sendmoney = sendmoney;
    }
    public String getOperaDate() {
        return operaDate;
    }
    public void setOperaDate(String operaDate) {
        this.operaDate = operaDate;
    }
}
