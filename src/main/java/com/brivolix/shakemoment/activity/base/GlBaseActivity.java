/*
 * FragmentActivity base that holds a single progress dialog, created on the first show and reused
 * afterwards. The lifecycle, finish and startActivity overrides only call through to the
 * superclass.
 */
package com.brivolix.shakemoment.activity.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brivolix.shakemoment.R;

/**
 * 基类
 */
public class GlBaseActivity extends FragmentActivity {
	private ProgressDialog waittingProgressDialog;

	public GlBaseActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void showProgressDialog() {
		// Built once; later calls show it again, so it keeps the message it was created with.
		if (waittingProgressDialog == null) {
			waittingProgressDialog = new ProgressDialog(this);
			waittingProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waittingProgressDialog.setMessage(getResources().getString(R.string.message_wait_operation));
			waittingProgressDialog.setIndeterminate(false);
		}
		waittingProgressDialog.show();
	}

	/**
	 * tips is applied only when the dialog is first created: showProgressDialog() followed by
	 * showProgressDialog("Saving") still shows the default wait message.
	 */
	public void showProgressDialog(String tips) {
		if (waittingProgressDialog == null) {
			waittingProgressDialog = new ProgressDialog(this);
			waittingProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			waittingProgressDialog.setMessage(tips);
			waittingProgressDialog.setIndeterminate(false);
		}
		waittingProgressDialog.show();
	}

	public void dismissProgressDialog() {
		// Does nothing before the first show; the dialog object is kept for reuse.
		if (waittingProgressDialog != null) {
			waittingProgressDialog.dismiss();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#startActivity(android.content.Intent)
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

}
