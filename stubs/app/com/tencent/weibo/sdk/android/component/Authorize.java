/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android, not served by any Maven
 * registry here): the SDK's web OAuth sign-in Activity, which the app starts when the Tencent Weibo client
 * is missing. Its login page (open.t.qq.com) can't be had here: it says so, stores no token and ends with
 * a failed sign-in (RESULT_CANCELED).
 */
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class Authorize extends Activity {

	/** 授权失败时的提示 */
	public static final String AUTH_FAILED = "腾讯微博授权失败：无法打开授权页面（本版本不含腾讯微博 SDK）";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, AUTH_FAILED, Toast.LENGTH_LONG).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
