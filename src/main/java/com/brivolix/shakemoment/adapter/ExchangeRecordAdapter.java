/*
 * Lists gift exchange records and turns each record's exchange status into the label, background
 * and click behaviour of its action button. Clicks are not acted on here. The button and the whole
 * row post Messages to the Handler given to the constructor, with the row position in obj and a
 * PresentExchangeActivity code in what, so the receiver must look the record up by that position.
 * Records are appended in batches and cleared as a whole, and each change notifies the list.
 */
package com.brivolix.shakemoment.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.PresentExchangeActivity;
import com.brivolix.shakemoment.bean.GiftBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换信息适配器
 * 
 */
public class ExchangeRecordAdapter extends BaseAdapter{

	private static final String TAG = "ExchangeRecordAdapter";
	private ViewHolder holder;
	private List<GiftBean> mList = new ArrayList<GiftBean>();
	LayoutInflater mInflater;
	private Context context;
	private Handler handler;

	public ExchangeRecordAdapter(Context context,Handler handler) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	/**
	 * A null batch is ignored; otherwise records are added at the end, and because messages carry
	 * positions, a position refers to different data once clear and a new append have run.
	 */
	public void appendToList(List<GiftBean> mList) {
		if (mList != null) {
			this.mList.addAll(mList);
			notifyDataSetChanged();
		}
	}
	
	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.activity_exchange_recordlist_item, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.mImage);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tvDesc = (TextView) convertView
					.findViewById(R.id.tv_desc);
			holder.tvIntegral = (TextView) convertView
					.findViewById(R.id.tv_integral);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.btnGet=(Button) convertView
					.findViewById(R.id.btn_get);
			holder.recordLayout=(RelativeLayout) convertView
					.findViewById(R.id.record_layout);
			holder.tvGold=(TextView) convertView
					.findViewById(R.id.tv_gold);
			holder.tvDate=(TextView) convertView
					.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null record leaves the recycled row's old content and listeners in place.
		GiftBean gb = mList.get(position);
		if (gb != null) {
		    String img_url = gb.getGift_image();
			if (!TextUtils.isEmpty(img_url)) {
				holder.img.setVisibility(View.VISIBLE);
				ImageManager.load(img_url, holder.img, ImageManager.getNormalDisplayOptions());
			}else{
				holder.img.setImageResource(R.drawable.default_480_125_empty_image);
			}
			// Shows only the first 10 characters of created; a null value or one shorter than 10
			// characters throws here.
			holder.tvDate.setText((gb.getCreated()).subSequence(0, 10));
			// Status 1 gets the get label and a listener that posts GET_GIFT_CLICK. Statuses 3, 4
			// and 5 get their own labels, the other background and a no-op listener. Any other
			// status only swaps in the no-op listener, so its text and background stay as the
			// recycled button last had them.
			switch (gb.getExchange_status()) {
			case 1:
				holder.btnGet.setText(R.string.common_tips_get);
				holder.btnGet.setBackgroundResource(R.drawable.btn_get_pressed);
				holder.btnGet.setOnClickListener(new BtnListener(position));//领取事件
				break;
			case 3:
				holder.btnGet.setText(R.string.common_tips_getting);//邮寄中
				holder.btnGet.setBackgroundResource(R.drawable.btn_getted_pressed);
				holder.btnGet.setOnClickListener(new NullListener(position));
				break;
			case 4:
				holder.btnGet.setText(R.string.common_tips_has_timeout);//失效
				holder.btnGet.setBackgroundResource(R.drawable.btn_getted_pressed);
				holder.btnGet.setOnClickListener(new NullListener(position));
				break;
			case 5:
				holder.btnGet.setText(R.string.common_tips_has_get);//已领取
				holder.btnGet.setBackgroundResource(R.drawable.btn_getted_pressed);
				holder.btnGet.setOnClickListener(new NullListener(position));
				break;
			default:
				holder.btnGet.setOnClickListener(new NullListener(position));
				break;
			}
			holder.tvName.setText(gb.getGift_name());
			holder.tvDesc.setText(gb.getGift_desc());
			holder.tvIntegral.setText(String.valueOf(gb.getExchange_num()));
			holder.tvGold.setText(String.valueOf(gb.getGift_integral()));
			holder.tvPrice.setText(String.valueOf(gb.getGift_price()));
			// A fresh ItemListener on each bind ties the row click to this position and replaces
			// the one from the row's earlier use.
			holder.recordLayout.setOnClickListener(new ItemListener(position));//显示详细记录
		}
		return convertView;
	}

	/**
	 * Installed so that a recycled button drops any BtnListener set while it showed a status-1
	 * record.
	 */
	class NullListener implements View.OnClickListener{
		private int position;
		public NullListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// 什么都不做
		}
	}
	/**
	 *领取按钮的事件
	 * 
	 */
	class BtnListener implements View.OnClickListener{
		/**
		 * Posts the bound position to the handler with what set to GET_GIFT_CLICK; obj holds the
		 * position as a boxed Integer.
		 */
		private int position;
		public BtnListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Message.obtain takes a message from the platform pool rather than allocating a new
			// one.
			Message msg = Message.obtain();
			msg.obj = position;
			msg.what = PresentExchangeActivity.GET_GIFT_CLICK;
			handler.sendMessage(msg);
		}
	}
	
	class ItemListener implements View.OnClickListener{
		private int position;
		public ItemListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Same message shape as the button listener, but with what set to RECORD_TO_DETAIL.
			Message msg = Message.obtain();
			msg.obj = position;
			msg.what = PresentExchangeActivity.RECORD_TO_DETAIL;
			handler.sendMessage(msg);
		}
	}
	static class ViewHolder {
		ImageView img;
		TextView tvName,tvDesc,tvIntegral,tvPrice,tvGold,tvDate;
		Button btnGet;
		RelativeLayout recordLayout;

	}


}
