package com.brivolix.shakemoment.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brivolix.shakemoment.R;

/**
 * 对话框工具：选择图片/视频/音频来源、确认对话框、首次进入注册提示
 */
public class AlertUtil {

	/** 对话框按钮点击回调，whichButton 为按钮序号(从0开始) */
	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	/**
	 * 上传图片：0 从相册选择，1 拍照
	 */
	public static Dialog showDialog(Context context, OnAlertSelectId alertDo) {
		return showPickDialog(context, R.string.alert_pick_photo_title, R.string.alert_pick_from_album,
				R.string.alert_take_photo, alertDo);
	}

	/**
	 * 上传视频：0 从相册选择，1 录像
	 */
	public static Dialog showPickVideoDialog(Context context, OnAlertSelectId alertDo) {
		return showPickDialog(context, R.string.alert_pick_video_title, R.string.alert_pick_from_album,
				R.string.alert_take_video, alertDo);
	}

	/**
	 * 上传音频：0 从文件中选择，1 录音
	 */
	public static Dialog showPickAudioDialog(Context context, OnAlertSelectId alertDo) {
		return showPickDialog(context, R.string.alert_pick_audio_title, R.string.alert_pick_from_file,
				R.string.alert_record_audio, alertDo);
	}

	/**
	 * 确认对话框：0 第一个按钮(文字颜色为color)，1 第二个按钮
	 */
	public static Dialog showCustomDialog(Context context, int message, int firstButton, int secondButton,
			int color, OnAlertSelectId alertDo) {
		Dialog dlg = createDialog(context, R.layout.alert_dialog_custom, Gravity.CENTER);
		dlg.findViewById(R.id.alert_title).setVisibility(View.GONE);
		((TextView) dlg.findViewById(R.id.alert_message)).setText(message);
		Button first = (Button) dlg.findViewById(R.id.alert_btn_first);
		first.setText(firstButton);
		first.setTextColor(context.getResources().getColor(color));
		((Button) dlg.findViewById(R.id.alert_btn_second)).setText(secondButton);
		bindButton(dlg, R.id.alert_btn_first, 0, alertDo);
		bindButton(dlg, R.id.alert_btn_second, 1, alertDo);
		dlg.show();
		return dlg;
	}

	/**
	 * 首次进入的注册提示：0 立即注册，1 以后再说
	 */
	public static Dialog showReCustomDialog(Context context, OnAlertSelectId alertDo) {
		Dialog dlg = createDialog(context, R.layout.alert_dialog_custom, Gravity.CENTER);
		((TextView) dlg.findViewById(R.id.alert_title)).setText(R.string.alert_register_title);
		((TextView) dlg.findViewById(R.id.alert_message)).setText(R.string.alert_register_message);
		((Button) dlg.findViewById(R.id.alert_btn_first)).setText(R.string.alert_register_now);
		((Button) dlg.findViewById(R.id.alert_btn_second)).setText(R.string.alert_register_later);
		bindButton(dlg, R.id.alert_btn_first, 0, alertDo);
		bindButton(dlg, R.id.alert_btn_second, 1, alertDo);
		dlg.show();
		return dlg;
	}

	/** 底部弹出的两项选择菜单，带取消按钮 */
	private static Dialog showPickDialog(Context context, int title, int first, int second,
			OnAlertSelectId alertDo) {
		Dialog dlg = createDialog(context, R.layout.alert_dialog_pick, Gravity.BOTTOM);
		((TextView) dlg.findViewById(R.id.alert_title)).setText(title);
		((Button) dlg.findViewById(R.id.alert_btn_first)).setText(first);
		((Button) dlg.findViewById(R.id.alert_btn_second)).setText(second);
		bindButton(dlg, R.id.alert_btn_first, 0, alertDo);
		bindButton(dlg, R.id.alert_btn_second, 1, alertDo);
		bindButton(dlg, R.id.alert_btn_cancel, 2, null);
		dlg.show();
		return dlg;
	}

	private static Dialog createDialog(Context context, int layout, int gravity) {
		Dialog dlg = new Dialog(context);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(layout);
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		window.setGravity(gravity);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		return dlg;
	}

	private static void bindButton(final Dialog dlg, int id, final int which, final OnAlertSelectId alertDo) {
		dlg.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if (alertDo != null) {
					alertDo.onClick(which);
				}
			}
		});
	}
}
