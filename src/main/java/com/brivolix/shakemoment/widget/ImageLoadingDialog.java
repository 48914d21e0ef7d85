package com.brivolix.shakemoment.widget;

import android.app.Dialog;
import android.content.Context;

import com.brivolix.shakemoment.R;

/**
 * 查看大图时，图片下载过程中显示的加载框
 */
public class ImageLoadingDialog extends Dialog {

	public ImageLoadingDialog(Context context) {
		super(context, R.style.ProgressDialog);
		setContentView(R.layout.dialog_image_loading);
		// 图片加载失败时加载框不会自动关闭，允许用户按返回键或点击外部关闭
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
}
