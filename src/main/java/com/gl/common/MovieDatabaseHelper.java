/*
 * Opens a SQLite file named MovieFilm.db at version 1 through one shared helper and creates the
 * movie area table inside a transaction whose listener logs begin, commit and rollback. onCreate
 * and onUpgrade both run the same create-if-not-exists step, so an upgrade adds the table when it
 * is missing but leaves an existing table unchanged.
 */
package com.gl.common;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteTransactionListener;
import android.util.Log;

/**
 * 创建数据库对象& Movie数据库表
 * 
 * 
 */
public class MovieDatabaseHelper extends SQLiteOpenHelper {
	private static MovieDatabaseHelper db = null;
	public final static String TAG = MovieDatabaseHelper.class.getName();
	public final static String MOVIE_AREA_TABLE = "MovieArea";
	
	private MovieDatabaseHelper(Context context) {
		super(context, "MovieFilm.db", null, 1);// 数据库名字，数据库版本
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	private void createTables(SQLiteDatabase db) {
		db.beginTransactionWithListener(new CreateTableListener());
		try {
			// 创建电影区域表
			db.execSQL("create table if not exists " + MOVIE_AREA_TABLE + " " +
					" (areaNo vchar(10) primary key, " +
					  "pAreaNo vchar(10) not null, " +
					  "areaName vchar(30), " +
					  "areaLevel varchar, " +
					  "isSellTicket integer, " +
					  "pingYin vchar(30) );");
			// Success is marked only if execSQL did not throw; after a caught SQLException it
			// stays unmarked, so endTransaction rolls back and the listener logs the failure.
			db.setTransactionSuccessful();
		} catch(SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		createTables(db);
	}
	
	public static MovieDatabaseHelper getInstance(Context ctx) {
		// Returns null when there is no instance yet and the context is null; once created, the
		// helper is reused for any later context.
		if ( db == null && ctx != null ) {
			db = new MovieDatabaseHelper(ctx);
		}
		return db;
	}
	
	class CreateTableListener implements SQLiteTransactionListener {

		@Override
		public void onBegin() {
			Log.i(TAG, "create tables..onBegin()");
		}
		@Override
		public void onCommit() {
			Log.i(TAG, "create tables..onCommit()");
		}
		@Override
		public void onRollback() {
			Log.e(TAG, "fail to create tables！");
		}
		
	}
	
}
