/*
 * Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat, not served by any Maven registry
 * here): only the members the app calls. It sends nothing; it remembers the last page resumed and paused.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	/** class name of the last page given to onResume / onPause */
	public static String lastResumed;
	public static String lastPaused;

	public static void onResume(Context context) {
		lastResumed = context.getClass().getName();
	}

	public static void onPause(Context context) {
		lastPaused = context.getClass().getName();
	}
}
