/*
 * Base for managers that each work on one table of a single SQLite database. Subclasses set
 * mTableName in their constructors. Callers must call openDataBase before any query, insert or
 * delete, and closeDataBase when they are done. The two isHaveAtTable overloads read every row of
 * the table and look for an exact string match in one column. The managers use them to skip values
 * that are already stored.
 */
package com.brivolix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.utility.LogCat;

public class BaseDbManager {
	protected Context mContext;
	protected DbHelper mDbHelper;
	protected SQLiteDatabase mDatabase;
	protected String mTableName;

	public BaseDbManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 打开数据库
	 */
	public void openDataBase() {
		try {
			// A new helper and database handle are made on first use, or after the database was
			// closed. Otherwise the open handle is reused, and subclasses also write through it.
			if (null == this.mDbHelper || !this.mDatabase.isOpen()) {
				this.mDbHelper = new DbHelper(mContext);
				this.mDatabase = this.mDbHelper.getReadableDatabase();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭数据库
	 */
	public void closeDataBase() {
		if (this.mDatabase != null && this.mDatabase.isOpen()) {
			this.mDatabase.close();
		}
	}

	/**
	 * 删除表中所有数据
	 */
	public void deleteAllData() {
		// A null where clause removes every row of mTableName.
		mDatabase.delete(mTableName, null, null);
	}

	/**
	 * 根据column名查看表中是否含有该数据
	 */
	protected boolean isHaveAtTable(String columnName, String toSearch) {
		// 取出所有数据
		Cursor cursor = mDatabase.query(mTableName, null, null, null, null, null, null);
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and the result is false.
		cursor.moveToFirst();
		while (false == cursor.isAfterLast()) {
			int columnIndex = cursor.getColumnIndex(columnName);
			// If the name is not in the result set, the search logs an error and reads column 0
			// instead, which is the ID column for the tables in TableConfig.
			if (columnIndex < 0) {
				columnIndex = 0;
				LogCat.e(getClass().getSimpleName(), "Database column error!");
			}
			String temp = cursor.getString(columnIndex);
			// Null cells never match, and a null toSearch never matches either.
			if (temp != null && temp.equals(toSearch)) {
				cursor.close();
				return true;
			}
			cursor.moveToNext();
		}
		cursor.close();
		return false;
	}
	
	/**
	 * 根据column索引查看表中是否含有该数据
	 */
	protected boolean isHaveAtTable(int columnIndex, String toSearch) {
		// A negative index is replaced by 0 before the query, the same fallback the name overload
		// uses.
		if (columnIndex < 0) {
        	columnIndex = 0;
        	LogCat.e(getClass().getSimpleName(), "Database column error!");
        }
		// 取出全部数据
		Cursor cursor = mDatabase.query(mTableName, null, null, null, null, null, null);
		cursor.moveToFirst();
		while (false == cursor.isAfterLast()) {
			String temp = cursor.getString(columnIndex);
			if (temp != null && temp.equals(toSearch)) {
				cursor.close();
				return true;
			}
			//取下一条
			cursor.moveToNext();
		}
		cursor.close();
		return false;
	}
}
