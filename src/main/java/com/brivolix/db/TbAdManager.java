/*
 * Stores ad file names in the ad table and reads them back as a list of AdBean. A name that is
 * already stored is not added again. openDataBase must have been called before either operation.
 */
package com.brivolix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivolix.shakemoment.bean.AdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ADVERTISEMENT OPERATING CLASS
 * 
 */
public final class TbAdManager extends BaseDbManager {

	public TbAdManager(Context context) {
		super(context);
		mTableName = TableConfig.TB_AD;
	}

	/**
	 * 写入表
	 * @param beans
	 */
	public void writeBeansInTable(List<AdBean> beans) {
		// Each bean is checked and inserted on its own. A repeated name later in the same list
		// finds the earlier copy already in the table and is skipped. Each check scans the whole
		// table.
		for (int i = 0; i < beans.size(); i++) {
			AdBean bean = beans.get(i);
			recordInTable(bean);
		}
	}

	/**
	 * 展示表
	 * @return
	 */
	public List<AdBean> readBeansFromTable() {
		List<AdBean> beans = new ArrayList<AdBean>();
		// 取出全部数据
		Cursor cursor = mDatabase.query(mTableName, null, null, null, null, null, null);
		cursor.moveToFirst();
		// 遇到第一条空记录即停止
		while (false == cursor.isAfterLast() && false == cursor.isNull(1)) {
			AdBean entity = new AdBean();
			entity.setAdFileName(cursor.getString(cursor.getColumnIndex(TableConfig.TbAdColumnName.AD_FILE_NAME)));
			beans.add(entity);
			// 取下一条
			cursor.moveToNext();
		}
		cursor.close();
		return beans;
	}
	
	/**
	 * 记录一条数据
	 * @param bean
	 */
	private void recordInTable(AdBean bean) {
		// 查看数据是否包含
		String imageUrl = bean.getAdFileName();
		// A null name never counts as present, so each null is inserted as a new row, and a later
		// read stops at that row.
		boolean isHaveAtTable = isHaveAtTable(TableConfig.TbAdColumnName.AD_FILE_NAME, imageUrl);
		if (!isHaveAtTable) {
			// 数据库中不存在该数据
			ContentValues registData = new ContentValues();
			registData.put(TableConfig.TbAdColumnName.AD_FILE_NAME, imageUrl);
			// insert returns -1 on failure instead of throwing, and the result is not checked
			// here.
			mDatabase.insert(mTableName, null, registData);
		}
	}
}
