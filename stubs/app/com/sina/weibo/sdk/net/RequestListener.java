/*
 * Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served by any Maven registry here):
 * only the members the app calls. The listener of an asynchronous Open API request.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

	/** 请求成功：response 为服务器返回的 JSON */
	void onComplete(String response);

	/** 请求失败：e.getMessage() 为服务器返回的错误 JSON */
	void onWeiboException(WeiboException e);
}
