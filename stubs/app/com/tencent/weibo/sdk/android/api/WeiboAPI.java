/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android, not served by any Maven
 * registry here): only the members the app calls. The Tencent Weibo Open API (open.t.qq.com) can't be
 * reached from here: every request fails, handed to the callback on the main thread as an unsuccessful
 * ModelResult. Nothing is posted.
 */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {

	private static final String TAG = "WeiboAPI";

	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	/**
	 * 发表一条微博(t/add)：format 为返回格式，经纬度、syncflag、compatibleflag 同 SDK；
	 * 结果以 ModelResult 交给 callback
	 */
	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, final HttpCallback callback, Class<?> targetClass, int resultType) {
		if (account == null || TextUtils.isEmpty(account.getAccessToken())) {
			Log.w(TAG, "t/add without an access token");
		} else {
			Log.w(TAG, "t/add: Tencent Weibo Open API unavailable (no Tencent Weibo SDK in this build)");
		}
		if (callback == null) {
			return;
		}
		// SDK 的请求是异步的，结果回到主线程
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(new ModelResult(false));
			}
		});
	}
}
