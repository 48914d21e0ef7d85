package com.brivolix.shakemoment.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.base.utility.LogCat;

/**
 * 拍照及从相册取图片，得到图片的本地路径
 */
public class CameraUtil {

	private static final String TAG = "CameraUtil";

	/** 最近一次拍照指定的保存路径 */
	private static String photoPath;

	/**
	 * 调用系统相机拍照，照片保存为 dir + name
	 */
	public static void takePhoto(Activity activity, String dir, String name, int requestCode) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, name);
		photoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 拍照返回后得到照片路径：相机返回的Uri、拍照前指定的文件，或返回的缩略图(存入dir)
	 */
	public static String getResultPhotoPath(Context context, Intent data, String dir) {
		if (data != null && data.getData() != null) {
			String path = getPath(context, data.getData());
			if (!TextUtils.isEmpty(path)) {
				return path;
			}
		}
		if (photoPath != null && new File(photoPath).exists()) {
			return photoPath;
		}
		Bundle extras = data != null ? data.getExtras() : null;
		if (extras != null && extras.get("data") instanceof Bitmap) {
			return saveBitmap((Bitmap) extras.get("data"), dir);
		}
		LogCat.e(TAG, "getResultPhotoPath: no photo");
		return null;
	}

	/**
	 * 从相册选择返回后得到图片路径，无法得到路径时将内容复制到 dir 下
	 */
	public static String resolvePhotoFromIntent(Context context, Intent data, String dir) {
		if (data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		String path = getPath(context, uri);
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			return path;
		}
		File out = new File(dir, CommonUtil.getImgNameInCurrentTimeMillis());
		try {
			out.getParentFile().mkdirs();
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				os.write(buf, 0, n);
			}
			os.close();
			in.close();
			return out.getAbsolutePath();
		} catch (Exception e) {
			LogCat.e(TAG, "resolvePhotoFromIntent: " + e.getMessage());
			return null;
		}
	}

	/**
	 * 由Uri得到文件的绝对路径(兼容KITKAT的文档Uri)
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String[] split = docId.split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				if (!TextUtils.isDigitsOnly(docId)) {
					return getDataColumn(context, uri, null, null);
				}
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
						Long.valueOf(docId));
				return getDataColumn(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
					selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			LogCat.e(TAG, "getDataColumn: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static String saveBitmap(Bitmap bitmap, String dir) {
		File out = new File(dir, CommonUtil.getImgNameInCurrentTimeMillis());
		try {
			out.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			return out.getAbsolutePath();
		} catch (Exception e) {
			LogCat.e(TAG, "saveBitmap: " + e.getMessage());
			return null;
		}
	}
}
