/*
 * Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served by any Maven registry here):
 * only the members the app calls. The OAuth 2 token as the SDK keeps it: uid, access token and the time
 * (ms) it expires at; valid while it has a token and that time has not passed. Nothing here issues one.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String mUid = "";
	private String mAccessToken = "";
	/** 过期时间点(毫秒)，0 表示没有 */
	private long mExpiresTime = 0;

	public Oauth2AccessToken() {
	}

	/**
	 * 从授权返回的参数中解析 Token：uid、access_token、expires_in(秒，从现在算起)
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		if (bundle != null) {
			token.setUid(getString(bundle, "uid"));
			token.setToken(getString(bundle, "access_token"));
			String expiresIn = getString(bundle, "expires_in");
			if (!TextUtils.isEmpty(expiresIn)) {
				try {
					token.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
				} catch (NumberFormatException e) {
					token.setExpiresTime(0);
				}
			}
		}
		return token;
	}

	private static String getString(Bundle bundle, String key) {
		Object value = bundle.get(key);
		return value != null ? value.toString() : "";
	}

	/** 有 Token 且未过期 */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mAccessToken) && mExpiresTime != 0
				&& System.currentTimeMillis() < mExpiresTime;
	}

	public String getUid() {
		return mUid;
	}

	public void setUid(String uid) {
		mUid = uid != null ? uid : "";
	}

	public String getToken() {
		return mAccessToken;
	}

	public void setToken(String token) {
		mAccessToken = token != null ? token : "";
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}
}
