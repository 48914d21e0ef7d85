package com.brivolix.shakemoment.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivolix.db.BaseDbManager;
import com.brivolix.shakemoment.bean.ImageTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏滚动图片的本地记录(下载地址、本地路径、下载状态、有效状态)
 */
public class ImgDAO extends BaseDbManager {

	private static final String TB_IMG = "tbImg";

	/** 图片地址 */
	private static final String URL = "url";
	/** 本地文件路径 */
	private static final String PATH = "path";
	/** 服务器端图片id */
	private static final String IMG_ID = "imgId";
	/** 下载状态: 0 未下载, 1 已下载 */
	private static final String STATUS = "status";
	/** 图片类型: 1 滚动图 */
	private static final String TYPE = "type";
	/** 有效状态: 0 已失效, 1 有效 */
	private static final String T_STATUS = "tStatus";
	/** 倍率 */
	private static final String POWER = "power";

	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TB_IMG
			+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " + URL + " VARCHAR, " + PATH + " VARCHAR, "
			+ IMG_ID + " INTEGER, " + STATUS + " INTEGER, " + TYPE + " INTEGER, " + T_STATUS
			+ " INTEGER, " + POWER + " VARCHAR)";

	public ImgDAO(Context context) {
		super(context);
		mTableName = TB_IMG;
		openDataBase();
		mDatabase.execSQL(CREATE_TABLE);
	}

	/**
	 * 写入一条图片记录
	 */
	public void insertImgInfos(String url, String path, int id, int status, int type, int tStatus, String power) {
		ContentValues values = new ContentValues();
		values.put(URL, url);
		values.put(PATH, path);
		values.put(IMG_ID, id);
		values.put(STATUS, status);
		values.put(TYPE, type);
		values.put(T_STATUS, tStatus);
		values.put(POWER, power);
		mDatabase.insert(mTableName, null, values);
	}

	/**
	 * 取某类型的全部图片
	 */
	public List<ImageTypeBean> getAllAdInfos(int type) {
		return query(TYPE + "=?", new String[] { String.valueOf(type) });
	}

	/**
	 * 按类型和下载状态取图片
	 */
	public List<ImageTypeBean> getImgInfosByTypeStatus(int type, int status) {
		return query(TYPE + "=? and " + STATUS + "=?", new String[] { String.valueOf(type), String.valueOf(status) });
	}

	/**
	 * 按类型和有效状态取图片
	 */
	public List<ImageTypeBean> getImgInfosByTypeTStatus(int type, int tStatus) {
		return query(TYPE + "=? and " + T_STATUS + "=?", new String[] { String.valueOf(type), String.valueOf(tStatus) });
	}

	/**
	 * 表中是否已有该地址的图片
	 */
	public boolean isHasAdInfoByUrl(String url) {
		Cursor cursor = mDatabase.query(mTableName, new String[] { URL }, URL + "=?", new String[] { url }, null, null, null);
		boolean has = cursor.getCount() > 0;
		cursor.close();
		return has;
	}

	/**
	 * 按地址更新有效状态
	 */
	public void updataAdInfosByUrl(String url, int tStatus) {
		ContentValues values = new ContentValues();
		values.put(T_STATUS, tStatus);
		mDatabase.update(mTableName, values, URL + "=?", new String[] { url });
	}

	/**
	 * 把某类型的图片全部置为指定的有效状态
	 */
	public void updataAdInfosTStatusByType(int tStatus, int type) {
		ContentValues values = new ContentValues();
		values.put(T_STATUS, tStatus);
		mDatabase.update(mTableName, values, TYPE + "=?", new String[] { String.valueOf(type) });
	}

	/**
	 * 按地址更新下载状态
	 */
	public void updataInfos(String url, int status) {
		ContentValues values = new ContentValues();
		values.put(STATUS, status);
		mDatabase.update(mTableName, values, URL + "=?", new String[] { url });
	}

	/**
	 * 删除指定下载状态的记录
	 */
	public void deleteDownloadFilesInfoByStatus(int status) {
		mDatabase.delete(mTableName, STATUS + "=?", new String[] { String.valueOf(status) });
	}

	/**
	 * 删除该地址的记录
	 */
	public void deleteDownloadFilesInfoByUrl(String url) {
		mDatabase.delete(mTableName, URL + "=?", new String[] { url });
	}

	private List<ImageTypeBean> query(String selection, String[] args) {
		List<ImageTypeBean> beans = new ArrayList<ImageTypeBean>();
		Cursor cursor = mDatabase.query(mTableName, new String[] { IMG_ID, URL, PATH, POWER }, selection, args, null, null, "ID");
		while (cursor.moveToNext()) {
			ImageTypeBean bean = new ImageTypeBean();
			bean.setId(cursor.getInt(0));
			bean.setImg(cursor.getString(1));
			bean.setPath(cursor.getString(2));
			bean.setPower(cursor.getString(3));
			beans.add(bean);
		}
		cursor.close();
		return beans;
	}
}
