package com.gl.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 简单提示对话框
 */
public class DialogUtility {

	/** 标题、内容、一个关闭按钮 */
	public static void alert(Context context, String title, String message, String buttonText) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(buttonText, null)
				.show();
	}
}
