/*
 * Holds a user's balance figures (integral, cardMoney, commInegral, commPrice, otherVIP and
 * glCoin), each as a plain string with a getter and a setter. No parsing or validation happens
 * here. Callers must convert the strings before doing arithmetic and must handle null for any
 * figure never set.
 */
package com.gl.entry;

public class UserValueItem {
	private String integral;
	private String cardMoney;
	private String commInegral;
	private String commPrice;
	private String otherVIP;
	private String glCoin;
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getCardMoney() {
		return cardMoney;
	}
	public void setCardMoney(String cardMoney) {
		this.cardMoney = cardMoney;
	}
	public String getCommInegral() {
		return commInegral;
	}
	public void setCommInegral(String commInegral) {
		this.commInegral = commInegral;
	}
	public String getCommPrice() {
		return commPrice;
	}
	public void setCommPrice(String commPrice) {
		this.commPrice = commPrice;
	}
	public String getOtherVIP() {
		return otherVIP;
	}
	public void setOtherVIP(String otherVIP) {
		this.otherVIP = otherVIP;
	}
	
	public String getGlCoin() {
		return glCoin;
	}
	public void setGlCoin(String glCoin) {
		this.glCoin = glCoin;
	}
	
	
	 
	
	
}
