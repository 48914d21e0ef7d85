/*
 * Plain holder for one balance-change record: an identifier, an agent name, operation and trade
 * types, and the amounts before, during and after the trade. Every value is a string, and each has
 * a matching getter and setter with no checks or conversion.
 */
package com.gl.entry;

public class GlcoinDetailsItem {
	/**
	 * No constructor is declared, so every field stays null until its setter runs.
	 */
	private String voucherId;
	private String agentName;
	private String opType;//操作类型
	private String tradeType;//交易类型
	/**
	 * The three amounts are strings, so any arithmetic across orimoney, tradeMoney and endmoney
	 * needs them parsed first.
	 */
	private String orimoney;//原来的绿豆数
	private String tradeMoney;//交易绿豆数
	private String endmoney;//交易结束绿豆数
	private String tradeDate;
	public String getVoucherId() {
		return voucherId;
	}
	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public String getOpType() {
		return opType;
	}
	public void setOpType(String opType) {
		this.opType = opType;
	}
	public String getTradeType() {
		return tradeType;
	}
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	public String getOrimoney() {
		return orimoney;
	}
	public void setOrimoney(String orimoney) {
		this.orimoney = orimoney;
	}
	public String getTradeMoney() {
		return tradeMoney;
	}
	public void setTradeMoney(String tradeMoney) {
		this.tradeMoney = tradeMoney;
	}
	public String getEndmoney() {
		return endmoney;
	}
	public void setEndmoney(String endmoney) {
		this.endmoney = endmoney;
	}
	public String getTradeDate() {
		return tradeDate;
	}
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}
	
	
}
