package com.brivolix.shakemoment.utils;

import java.io.File;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.brivolix.shakemoment.activity.AdDetailAct;

/**
 * 通用工具：本地目录、文件命名、中文转unicode、打开广告详情和网页
 */
public class CommonUtil {

	/** 应用在存储卡上的根目录名 */
	private static final String ROOT_FOLDER = "ShakeMoment";

	/** 摇一摇监听(全局一个) */
	public static ShakeListener sl;

	/**
	 * 应用根目录：存储卡可用时在存储卡上，否则在应用私有目录下
	 */
	public static String createRootPath(Context context) {
		File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : context.getFilesDir();
		File root = new File(base, ROOT_FOLDER);
		if (!root.exists()) {
			root.mkdirs();
		}
		return root.getAbsolutePath();
	}

	/**
	 * 根目录下的子目录(不存在则创建)，返回的路径不以分隔符结尾
	 */
	public static String createSubFolderPath(Context context, String folderName) {
		File folder = new File(createRootPath(context), folderName);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getAbsolutePath();
	}

	public static String getImgNameInCurrentTimeMillis() {
		return "IMG_" + System.currentTimeMillis() + ".jpg";
	}

	public static String getVideoNameInCurrentTimeMillis() {
		return "VID_" + System.currentTimeMillis() + ".mp4";
	}

	/** 录音最终保存的mp3文件名 */
	public static String getAudioSaveNameInCurrentTimeMillis() {
		return "AUD_" + System.currentTimeMillis() + ".mp3";
	}

	/** 录音时的临时文件名(原始PCM数据) */
	public static String getAudioTempNameInCurrentTimeMillis() {
		return "AUD_" + System.currentTimeMillis() + ".raw";
	}

	/**
	 * 把字符串中的非ASCII字符(中文等)转为 \\uXXXX 形式，便于拼入JSON
	 */
	public static String chinaToUnicode(String str) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c > 127) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 过滤掉会破坏JSON的字符(引号、反斜杠、控制字符)和表情符号后转unicode
	 */
	public static String getUnicodeAfterFilter(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '"' || c == '\\' || c < 0x20 || Character.isSurrogate(c)) {
				continue;
			}
			sb.append(c);
		}
		return chinaToUnicode(sb.toString());
	}

	/**
	 * 电话号码只保留数字和+号
	 */
	public static String stringPhoneFilter(String str) {
		return str.replaceAll("[^0-9+]", "");
	}

	/**
	 * 打开广告详情
	 * @param fileName 广告图片地址
	 * @param content 广告内容(html)
	 */
	public static void openAdDetail(Context context, String fileName, String content) {
		Intent intent = new Intent(context, AdDetailAct.class);
		intent.putExtra(AdDetailAct.FILE_NAME, fileName);
		intent.putExtra(AdDetailAct.CONTENT, content);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 用浏览器打开网页
	 */
	public static void openWebPageByBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
