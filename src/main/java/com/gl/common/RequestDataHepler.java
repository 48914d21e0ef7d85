/*
 * Builds the JSON request string for server calls: getRequestHead makes a head with the trade
 * code, a yyyyMMddHHmmss timestamp, an MD5 check code and the app key, getRequestBody turns a
 * string map into a body object, and getRequestData wraps both under the head and body keys. The
 * body is left out when it is null, which getRequestBody returns for a null or empty map.
 */
package com.gl.common;

import com.base.utility.MD5Util;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * request data hepler class;
 * 
 * 
 */
public class RequestDataHepler {
	public static final String KEY = "YOUR_SECRET_KEY";
	public static final String APPKEY = "YOUR_APP_KEY";
	
	/**
	 * 获取每条请求的公共部分
	 * 
	 * @param tradeId
	 *            交易码
	 * @return
	 */
	public static JSONObject getRequestHead(String tradeId) {
		JSONObject head = new JSONObject();
		try {
			head.put("tradeId", tradeId);
			String timeStamp = DateUtil.getCurrentTime("yyyyMMddHHmmss");
			// The check code is the MD5 of the timestamp string directly followed by KEY, and the
			// same timestamp is sent next to it in the head.
			String validCode = MD5Util.getMD5(timeStamp + KEY);
			head.put("timestamp", timeStamp);
			head.put("validCode", validCode);
			head.put("appKey", APPKEY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return head;
	}

	public static JSONObject getRequestBody(Map<String, String> params) {
		if (params != null && params.size() > 0) {
			Iterator<Map.Entry<String, String>> iter = params.entrySet()
					.iterator();
			JSONObject jsonObject = new JSONObject();
			while (iter.hasNext()) {
				@SuppressWarnings("rawtypes")
				Map.Entry entry = (Map.Entry) iter.next();
				String key = entry.getKey().toString();
				String val = entry.getValue().toString();
				try {
					//包含座位信息
					if (key.equals("seats")) {
						// A seats value must be JSON array text; if parsing fails, the exception
						// is caught and that key is left out of the body.
						JSONArray jsonArray = new JSONArray(val);
						jsonObject.put(key, jsonArray);	
					} else {
						jsonObject.put(key, val);
					}			
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}
		return null;
	}

	public static String getRequestData(JSONObject head, JSONObject body) {
		JSONObject json = new JSONObject();
		try {
			json.put("head", head);
			if (body != null) {
				json.put("body", body);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

}
