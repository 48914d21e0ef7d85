/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, libammsdk.jar, not served by any Maven
 * registry here): only the members the app calls. The handle on the WeChat client.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** 向微信注册应用；成功返回 true */
	boolean registerApp(String appId);

	/** 向微信发送请求；发出返回 true */
	boolean sendReq(BaseReq req);
}
