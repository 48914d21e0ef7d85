/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android, not served by any Maven
 * registry here): only the members the app calls. The listener of an SSO sign-in through the Tencent
 * Weibo client.
 */
package com.tencent.weibo.sdk.android.component.sso;

public interface OnAuthListener {

	/** 授权成功 */
	void onAuthPassed(String name, WeiboToken token);

	/** 授权失败 */
	void onAuthFail(int result, String err);

	/** 没有安装腾讯微博客户端 */
	void onWeiBoNotInstalled();

	/** 腾讯微博客户端版本不支持 SSO */
	void onWeiboVersionMisMatch();
}
