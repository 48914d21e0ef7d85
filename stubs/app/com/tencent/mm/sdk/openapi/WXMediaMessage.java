/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, libammsdk.jar, not served by any Maven
 * registry here): only the members the app calls. The message a SendMessageToWX request carries.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** 消息内容对象(文本为 WXTextObject) */
	public IMediaObject mediaObject;
	/** 消息描述 */
	public String description;

	public WXMediaMessage() {
	}

	/** 消息内容对象 */
	public interface IMediaObject {
	}
}
