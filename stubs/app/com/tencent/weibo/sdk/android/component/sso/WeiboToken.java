/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android, not served by any Maven
 * registry here): only the members the app calls. The token an SSO sign-in hands to onAuthPassed();
 * nothing here issues one.
 */
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {

	public String accessToken;
	/** 有效期(秒) */
	public long expiresIn;
	public String openID;
	public String omasKey;
}
