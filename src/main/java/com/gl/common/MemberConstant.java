/*
 * Constants for service endpoints, result and request codes, preference keys, tab ids and
 * broadcast actions. Also holds public mutable screen-size fields that any code can assign. The
 * SOAP settings all derive from WS_DOMAIN, and getWsdomain is the only outside access to it.
 */
package com.gl.common;

public class MemberConstant {

	public static String getWsdomain() {
		return WS_DOMAIN;
	}

	/**
	 * WS_DOMAIN must stay above the fields built from it, because Java rejects a simple-name
	 * forward reference in a static initializer.
	 */
	private static final String WS_DOMAIN = "http://service.example";
	/**
	 * WS_URL and WS_SOAPACTION resolve to the same text: WS_DOMAIN +
	 * "/gdVipAppService/gdVipAppService".
	 */
	public static final String WS_URL = WS_DOMAIN + "/gdVipAppService/gdVipAppService";
	public static final String WS_METHOD = "vipMethod";
	public static final String WS_NAMESPACE = WS_DOMAIN + "/gdVipAppService";
	public static final String WS_SOAPACTION = WS_DOMAIN + "/gdVipAppService/gdVipAppService";
	
	public static final String PUSHER_URL = "pay.example";
	
	public static final String PAY_HOST = "http://pay.example/dfspay/app_appPay.action";
	public static final String MOVIE_HOST = "http://movie.example:7030/External/Mobile/CinemaPlatWsThri.ashx";
	public static final String PAYBACK_HOST = "http://pay.example/dfspay/app_payBack.action";
	
	public static final int CODE_RESULT_SIGNIN = 1;
	public static final int CODE_RESULT_SUCCESS = 10;
	
	public static final int PEAPRICE_UPDATE = 16;
	public static final int AUTO_LOGIN = 17;
	
	public static final String USER_INFO = "userinfo";
	
	public static final String APP_IDENTIFIER = "GivePleasureMemberV2";
	public static final String APP_ROOT_FOLDER = "GL_Member";
	
	public static final String COMMON_FALSE = "0";
	public static final String COMMON_TRUE = "1";
	
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	
	/**
	 * Like the other constant Strings and primitives here, this value is copied into the classes
	 * that use it, so changing it means rebuilding them.
	 */
	public static final boolean IS_PRINT_LOG = false;
	
	
public final static String PREFERENCES_AUTOMATICSIGNIN = "automatic_signin";
	
	public static final String TABID_HOME = "home";
	public static final String TABID_SHOPPING = "shopping";
	public static final String TABID_STORE = "store";
	public static final String TABID_FAVOURITE = "favourite";
	public static final String TABID_ACCOUNT = "account";
	public static final String TABID_SHOPCART = "shopcart";
	public static final String TABID_SETTING = "setting";
	
	/**
	 * These fields are non-final and read as 0 until some code assigns them.
	 */
	public static int screen_width;
	public static int screen_height;
	
	public static int screen_type;
	public static int movie_screen_type;
	
	/**
	 * 初始化资料
	 */
	public final static String PREFERENCES_INITIALIZED_CATEGORY = "category_initialized"; // 分类
	public final static String PREFERENCES_INITIALIZED_INDUSTRY = "industry_initialized"; // 行业
	public final static String PREFERENCES_INITIALIZED_BRAND = "brand_initialized"; // 品牌
	public final static String PREFERENCES_INITIALIZED_AREA = "area_initialized"; // 区
	public final static String PREFERENCES_INITIALIZED_DATABASE = "database_initialized"; // 数据库
	
	public final static String TABLE_PEACENTER = "peacenter";
	
	/**
	 * A broadcast action string must match the receiver's filter exactly.
	 */
	public static final String BROADCAST_UPDATE_BUYNUM = "com.gl365.broadcast.UPDATE_BUYNUM";
	
	
	public static final String ACTION_SHOW_NOTIFICATION = "com.gl.pusher.SHOW_NOTIFICATION";
	
	/**
	 * Same text as the mode string that GL2Act.enterUnionPay passes.
	 */
	public final static String PAY_FLAG = "00";
}
