/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android, not served by any Maven
 * registry here): only the members the app calls. SSO signs in through the Tencent Weibo client, which
 * is not installed here: auth() reports onWeiBoNotInstalled() to the registered listener, as the SDK does
 * when the client is missing, and starts nothing. It never grants a token.
 */
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {

	/** register() 给出的参数，unregister() 后为 null/0 */
	public static long appId;
	public static String appSecret;
	public static OnAuthListener listener;

	public static void register(Context context, long appid, String appSecret, OnAuthListener listener) {
		AuthHelper.appId = appid;
		AuthHelper.appSecret = appSecret;
		AuthHelper.listener = listener;
	}

	public static void unregister(Context context) {
		appId = 0;
		appSecret = null;
		listener = null;
	}

	/**
	 * 发起 SSO 授权：客户端未安装，告知已注册的 listener；返回是否已启动客户端(总是 false)
	 */
	public static boolean auth(Context context, String url) {
		OnAuthListener l = listener;
		if (l != null) {
			l.onWeiBoNotInstalled();
		}
		return false;
	}
}
