package com.brivolix.shakemoment.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brivolix.shakemoment.AppManager;
import com.brivolix.shakemoment.R;

/**
 * 摇一刻页面基类：公共字段、页面跳转、Toast、进度框、提示框
 */
public class BaseActivity extends Activity {
	protected Context mContext;
	protected Resources res;
	protected SharedPreferences shakeMoment_spref;

	private ProgressDialog mProgressDialog;
	private PopupWindow mPromptPopupWindow;
	private Toast toast = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		res = getResources();
		shakeMoment_spref = getSharedPreferences("userinfo", MODE_PRIVATE);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		closeDialog();
		if (mPromptPopupWindow != null && mPromptPopupWindow.isShowing()) {
			mPromptPopupWindow.dismiss();
		}
		super.onDestroy();
	}

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	protected void showShortToast(int pResId) {
		showShortToast(getString(pResId));
	}

	protected void showLongToast(int pResId) {
		showLongToast(getString(pResId));
	}

	protected void showShortToast(String pMsg) {
		showToast(pMsg, Toast.LENGTH_SHORT);
	}

	protected void showLongToast(String pMsg) {
		showToast(pMsg, Toast.LENGTH_LONG);
	}

	private void showToast(String pMsg, int duration) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), pMsg, duration);
		} else {
			toast.setText(pMsg);
			toast.setDuration(duration);
		}
		toast.show();
	}

	protected void showProgressDialog(int pTitleResId, int pMessageResId, DialogInterface.OnCancelListener pCancelListener) {
		showProgressDialog(getString(pTitleResId), getString(pMessageResId), pCancelListener);
	}

	protected void showProgressDialog(String pTitle, String pMessage, DialogInterface.OnCancelListener pCancelListener) {
		openProgressDialog(pTitle, pMessage, true, pCancelListener);
	}

	protected void showNotCancelProgressDialog(String pTitle, String pMessage, DialogInterface.OnCancelListener pCancelListener) {
		openProgressDialog(pTitle, pMessage, false, pCancelListener);
	}

	protected void showProgressDialogNotCancel(int pTitleResId, String pMessage, DialogInterface.OnCancelListener pCancelListener) {
		openProgressDialog(getString(pTitleResId), pMessage, false, pCancelListener);
	}

	private void openProgressDialog(String pTitle, String pMessage, boolean cancelable, DialogInterface.OnCancelListener pCancelListener) {
		closeDialog();
		if (isFinishing()) {
			return;
		}
		mProgressDialog = ProgressDialog.show(this, pTitle, pMessage, true, cancelable, pCancelListener);
	}

	/** 关闭进度框 */
	protected void closeDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = null;
		}
	}

	/** 带动画的关闭页面 */
	protected void animFinish() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/** 无动画的关闭页面 */
	protected void defaultFinish() {
		finish();
	}

	/** 隐藏软键盘 */
	protected void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 显示提示框(提示语+确定按钮)
	 * @param v 依附的View
	 * @param msg 提示语
	 */
	protected void showPromptPopupWindow(View v, String msg) {
		if (mPromptPopupWindow != null && mPromptPopupWindow.isShowing()) {
			mPromptPopupWindow.dismiss();
		}
		mPromptPopupWindow = BasePopups.createPromptPopupWindow(this, msg);
		if (!isFinishing()) {
			mPromptPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}
}
