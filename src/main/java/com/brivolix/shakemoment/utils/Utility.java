package com.brivolix.shakemoment.utils;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.base.utility.MD5Util;

/**
 * 接口签名与屏幕参数
 */
public class Utility {

	/**
	 * 接口请求体：{"data": data, "sign": md5(secret + data)}
	 * @param secret 签名密钥
	 * @param data 请求数据(JSON字符串，可为"")
	 * @return 整个POST请求体，也用作上传表单的 sign 字段
	 */
	public static String getApiSign(String secret, String data) {
		try {
			JSONObject json = new JSONObject();
			json.put("data", data);
			json.put("sign", MD5Util.getMD5(secret + data));
			return json.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 屏幕参数描述，如 "width=480, height=800, density=1.5, densityDpi=240"
	 */
	public static String getScreenParams(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return "width=" + dm.widthPixels + ", height=" + dm.heightPixels + ", density=" + dm.density
				+ ", densityDpi=" + dm.densityDpi;
	}
}
