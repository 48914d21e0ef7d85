package com.brivolix.shakemoment.utils;

import java.io.File;
import java.util.ArrayList;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;

/**
 * 分享工具：调用系统短信、邮件发送分享内容
 */
public class ShareUtil {

	private static final String TAG = "ShareUtil";

	/**
	 * 打开短信编辑界面(由用户选择收信人)
	 * @param body 短信内容
	 */
	public static void sendSMS(Context context, String body) {
		sendSMS(context, "", body);
	}

	/**
	 * 打开短信编辑界面，发给指定号码
	 * @param mobile 收信人号码，空则由用户选择
	 * @param body 短信内容
	 */
	public static void sendSMS(Context context, String mobile, String body) {
		Uri uri = Uri.parse("smsto:" + (mobile == null ? "" : mobile));
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", body);
		start(context, intent);
	}

	/**
	 * 打开邮件编辑界面
	 * @param to 收件人，可为null
	 * @param subject 主题
	 * @param text 正文
	 * @param files 附件的本地路径，可为null
	 */
	public static void sendEmail(Context context, String[] to, String subject, String text, String[] files) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		if (files != null) {
			for (String path : files) {
				if (!TextUtils.isEmpty(path) && new File(path).exists()) {
					uris.add(Uri.fromFile(new File(path)));
				}
			}
		}
		Intent intent;
		if (uris.size() > 1) {
			intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			if (uris.size() == 1) {
				intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
			}
		}
		intent.setType("message/rfc822");
		if (to != null) {
			intent.putExtra(Intent.EXTRA_EMAIL, to);
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		start(context, Intent.createChooser(intent, null));
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogCat.e(TAG, "no activity for " + intent.getAction());
			Toast.makeText(context, R.string.share_no_app, Toast.LENGTH_SHORT).show();
		}
	}
}
