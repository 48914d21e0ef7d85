/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, libammsdk.jar, not served by any Maven
 * registry here): only the members the app calls. The base of a request sent to WeChat.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	/** 请求的唯一标识 */
	public String transaction;
}
