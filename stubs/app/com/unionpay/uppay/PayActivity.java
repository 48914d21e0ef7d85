/*
 * Stand-in for the UnionPay payment screen (com.unionpay.uppay.PayActivity of the UPPayPluginEx jar, not
 * served by any Maven registry here). It stands for a billing service that can't be had: no payment is ever
 * made. The screen answers at once, as the plug-in does when it can't reach UnionPay, with the extra
 * "pay_result" = "fail" ("cancel" when it is given no transaction number to pay). Only a test's own call to
 * setTestPayResult() makes it answer otherwise, "success" included; the app never calls it.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

	private static final String TAG = "UPPay.PayActivity";

	/** 结果 extra 的名字及其取值 */
	public static final String PAY_RESULT = "pay_result";
	public static final String RESULT_SUCCESS = "success";
	public static final String RESULT_FAIL = "fail";
	public static final String RESULT_CANCEL = "cancel";

	/** 测试设定的下一次应答，null 时按无法连接银联应答 */
	private static volatile String testPayResult = null;
	/** 最近一次收到的交易流水号(tn)与环境 */
	private static volatile String lastPayData = null;
	private static volatile String lastMode = null;

	/**
	 * 仅供测试：设定支付界面此后的应答(success、fail 或 cancel)，null 恢复为默认的不付款应答。
	 */
	public static void setTestPayResult(String payResult) {
		if (payResult != null && !RESULT_SUCCESS.equals(payResult) && !RESULT_FAIL.equals(payResult)
				&& !RESULT_CANCEL.equals(payResult)) {
			throw new IllegalArgumentException("pay_result must be success, fail or cancel: " + payResult);
		}
		testPayResult = payResult;
	}

	/** 最近一次交给支付界面的交易流水号 */
	public static String getLastPayData() {
		return lastPayData;
	}

	/** 最近一次交给支付界面的环境("00" 正式，"01" 测试) */
	public static String getLastMode() {
		return lastMode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String payData = intent.getStringExtra(UPPayAssistEx.KEY_PAY_DATA);
		lastPayData = payData;
		lastMode = intent.getStringExtra(UPPayAssistEx.KEY_MODE);

		String result;
		if (testPayResult != null) {
			result = testPayResult;
		} else if (TextUtils.isEmpty(payData)) {
			Log.w(TAG, "no transaction number, payment cancelled");
			result = RESULT_CANCEL;
		} else {
			Log.w(TAG, "UnionPay service unreachable, transaction " + payData + " not paid");
			result = RESULT_FAIL;
		}
		answer(result);
	}

	@Override
	public void onBackPressed() {
		answer(RESULT_CANCEL);
	}

	private void answer(String result) {
		if (isFinishing()) {
			return;
		}
		Intent data = new Intent();
		data.putExtra(PAY_RESULT, result);
		setResult(RESULT_OK, data);
		finish();
	}
}
