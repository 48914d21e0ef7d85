/*
 * Holds the table and column names and builds the CREATE and DROP statements that DbHelper runs.
 * Each table starts with an autoincrement ID column, so in a query that returns all columns the
 * first data column is at cursor index 1. The managers' read loops rely on this.
 */
package com.brivolix.db;

public class TableConfig {

	public static final String TB_HOME_MARKET = "tbHomeMarket";
	public static final String TB_AD = "tbAd";
	
	public static String createHomeMarketTable() {
		// This column order fixes the cursor indexes: ID 0, url 1, giftName 2, infoShort 3,
		// giftIntegral 4, giftPrice 5.
		return "CREATE TABLE  "+ TB_HOME_MARKET +"  (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ TbHmColumnName.URL +"  VARCHAR, "
					+ TbHmColumnName.GIFT_NAME +"  VARCHAR, "
					+ TbHmColumnName.INFO_SHORT +"  VARCHAR, "
					+ TbHmColumnName.GIFT_INTEGRAL +"  INTEGER, "
					+ TbHmColumnName.GIFT_PRICE +"  INTEGER)";
	}
	
	public static String dropHomeMarketTable() {
		return "DROP TABLE IF EXISTS  "+ TB_HOME_MARKET;
	}
	
	public static String createAdTable() {
		// The ad table has only two columns, ID at index 0 and adFileName at index 1.
		return "CREATE TABLE  "+ TB_AD +"  (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ TbAdColumnName.AD_FILE_NAME +"  VARCHAR)";
	}
	
	public static String dropAdTable() {
		return "DROP TABLE IF EXISTS  "+ TB_AD;
	}
	
	public static class TbAdColumnName {
		public static final String AD_FILE_NAME = "adFileName";
	}
	
	/**
	 * 数据库列名
	 *
	 */
	public static class TbHmColumnName {
		/** 商品缩略图  */
		public static final String URL = "url";	
		/** 礼品名称 */
		public static final String GIFT_NAME = "giftName";
		/** 礼品简要信息 */
		public static final String INFO_SHORT = "infoShort";
		/** 礼品积分 */
		public static final String GIFT_INTEGRAL = "giftIntegral";
		/** 礼品价格 */
		public static final String GIFT_PRICE = "giftPrice";
	}
}
