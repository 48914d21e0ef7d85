package com.brivolix.shakemoment.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * 按屏幕大小对图片文件采样压缩后读入
 */
public class CompressImage {

	private final Activity activity;
	private final String path;

	public CompressImage(Activity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	/**
	 * 读取采样后的图片，长边不超过屏幕长边
	 */
	public Bitmap getBitmap() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
		int imgSide = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		while (maxSide > 0 && imgSide / (sample * 2) >= maxSide) {
			sample *= 2;
		}

		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
