package com.brivolix.shakemoment.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivolix.db.BaseDbManager;
import com.brivolix.shakemoment.bean.GiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼包本地缓存(按用户保存,无网络时展示)
 */
public class GiftDao extends BaseDbManager {

	private static final String TB_MY_GIFT = "tbMyGift";

	private static final String USER_ID = "userId";
	/** 礼品缩略图 */
	private static final String GIFT_IMAGE = "giftImage";
	/** 礼品类型 */
	private static final String BTYPE = "btype";
	/** 礼品券码 */
	private static final String COUPON_CODE = "couponCode";
	/** 过期时间 */
	private static final String OUTDATE = "outdate";
	/** 兑换状态 */
	private static final String EXCHANGE_STATUS = "exchangeStatus";
	/** 礼品名称 */
	private static final String GIFT_NAME = "giftName";
	/** 兑换方式 */
	private static final String GIFT_RECEIVE = "giftReceive";
	/** 兑换数 */
	private static final String EXCHANGE_NUM = "exchangeNum";

	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TB_MY_GIFT
			+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT, " + USER_ID + " VARCHAR, " + GIFT_IMAGE + " VARCHAR, "
			+ BTYPE + " VARCHAR, " + COUPON_CODE + " VARCHAR, " + OUTDATE + " INTEGER, " + EXCHANGE_STATUS
			+ " INTEGER, " + GIFT_NAME + " VARCHAR, " + GIFT_RECEIVE + " VARCHAR, " + EXCHANGE_NUM + " INTEGER)";

	public GiftDao(Context context) {
		super(context);
		mTableName = TB_MY_GIFT;
		openDataBase();
		mDatabase.execSQL(CREATE_TABLE);
	}

	/**
	 * 缓存一条礼包
	 */
	public void insertGiftInfos(String userId, String giftImage, String btype, String couponCode, long outdate,
			int exchangeStatus, String giftName, String giftReceive, int exchangeNum) {
		ContentValues values = new ContentValues();
		values.put(USER_ID, userId);
		values.put(GIFT_IMAGE, giftImage);
		values.put(BTYPE, btype);
		values.put(COUPON_CODE, couponCode);
		values.put(OUTDATE, outdate);
		values.put(EXCHANGE_STATUS, exchangeStatus);
		values.put(GIFT_NAME, giftName);
		values.put(GIFT_RECEIVE, giftReceive);
		values.put(EXCHANGE_NUM, exchangeNum);
		mDatabase.insert(mTableName, null, values);
	}

	/**
	 * 取该用户缓存的全部礼包
	 */
	public List<GiftBean> getAllGiftInfos(String userId) {
		List<GiftBean> beans = new ArrayList<GiftBean>();
		Cursor cursor = mDatabase.query(mTableName, new String[] { GIFT_IMAGE, BTYPE, COUPON_CODE, OUTDATE,
				EXCHANGE_STATUS, GIFT_NAME, GIFT_RECEIVE, EXCHANGE_NUM }, USER_ID + "=?", new String[] { userId },
				null, null, "ID");
		while (cursor.moveToNext()) {
			GiftBean bean = new GiftBean();
			bean.setGift_image(cursor.getString(0));
			bean.setBtype(cursor.getString(1));
			bean.setCoupon_code(cursor.getString(2));
			bean.setOutdate(cursor.getLong(3));
			bean.setExchange_status(cursor.getInt(4));
			bean.setGift_name(cursor.getString(5));
			bean.setGift_receive(cursor.getString(6));
			bean.setExchange_num(cursor.getInt(7));
			beans.add(bean);
		}
		cursor.close();
		return beans;
	}

	/**
	 * 删除该用户缓存的礼包
	 */
	public void deleteAll(String userId) {
		mDatabase.delete(mTableName, USER_ID + "=?", new String[] { userId });
	}
}
