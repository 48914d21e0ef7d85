package com.gl.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片处理：缩放、模糊、按最大尺寸从文件/网络读取
 */
public class ImageUtility {

	/** 缩放到指定宽高 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 快速模糊（横竖两次盒式模糊），返回新图 */
	public static Bitmap fastblur(Bitmap sentBitmap, int radius) {
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		blurPass(pix, tmp, w, h, radius, 1, w);	// 横向
		blurPass(tmp, pix, h, w, radius, w, 1);	// 纵向
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 一维盒式模糊：共lines行，每行len个像素，行内步长step，行间步长lineStep
	 */
	private static void blurPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
		int div = r * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -r; i <= r; i++) {
				int p = in[base + clamp(i, len) * step];
				sa += p >>> 24; sr += (p >> 16) & 0xff; sg += (p >> 8) & 0xff; sb += p & 0xff;
			}
			for (int x = 0; x < len; x++) {
				out[base + x * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
				int pOut = in[base + clamp(x - r, len) * step];
				int pIn = in[base + clamp(x + r + 1, len) * step];
				sa += (pIn >>> 24) - (pOut >>> 24);
				sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				sb += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}

	/** 按最大宽高（0为不限）从本地文件读取 */
	public static Bitmap getBitmapFromFile(String path, int maxWidth, int maxHeight) {
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = computeSampleSize(opts, maxWidth, maxHeight);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 从网络读取图片
	 * @param isZoom 是否按最大宽高（0为不限）缩小
	 */
	public static Bitmap getBitmapFromHttp(String url, int maxWidth, int maxHeight, boolean isZoom) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		byte[] data;
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			data = out.toByteArray();
		} finally {
			conn.disconnect();
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (isZoom) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			opts.inSampleSize = computeSampleSize(opts, maxWidth, maxHeight);
			opts.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	/** 采样率：缩小到不小于最大宽高（0为不限） */
	private static int computeSampleSize(BitmapFactory.Options opts, int maxWidth, int maxHeight) {
		int sample = 1;
		if (maxWidth <= 0 && maxHeight <= 0) {
			return sample;
		}
		while ((maxWidth <= 0 || opts.outWidth / (sample * 2) >= maxWidth)
				&& (maxHeight <= 0 || opts.outHeight / (sample * 2) >= maxHeight)) {
			sample *= 2;
		}
		return sample;
	}
}
