/*
 * Stand-in for the UnionPay mobile payment plug-in (com.unionpay, the UPPayPluginEx jar, not served by any
 * Maven registry here): only the members the app calls. startPayByJAR() opens the plug-in's payment screen
 * (com.unionpay.uppay.PayActivity) for result as the jar does. The UnionPay billing service behind that screen
 * can't be had here, so the screen answers unpaid; see PayActivity.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class UPPayAssistEx {

	private static final String TAG = "UPPayAssistEx";

	/** 支付控件可用 */
	public static final int PLUGIN_VALID = 0;
	/** 支付控件未找到 */
	public static final int PLUGIN_NOT_FOUND = -1;
	/** 支付控件需升级 */
	public static final int PLUGIN_NEED_UPGRADE = 2;

	/** 启动支付界面时的 requestCode，结果回到调用者的 onActivityResult */
	public static final int REQUEST_CODE_PAY = 10;

	/** 交给支付界面的参数 */
	public static final String KEY_SP_ID = "spId";
	public static final String KEY_SYS_PROVIDER = "sysProvider";
	public static final String KEY_PAY_DATA = "paydata";
	public static final String KEY_MODE = "mode";

	/** mode："00" 正式环境，"01" 测试环境 */
	public static final String MODE_PRODUCT = "00";
	public static final String MODE_TEST = "01";

	private UPPayAssistEx() {
	}

	/**
	 * 以 jar 方式启动银联支付界面：payActivity 为支付控件的界面(PayActivity.class)，orderInfo 为交易流水号(tn)，
	 * mode 为环境。支付结果以 extra "pay_result"(success/fail/cancel) 回到 activity 的 onActivityResult。
	 */
	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		if (activity == null || payActivity == null) {
			Log.e(TAG, "startPayByJAR: no activity or no pay activity");
			return PLUGIN_NOT_FOUND;
		}
		if (TextUtils.isEmpty(orderInfo)) {
			Log.w(TAG, "startPayByJAR: empty transaction number");
		}
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra(KEY_SP_ID, spId);
		intent.putExtra(KEY_SYS_PROVIDER, sysProvider);
		intent.putExtra(KEY_PAY_DATA, orderInfo);
		intent.putExtra(KEY_MODE, TextUtils.isEmpty(mode) ? MODE_PRODUCT : mode);
		activity.startActivityForResult(intent, REQUEST_CODE_PAY);
		return PLUGIN_VALID;
	}
}
