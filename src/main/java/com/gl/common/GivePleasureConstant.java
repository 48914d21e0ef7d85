/*
 * Key names and success codes for two reply formats, result/descript and ret/msg, plus a fixed
 * verification code string.
 */
package com.gl.common;

public class GivePleasureConstant {

	public static final String WEBSERVICE_RESULT = "result";
	public static final String WEBSERVICE_DESCRIPTION = "descript";
	
	public static final String RET_SUCCESS = "0000";
	
	public static final String RESULT_SUCCESS = "0";
	
	public static final String RET_RESULT = "ret";
	public static final String RET_DESCRIPTION = "msg";
	
	public static final String GENERAL_VERIFY_CODE = "glshikeApp";//常规验证码
}
