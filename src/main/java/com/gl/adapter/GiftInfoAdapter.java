/*
 * Lists gift-package prize records with activity title, agent, start and end dates, and the gift
 * amount followed by a unit label chosen by gift type.
 */
package com.gl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gl.entry.ActivityItem;
import com.brivolix.shakemoment.R;

/**
 * 礼包中奖记录
 *
 */
public class GiftInfoAdapter extends UniversalListAdapter<ActivityItem> {

	public GiftInfoAdapter(Context context) {
		super(context, R.layout.giftglcoin_record_item);
	}
 @Override
 protected void render(final ActivityItem item, final View view,int position) {
	 ((TextView) view.findViewById(R.id.active_name)).setText(item.getActiveTitle());
	 ((TextView) view.findViewById(R.id.gift_agent)).setText(item.getAgentName());
	 ((TextView) view.findViewById(R.id.gift_begintime)).setText(item.getBeginDate());
	 ((TextView) view.findViewById(R.id.gift_endtime)).setText(item.getEndDate());

   String type = "";
	 // Gift type "0" picks the first unit label and any other value, null included, picks the
	 // second; amount "50" with type "0" shows "50(乐币)".
	 if("0".equals(item.getGiftType())){
		 type  = "(乐币)";
	 }else{
		 type = "(乐豆)";
	 }
	 ((TextView) view.findViewById(R.id.gift_type)).setText(item.getGiftMoney()+type);
	
 }
 
}
