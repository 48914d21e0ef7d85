package com.base.utility;

import android.util.Log;

/**
 * 日志工具，封装android.util.Log
 */
public class LogCat {

	/** 日志开关 */
	private static final boolean DEBUG = true;
	/** s(msg)使用的默认tag */
	private static final String TAG = "ShakeMoment";

	public static void d(String tag, String msg) {
		if (DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (DEBUG) Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		if (DEBUG) Log.v(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (DEBUG) Log.e(tag, String.valueOf(msg));
	}

	/** 单参数日志，使用默认tag */
	public static void s(String msg) {
		if (DEBUG) Log.i(TAG, String.valueOf(msg));
	}
}
