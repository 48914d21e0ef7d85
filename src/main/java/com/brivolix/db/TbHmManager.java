/*
 * Stores gift items in the home market table and rebuilds GiftBean objects from its rows.
 * writeBeansInTable adds each bean whose image URL is not yet stored, and readBeansFromTable
 * returns the rows in query order. Both need openDataBase to have been called first, because they
 * use the inherited mDatabase.
 */
package com.brivolix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivolix.shakemoment.bean.GiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * HOME_MARKET OPERATING CLASS
 * 
 */
public final class TbHmManager extends BaseDbManager {
	
	public TbHmManager(Context context) {
		super(context);
		mTableName = TableConfig.TB_HOME_MARKET;
	}

	/**
	 * 写入表
	 * @param beans
	 */
	public void writeBeansInTable(List<GiftBean> beans) {
		// Beans are handled one at a time, so a URL repeated in the same list is stored only once.
		// Each check scans the whole table, so the cost grows with the number of rows times the
		// list size.
		for (int i = 0; i < beans.size(); i++) {
			GiftBean bean = beans.get(i);
			recordInTable(bean);
		}
	}

	/**
	 * 展示表
	 * @return
	 */
	public List<GiftBean> readBeansFromTable() {
		List<GiftBean> beans = new ArrayList<GiftBean>();
		// 取出全部数据
		Cursor cursor = mDatabase.query(mTableName, null, null, null, null, null, null);
		cursor.moveToFirst();
		// 遇到第一条空记录即停止
		while (false == cursor.isAfterLast() && false == cursor.isNull(1)) {
			GiftBean entity = new GiftBean();
			entity.setGift_image(cursor.getString(cursor.getColumnIndex(TableConfig.TbHmColumnName.URL)));
			entity.setGift_name(cursor.getString(cursor.getColumnIndex(TableConfig.TbHmColumnName.GIFT_NAME)));
			entity.setInfo_short(cursor.getString(cursor.getColumnIndex(TableConfig.TbHmColumnName.INFO_SHORT)));
			entity.setGift_integral(cursor.getInt(cursor.getColumnIndex(TableConfig.TbHmColumnName.GIFT_INTEGRAL)));
			entity.setGift_price(cursor.getInt(cursor.getColumnIndex(TableConfig.TbHmColumnName.GIFT_PRICE)));
			beans.add(entity);
			// 取下一条
			cursor.moveToNext();
		}
		cursor.close();
		return beans;
	}
	
	/**
	 * 记录一条数据
	 * @param giftBean
	 */
	private void recordInTable(GiftBean giftBean) {
		// 查看数据是否包含
		String imageUrl = giftBean.getGift_image();
		// Only the URL decides whether a row exists. A bean with a known URL but a different name,
		// info or price is not stored, and the existing row is not updated.
		boolean isHaveAtTable = isHaveAtTable(TableConfig.TbHmColumnName.URL, imageUrl);
		if (!isHaveAtTable) {
			// 数据库中不存在该数据
			ContentValues registData = new ContentValues();
			registData.put(TableConfig.TbHmColumnName.URL, imageUrl);
			registData.put(TableConfig.TbHmColumnName.GIFT_NAME, giftBean.getGift_name());
			registData.put(TableConfig.TbHmColumnName.INFO_SHORT, giftBean.getInfo_short());
			registData.put(TableConfig.TbHmColumnName.GIFT_INTEGRAL, giftBean.getGift_integral());
			registData.put(TableConfig.TbHmColumnName.GIFT_PRICE, giftBean.getGift_price());
			// A failed insert returns -1 without throwing, and that value is ignored.
			mDatabase.insert(mTableName, null, registData);
		}
	}
}
