package com.brivolix.shakemoment.controller;

import java.io.File;

import com.base.utility.LogCat;

/**
 * 本地文件操作
 */
public class FileController {

	private static final String TAG = "FileController";

	/**
	 * 删除文件；为目录时删除目录及其下所有文件
	 * @return 是否删除成功
	 */
	public static boolean deleteGeneralFile(String path) {
		return deleteFile(new File(path));
	}

	private static boolean deleteFile(File file) {
		if (!file.exists()) {
			return false;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		boolean deleted = file.delete();
		LogCat.i(TAG, "#! delete " + file.getAbsolutePath() + " -> " + deleted);
		return deleted;
	}
}
