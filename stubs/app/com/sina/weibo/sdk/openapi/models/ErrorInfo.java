/*
 * Stand-in for the Sina Weibo Android SDK's Open API models (com.sina.weibo.sdk.openapi.models, not served by
 * any Maven registry here): only the members the app calls. The error body of a failed Open API request.
 */
package com.sina.weibo.sdk.openapi.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {

	public String error;
	public String error_code;
	public String request;

	/** 解析错误 JSON；空串返回 null，不是 JSON 时各项为 null */
	public static ErrorInfo parse(String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		ErrorInfo errorInfo = new ErrorInfo();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			errorInfo.error = jsonObject.optString("error");
			errorInfo.error_code = jsonObject.optString("error_code");
			errorInfo.request = jsonObject.optString("request");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorInfo;
	}

	@Override
	public String toString() {
		return "error: " + error + ", error_code: " + error_code + ", request: " + request;
	}
}
