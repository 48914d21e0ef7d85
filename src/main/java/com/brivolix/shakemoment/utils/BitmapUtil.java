package com.brivolix.shakemoment.utils;

import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.base.utility.LogCat;

/**
 * 图片旋转角度读取与修正
 */
public class BitmapUtil {

	private static final String TAG = "BitmapUtil";

	/**
	 * 读取图片的旋转角度(EXIF)
	 * @param path 图片的绝对路径
	 * @return 0/90/180/270
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			LogCat.e(TAG, "readPictureDegree: " + e.getMessage());
			return 0;
		}
	}

	/**
	 * 按角度旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (angle == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 头像：旋转修正后居中裁剪为正方形
	 */
	public static Bitmap getHeadImg(int degree, Bitmap bitmap) {
		Bitmap rotated = rotaingImageView(degree, bitmap);
		int w = rotated.getWidth();
		int h = rotated.getHeight();
		int size = Math.min(w, h);
		return Bitmap.createBitmap(rotated, (w - size) / 2, (h - size) / 2, size, size);
	}
}
