/*
 * Shows a static disclaimer from its layout, and its only behavior is leaving the screen: the back
 * icon and the hardware back key both call animFinish unless the activity is already finishing.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;

public class DisclaimActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "DisclaimActivity";
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaim);
		initControl();
		initData();
		initView();
	}

	private void initControl() {

	}

	private void initData() {

	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (this instanceof Activity && isFinishing()) {

			} else {
				animFinish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true when it starts the exit and false when already finishing, which leaves the
		// key to the system; other keys fall through to the base class.
		boolean status = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this instanceof Activity && isFinishing()) {
				status = false;
			} else {
				animFinish();
				status = true;
			}
		} else {
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}
}
