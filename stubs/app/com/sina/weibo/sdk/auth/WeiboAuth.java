/*
 * Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served by any Maven registry here):
 * only the members the app calls. It keeps the app's authorization parameters; its web authorization
 * (the SDK's login page on open.weibo.cn) can't be had here, so it always ends in a failed sign-in
 * reported to the listener. It never grants a token.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuth {

	/** 网页授权失败时报告的信息 */
	public static final String WEB_AUTH_UNAVAILABLE = "新浪微博网页授权不可用（本版本不含新浪微博 SDK）";

	/** 构造时给出的授权参数 */
	public final Context context;
	public final String appKey;
	public final String redirectUrl;
	public final String scope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.context = context;
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	/**
	 * 网页授权(SDK 中的方法名即为 anthorize)：授权页面无法打开，以失败告知 listener
	 */
	public void anthorize(WeiboAuthListener listener) {
		if (listener != null) {
			listener.onWeiboException(new WeiboException(WEB_AUTH_UNAVAILABLE));
		}
	}
}
