/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi, libammsdk.jar, not served by any Maven
 * registry here): only the members the app calls. WeChat is not installed here: the IWXAPI it makes
 * reports failure for registerApp() and sendReq(), as the SDK does without the client, and sends nothing;
 * it keeps the requests handed to it in {@link #sent}.
 */
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

	private static final String TAG = "MicroMsg.SDK.WXAPIFactory";

	/** The requests the app handed to sendReq(), none of which went anywhere. */
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NotInstalledWXAPI(appId);
	}

	/** 微信客户端不存在时的 IWXAPI */
	private static class NotInstalledWXAPI implements IWXAPI {

		private final String appId;

		NotInstalledWXAPI(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			Log.w(TAG, "registerApp " + appId + " failed: WeChat not installed");
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			sent.add(req);
			Log.w(TAG, "sendReq " + (req != null ? req.transaction : null) + " for " + appId
					+ " failed: WeChat not installed");
			return false;
		}
	}
}
