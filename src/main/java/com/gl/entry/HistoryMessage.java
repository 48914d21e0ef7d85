/*
 * Mutable holder for one notification row tied to an order: the order id, time, description, a
 * flow id and a type code. All are strings, with plain getters and setters and no validation.
 */
package com.gl.entry;

public class HistoryMessage {

	private String voucherId;//订单编号
	private String msgTime;//通知日期
	private String msgDes;//业务描述
	private String flowId;//流水号
	/**
	 * Kept as a string; nothing here limits it to the listed codes.
	 */
	private String vcType;//1.进货去送货。2.退货去送货。3.送货完成。4.售货完成。5.缺货完成。6.退货完成。7.退货完结
	public String getFlowId() {
		return flowId;
	}
	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}
	public String getVcType() {
		return vcType;
	}
	public void setVcType(String vcType) {
		this.vcType = vcType;
	}
	public String getVoucherId() {
		return voucherId;
	}
	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}
	public String getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	public String getMsgDes() {
		return msgDes;
	}
	public void setMsgDes(String msgDes) {
		this.msgDes = msgDes;
	}
	
}
