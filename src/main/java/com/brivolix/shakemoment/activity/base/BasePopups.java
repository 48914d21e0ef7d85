package com.brivolix.shakemoment.activity.base;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivolix.shakemoment.R;

/**
 * 基类共用的弹出框：提示框（登录提示框见BaseMenuActivity）
 */
class BasePopups {

	private BasePopups() {
	}

	/**
	 * 提示框：提示语 + 确定按钮
	 */
	static PopupWindow createPromptPopupWindow(Activity activity, String msg) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_base_prompt, null);
		final PopupWindow popupWindow = createPopupWindow(activity, view);
		((TextView) view.findViewById(R.id.tv_base_prompt)).setText(msg);
		view.findViewById(R.id.btn_base_prompt_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		return popupWindow;
	}

	static PopupWindow createPopupWindow(Activity activity, View view) {
		PopupWindow popupWindow = new PopupWindow(view,
				(int) (activity.getResources().getDisplayMetrics().widthPixels * 5 / 6.0),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		return popupWindow;
	}
}
