package com.gl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.base.utility.LogCat;

import java.util.List;

public class DatabaseService {

	private static final String TAG = "DatabaseService";

	/** 数据库版本 */
	private int version;

	/** 建表语句(均为 if not exists) */
	private List<String> createStatements;

	/** 已打开的数据库 */
	protected SQLiteDatabase database;

	public DatabaseService(Context context, String dbName, int version,
			List<String> createStatements) {
		this.version = version;
		this.createStatements = createStatements;
	}

	/**
	 * 打开(不存在时创建)数据库,补建缺少的表
	 * 
	 * @param path
	 *            数据库文件全路径
	 */
	protected void open(String path) {
		database = SQLiteDatabase.openOrCreateDatabase(path, null);
		for (String statement : createStatements) {
			database.execSQL(statement);
		}
		if (database.getVersion() != version) {
			database.setVersion(version);
		}
		LogCat.d(TAG, "open database: " + path + " v" + database.getVersion());
	}
}
