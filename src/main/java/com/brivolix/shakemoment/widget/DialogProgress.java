/*
 * Shows one app-wide progress dialog with a message from a string resource, centered and with no
 * dimming behind it. A static field holds the current dialog, each show call replaces it, and
 * cancelProgressDialog cancels whichever one is current.
 */
package com.brivolix.shakemoment.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivolix.shakemoment.R;

public class DialogProgress extends Dialog {
	private static DialogProgress mDialog = null;
	
	
	private DialogProgress(Context context , int theme){
		super(context, theme);
	}
	
	/**
	 * Cancels and drops any earlier dialog first, so only one instance is held at a time.
	 */
	private static DialogProgress createDialogProgress(Context context, int theme) {
		if(mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		mDialog = new DialogProgress(context, theme);
		return mDialog;
	}
	
	public static void showDialog(Context context, int resid) {
		showDialog(context, resid ,true);
	}
	
	/**
	 * resid must name a string resource, since it is resolved with getString before the dialog is
	 * built.
	 */
	public static void showDialog(Context context, int resid, boolean isCancelable) {
		String message = context.getResources().getString(resid);
		showDialog(context, message , isCancelable);
	}
	
	private static void showDialog(Context context, String message, boolean cancelable) {
		mDialog = createDialogProgress(context, R.style.ProgressDialog);
		mDialog.setContentView(R.layout.dialog_progress);
		mDialog.setCancelable(cancelable);
		// The null check lets the dialog still show if the layout has no message view.
		TextView tv = (TextView)mDialog.findViewById(R.id.txt_progress_dialog_msg);
		if(tv != null) {
			tv.setText(message);
		}
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER; 
		// A dim amount of 0 leaves the screen behind the dialog undarkened.
		params.dimAmount = 0f;
		mDialog.show();
	}
	
	public static void cancelProgressDialog() {
		// The field keeps its reference after cancel, so repeated calls cancel the same dialog
		// again.
		if(mDialog != null) {
			mDialog.cancel();
		}
	}

}
