/*
 * Mutable holder for one membership level: its level, discount and points rates, the points and
 * spending ranges, and a description. All are strings, with plain getters and setters.
 */
package com.gl.entry;

public class MemberLevelEntry {
	private String classLevel;//类别等级
	/**
	 * Rates and ranges are kept as raw strings; the class neither parses them nor checks that a
	 * range is well formed.
	 */
	private String disRate;//折扣率
	private String integralRate;//积分率
	private String integralRange;//积分范围
	private String moneyRange;//购物累计新
	private String levelDesc;//等级描述
	
	public String getClassLevel() {
		return classLevel;
	}
	public void setClassLevel(String classLevel) {
		this.classLevel = classLevel;
	}
	public String getDisRate() {
		return disRate;
	}
	public void setDisRate(String disRate) {
		this.disRate = disRate;
	}
	public String getIntegralRate() {
		return integralRate;
	}
	public void setIntegralRate(String integralRate) {
		this.integralRate = integralRate;
	}
	public String getIntegralRange() {
		return integralRange;
	}
	public void setIntegralRange(String integralRange) {
		this.integralRange = integralRange;
	}
	public String getMoneyRange() {
		return moneyRange;
	}
	public void setMoneyRange(String moneyRange) {
		this.moneyRange = moneyRange;
	}
	public String getLevelDesc() {
		return levelDesc;
	}
	public void setLevelDesc(String levelDesc) {
		this.levelDesc = levelDesc;
	}
	
}
