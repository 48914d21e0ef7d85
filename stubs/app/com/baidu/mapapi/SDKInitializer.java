/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any Maven registry here): only the
 * member the app calls. It does no work beyond remembering the context it was given.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	/** the application context given to initialize(), null before */
	public static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context;
	}
}
