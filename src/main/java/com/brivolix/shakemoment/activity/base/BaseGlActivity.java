/*
 * Base activity that hides the title bar, slides left when opening a screen and right when
 * closing, wires the back image to finish(), and shows messages through one reused Toast. initView
 * needs a layout that contains iv_back to be set already.
 */
package com.brivolix.shakemoment.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.brivolix.shakemoment.R;

public class BaseGlActivity extends BaseAppActivity implements View.OnClickListener{
	/**
	 * One toast is shared by all show methods; once created its duration stays as the first call
	 * chose, e.g. a long message after a short one still shows short, since only the text is
	 * replaced.
	 */
	private Toast toast = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any setContentView, so subclasses set their layout after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	protected void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	protected void showShortToast(int pResId) {
		showShortToast(this.getString(pResId));
	}

	protected void showLongToast(int pResId) {
		showLongToast(this.getString(pResId));
	}

	protected void showLongToast(String pMsg) {
    	if (toast == null) {
    		toast = Toast.makeText(getApplicationContext(), pMsg, Toast.LENGTH_LONG);
		} else {
			toast.setText(pMsg);
		}
		toast.show();
	}

	protected void showShortToast(String pMsg) {
    	if (toast == null) {
    		toast = Toast.makeText(getApplicationContext(), pMsg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(pMsg);
		}
		toast.show();
	}
	
	protected void openAct(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		// NO_USER_ACTION keeps onUserLeaveHint of this activity from firing for this launch.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (this instanceof Activity && isFinishing()) {
				break;
			}
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after every finish, so each close slides to the right.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
