/*
 * Keeps one shared spinner dialog in a static field. Each show call builds a new dialog for the
 * given Context, sets its message and shows it. cancelProgressDialog cancels whichever dialog was
 * shown last.
 */
package com.gl.common;

import android.app.ProgressDialog;
import android.content.Context;

import com.brivolix.shakemoment.R;

public class GlProgressDialog {

	public static ProgressDialog waittingProgressDialog;

	private static void initProgressBar(Context context) {
		waittingProgressDialog = new ProgressDialog(context);
		waittingProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waittingProgressDialog.setIndeterminate(false);
	}

	public static void showProgressDialog(Context context, String message) {
		// Must run on the UI thread with a Context that can host a dialog, such as a running
		// Activity.
		waittingProgressDialog = null;
		initProgressBar(context);
		waittingProgressDialog.setMessage(message);
		waittingProgressDialog.show();
	}

	public static void showProgressDialog(Context context, int resId) {
		String message = context.getResources().getString(resId);
		showProgressDialog(context, message);
	}

	public static void showProgressDialog(Context context) {
		showProgressDialog(context, R.string.message_wait_operation);
	}

	public static void cancelProgressDialog() {
		// Before any show the field is null, and the call does nothing.
		if (waittingProgressDialog != null) {
			waittingProgressDialog.cancel();
		}
	}
}
