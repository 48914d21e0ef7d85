package com.base.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** 本地文件路径转为图片加载器可用的uri */
	public static String getFileUri(String path) {
		return "file://" + path;
	}

	/** 新闻时间的日，如 "08" */
	public static String getNewsDateDay(String time) {
		Calendar c = parseNewsTime(time);
		return c == null ? "" : String.format(Locale.CHINA, "%02d", c.get(Calendar.DAY_OF_MONTH));
	}

	/** 新闻时间的月，如 "3月" */
	public static String getNewsDateMon(String time) {
		Calendar c = parseNewsTime(time);
		return c == null ? "" : (c.get(Calendar.MONTH) + 1) + "月";
	}

	/** 新闻时间：unix秒数，或 yyyy-MM-dd... 格式 */
	private static Calendar parseNewsTime(String time) {
		if (isEmpty(time)) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		time = time.trim();
		try {
			if (time.matches("\\d+")) {
				c.setTimeInMillis(Long.parseLong(time) * 1000);
			} else {
				Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
				c.setTime(date);
			}
		} catch (ParseException e) {
			LogCat.e("StringUtil", "news time: " + time);
			return null;
		}
		return c;
	}
}
