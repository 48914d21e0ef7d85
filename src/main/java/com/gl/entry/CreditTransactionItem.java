/*
 * Describes one credit ledger entry: identifiers for the flow, voucher and account, the credit
 * figures before, moved and after, the amount and rate involved, plus date, type, remark, seller
 * and source. All values are strings set one at a time through setters, and the class computes
 * nothing from them.
 */
package com.gl.entry;

/**
 * @Description 积分记录实体
 */
public class CreditTransactionItem { // 积分交易记录项

    private String flowId;// 流水
    private String voucherId;// 凭证
    private String vipSn;// vip账号
    private String vipName;// vip昵称
    /**
     * opType and operationName are separate fields; setting one leaves the other unchanged, so a
     * record can hold a type code with no matching name.
     */
    private String opType;
    /**
     * originalCredit, transferredCredit and finalCredit are set independently; this class neither
     * computes finalCredit nor checks that the three agree, so a caller wanting a consistent
     * record must supply consistent values.
     */
    private String originalCredit;// 原有积分
    private String transferredCredit;// 转入
    private String finalCredit;// 剩余积分
    private String amount;// 消费金额
    /**
     * Kept as text like the amount, so a rate such as "0.5" needs parsing before any calculation.
     */
    private String fillRate;// 充值比率
    private String operationDate;// 操作日期
    private String operationName;// 操作类型
    private String remark;// 备注
    private String agentName;// 商家名称
    /**
     * No constraint applies here; any string or null is accepted.
     */
    private String creditSource;

    public String getFlowId() {
        return flowId;
    }
    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }
    public String getVoucherId() {
        return voucherId;
    }
    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }
    public String getVipSn() {
        return vipSn;
    }
    public void setVipSn(String vipSn) {
        this.vipSn = vipSn;
    }
    public String getVipName() {
        return vipName;
    }
    public void setVipName(String vipName) {
        this.vipName = vipName;
    }
    public String getOpType() {
        return opType;
    }
    public void setOpType(String opType) {
        this.opType = opType;
    }
    public String getOriginalCredit() {
        return originalCredit;
    }
    public void setOriginalCredit(String originalCredit) {
        this.originalCredit = originalCredit;
    }
    public String getTransferredCredit() {
        return transferredCredit;
    }
    public void setTransferredCredit(String transferredCredit) {
        this.transferredCredit = transferredCredit;
    }
    public String getFinalCredit() {
        return finalCredit;
    }
    public void setFinalCredit(String finalCredit) {
        this.finalCredit = finalCredit;
    }
    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getFillRate() {
        return fillRate;
    }
    public void setFillRate(String fillRate) {
        this.fillRate = fillRate;
    }
    public String getOperationDate() {
        return operationDate;
    }
    public void setOperationDate(String operationDate) {
        this.operationDate = operationDate;
    }
    public String getOperationName() {
        return operationName;
    }
    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getAgentName() {
        return agentName;
    }
    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }
    public String getCreditSource() {
        return creditSource;
    }
    public void setCreditSource(String creditSource) {
        this.creditSource = creditSource;
    }
}
