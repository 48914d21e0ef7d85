/*
 * Stand-in for the Sina Weibo Android SDK's Open API classes (com.sina.weibo.sdk.openapi, not served by any
 * Maven registry here): only the members the app calls. The Weibo Open API (api.weibo.com) can't be reached
 * from here: every request fails, reported to the listener on the main thread as the SDK reports a server
 * error, with the JSON error body as the exception's message. Nothing is posted.
 */
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {

	/** 请求失败时错误 JSON 里的 error */
	public static final String SERVICE_UNAVAILABLE = "新浪微博服务不可用（本版本不含新浪微博 SDK）";
	/** 请求失败时错误 JSON 里的 error_code */
	public static final String ERROR_CODE = "-1";

	private static final String API_UPDATE = "/2/statuses/update.json";

	/** 构造时给出的 Token(请求不会发出，只作记录) */
	private final Oauth2AccessToken mAccessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	/**
	 * 发布一条新微博：lat、lon 为纬度、经度，可为 null
	 */
	public void update(String content, String lat, String lon, final RequestListener listener) {
		if (listener == null) {
			return;
		}
		String body;
		try {
			body = new JSONObject().put("error", SERVICE_UNAVAILABLE).put("error_code", ERROR_CODE)
					.put("request", API_UPDATE).toString();
		} catch (JSONException e) {
			body = "{}";
		}
		final String error = body;
		// SDK 的请求是异步的，结果回到主线程
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onWeiboException(new WeiboException(error));
			}
		});
	}
}
