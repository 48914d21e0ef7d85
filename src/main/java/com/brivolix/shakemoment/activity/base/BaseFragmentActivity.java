package com.brivolix.shakemoment.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brivolix.shakemoment.AppManager;
import com.brivolix.shakemoment.R;

/**
 * 带Fragment的摇一刻页面基类
 */
public class BaseFragmentActivity extends FragmentActivity {
	protected Context mContext;
	protected Resources res;
	protected SharedPreferences shakeMoment_spref;

	private ProgressDialog mProgressDialog;
	private PopupWindow mLoginPopupWindow;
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
		if (mLoginPopupWindow != null && mLoginPopupWindow.isShowing()) {
			mLoginPopupWindow.dismiss();
		}
		super.onDestroy();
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

	protected void showShortToast(String pMsg) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), pMsg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(pMsg);
		}
		toast.show();
	}

	protected void showProgressDialog(int pTitleResId, String pMessage, DialogInterface.OnCancelListener pCancelListener) {
		closeDialog();
		if (isFinishing()) {
			return;
		}
		mProgressDialog = ProgressDialog.show(this, getString(pTitleResId), pMessage, true, true, pCancelListener);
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

	/**
	 * 显示登录提示框
	 * @param v 依附的View
	 * @param enterCode 登录后跳转的页面代码(LoginFragment.ENTER_TAG)，-1不跳转
	 */
	protected void showLoginPopupWindow(View v, int enterCode) {
		if (mLoginPopupWindow != null && mLoginPopupWindow.isShowing()) {
			mLoginPopupWindow.dismiss();
		}
		mLoginPopupWindow = BaseMenuActivity.createLoginPopupWindow(this, enterCode);
		if (!isFinishing()) {
			mLoginPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}
}
