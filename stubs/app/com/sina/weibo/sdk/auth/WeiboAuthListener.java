/*
 * Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served by any Maven registry here):
 * only the members the app calls. The listener of a sign-in (SSO or web authorization).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	/** 授权完成：values 中是授权服务返回的参数(uid、access_token、expires_in，或出错时的 code) */
	void onComplete(Bundle values);

	/** 授权出错 */
	void onWeiboException(WeiboException e);

	/** 用户取消授权 */
	void onCancel();
}
