/*
 * Records one entry in a pea ledger: the member it belongs to, the voucher and flow it came from,
 * the operation type, and the balance before, moved and after. It also keeps the date, operator
 * name, remark and agent. Fields are plain strings with accessors and no logic.
 */
package com.gl.entry;

public class PeaTransactionItem {
	private String flowId;
	private String voucherId;
	private String vipSn;
	private String vipName;
	private String opType;
	/**
	 * originalPea, transferredPea and finalPea are independent strings, and the class does not
	 * compute finalPea from the other two. Whoever fills the item must keep the three values
	 * consistent.
	 */
	private String originalPea;
	private String transferredPea;
	private String finalPea;
	/**
	 * fillRate and operationDate are kept as text, so no format or range is enforced when they are
	 * set.
	 */
	private String fillRate;
	private String operationDate;
	private String operationName;
	private String remark;
	private String agentName;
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
	
	public String getOriginalPea() {
		return originalPea;
	}
	public void setOriginalPea(String originalPea) {
		this.originalPea = originalPea;
	}
	public String getTransferredPea() {
		return transferredPea;
	}
	public void setTransferredPea(String transferredPea) {
		this.transferredPea = transferredPea;
	}
	public String getFinalPea() {
		return finalPea;
	}
	public void setFinalPea(String finalPea) {
		this.finalPea = finalPea;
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
	
	
}
