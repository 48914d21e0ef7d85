package com.brivolix.shakemoment.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.icu.text.Transliterator;

import com.base.utility.LogCat;

/**
 * 杂项工具：单位换算、数字/时间格式化、距离、拼音、图片读取
 */
public class Util {

	private static final String TAG = "Util";
	/** 地球半径(米) */
	private static final double EARTH_RADIUS = 6378137.0;
	/** 读入本地图片时长边的上限(px) */
	private static final int MAX_IMAGE_SIDE = 2048;

	private static Transliterator pinyin;

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** 保留两位小数，如 12.50 */
	public static String formatFloat(float value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** 保留一位小数，如 8.5 */
	public static String formatFloat_1(float value) {
		return String.format(Locale.US, "%.1f", value);
	}

	/**
	 * 时间格式转换，如 formatTime("20140101", "yyyyMMdd", "yyyy/MM/dd")
	 * @return 转换后的时间，无法解析时原样返回
	 */
	public static String formatTime(String src, String inFormat, String outFormat) {
		try {
			return new SimpleDateFormat(outFormat, Locale.CHINA)
					.format(new SimpleDateFormat(inFormat, Locale.CHINA).parse(src));
		} catch (ParseException e) {
			LogCat.e(TAG, "formatTime: " + src + " " + e.getMessage());
			return src;
		}
	}

	/**
	 * 两个经纬度之间的距离(米)
	 */
	public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return Math.round(s * EARTH_RADIUS * 10000) / 10000.0;
	}

	/**
	 * 汉字转全拼(小写、无空格)，如 "北京" -> "beijing"；非汉字原样保留
	 */
	public static synchronized String getPingYin(String src) {
		if (pinyin == null) {
			pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		return pinyin.transliterate(src).replaceAll("\\s+", "");
	}

	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/** 读取图片的旋转角度 */
	public static int readPictureDegree(String path) {
		return BitmapUtil.readPictureDegree(path);
	}

	/** 按角度旋转图片 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		return BitmapUtil.rotaingImageView(angle, bitmap);
	}

	/**
	 * 读入本地图片，过大时按2的幂采样
	 */
	public static Bitmap getImageByPath(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_IMAGE_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
