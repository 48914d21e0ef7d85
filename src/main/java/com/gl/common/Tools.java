package com.gl.common;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.base.utility.LogCat;

/**
 * 设备号、软键盘、缓存路径
 */
public class Tools {

	private static final String TAG = "Tools";

	/** 设备唯一号：ANDROID_ID，取不到时用TelephonyManager的设备号 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				id = tm.getDeviceId();
			} catch (SecurityException e) {
				LogCat.e(TAG, "getDeviceId: " + e.getMessage());
			}
		}
		return id == null ? "" : id;
	}

	/** 隐藏软键盘 */
	public static void toHiddenInPut(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/** 显示软键盘 */
	public static void toShowInput(Context context, EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 应用缓存目录 */
	public static String getCachePath() {
		return MacrameContext.getApplicationContext().getCacheDir().getAbsolutePath();
	}
}
