/*
 * Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served by any Maven registry here):
 * only the members the app calls. SSO signs in through the Sina Weibo client, which is not installed
 * here: as the SDK does then, authorize() falls back to the web authorization of WeiboAuth, which fails
 * (see WeiboAuth). No SSO activity is ever started, so authorizeCallBack() has no result to deliver.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	private static final String TAG = "Weibo_SSO_login";

	/** SDK 发起 SSO 时用的 requestCode */
	public static final int REQUEST_CODE_SSO_AUTH = 32973;

	private final Activity mAuthActivity;
	private final WeiboAuth mWeiboAuth;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		mAuthActivity = activity;
		mWeiboAuth = weiboAuth;
	}

	/**
	 * SSO 授权：微博客户端未安装，转为网页授权
	 */
	public void authorize(WeiboAuthListener listener) {
		Log.i(TAG, "Sina Weibo client not installed, web authorization for " + mAuthActivity.getClass().getSimpleName());
		mWeiboAuth.anthorize(listener);
	}

	/**
	 * SSO 授权结果回调(由发起授权的 Activity 的 onActivityResult 调用)：本类从未启动微博客户端，
	 * 这里只会收到别的请求的结果，一律不处理
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SSO_AUTH) {
			Log.w(TAG, "SSO result without an SSO request, resultCode=" + resultCode);
		}
	}
}
