package com.base.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.base.utility.LogCat;
import com.base.utility.MD5Util;
import com.gl.common.MacrameContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存，内存LruCache + 应用cache目录下的文件缓存
 */
public class ImageCacheManager {

	private static final String TAG = "ImageCacheManager";
	private static final String CACHE_FOLDER = "imagecache";

	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	/** 先查内存，再查文件 */
	public static Bitmap getBitmap(String url) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		File file = getCacheFile(url);
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	public static void addBitmap(String url, Bitmap bitmap) {
		memoryCache.put(url, bitmap);
		File file = getCacheFile(url);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			LogCat.e(TAG, "addBitmap: " + e.getMessage());
		}
	}

	/** 清除文件缓存（同时清空内存缓存） */
	public static void removeFileCache() {
		memoryCache.evictAll();
		File[] files = getCacheDir().listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private static File getCacheDir() {
		return new File(MacrameContext.getApplicationContext().getCacheDir(), CACHE_FOLDER);
	}

	private static File getCacheFile(String url) {
		return new File(getCacheDir(), MD5Util.getMD5(url));
	}
}
