/*
 * Static holder for the application Context. registerApplicationContext must run first, or
 * getApplicationContext throws. A later registration replaces the earlier one.
 */
package com.gl.common;

import android.content.Context;

public class MacrameContext {
	private static Context context;

	public static void registerApplicationContext(Context contxt) {
		MacrameContext.context = contxt;
	}

	public static Context getApplicationContext() {
		if (MacrameContext.context == null) {
			throw new RuntimeException(
					"Context has not been registered! Application class should register it when starting.");
		}
		return context;
	}
}
