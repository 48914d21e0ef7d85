package com.brivolix.shakemoment.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.GiftBean;

/**
 * 礼品市场：大奖列表Adapter(大奖只展示，不能兑换)
 */
public class PresentMarketAwardAdapter extends PresentMarketAdapter {

	public PresentMarketAwardAdapter(Activity activity) {
		super(activity, R.layout.activity_present_market_award_list_item);
	}

	/** 大奖优先显示大图，没有大图时用缩略图 */
	@Override
	protected String imageOf(GiftBean gb) {
		String img_url = gb.getGift_big_image();
		if (TextUtils.isEmpty(img_url) || img_url.equals("null")) {
			img_url = gb.getGift_image();
		}
		return img_url;
	}
}
