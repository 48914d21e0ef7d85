package com.brivolix.shakemoment.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.base.utility.LogCat;

/**
 * 调用系统相机录像，得到视频的本地路径(与CameraUtil拍照对应)
 */
public class VideoUtil {

	private static final String TAG = "VideoUtil";

	/** 录像质量：1为高质量 */
	private static final int VIDEO_QUALITY_HIGH = 1;

	/** 最近一次录像指定的保存路径 */
	private static String videoPath;

	/**
	 * 调用系统相机录像，视频保存为 dir + name
	 */
	public static void takeVideo(Activity activity, String dir, String name, int requestCode) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, name);
		videoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, VIDEO_QUALITY_HIGH);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 录像返回后得到视频路径：相机返回的Uri对应的文件、录像前指定的文件，
	 * 或者把返回的Uri内容复制到 dir 下
	 * @return 视频路径，失败时为 null
	 */
	public static String getResultVideoPath(Context context, Intent data, String dir) {
		Uri uri = data != null ? data.getData() : null;
		if (uri != null) {
			String path = CameraUtil.getPath(context, uri);
			if (!TextUtils.isEmpty(path) && new File(path).exists()) {
				return path;
			}
		}
		if (videoPath != null && new File(videoPath).exists()) {
			return videoPath;
		}
		if (uri != null) {
			return copyToDir(context, uri, dir);
		}
		LogCat.e(TAG, "getResultVideoPath: no video");
		return null;
	}

	private static String copyToDir(Context context, Uri uri, String dir) {
		File out = new File(dir, CommonUtil.getVideoNameInCurrentTimeMillis());
		InputStream in = null;
		OutputStream os = null;
		try {
			out.getParentFile().mkdirs();
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				os.write(buf, 0, n);
			}
			return out.getAbsolutePath();
		} catch (Exception e) {
			LogCat.e(TAG, "copyToDir: " + e.getMessage());
			return null;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				LogCat.e(TAG, "copyToDir close: " + e.getMessage());
			}
		}
	}
}
