/*
 * A second prize-list adapter, for the activity_my_gift_list_item_two layout, that shows
 * coupon-style rows with name, image, a date, a code and a status label. Like the first gift
 * adapter, it takes rows through appendToList and clear. It reports taps to the supplied Handler
 * as Messages carrying the position: what 222 for the status label and 822 for the record area.
 * Each bind first restores the default colours, a blank text and an inert status label, then lets
 * exchange_status change them. This way a greyed or clickable state from a row's previous use is
 * undone.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.GiftBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的奖品显示使用的Adapter
 */

public class MyGiftAdapterTwo extends BaseAdapter {
	private List<GiftBean> mList;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;
	LayoutInflater mInflater;
	private Context context;
	private Handler handler;
	/**
	 * Formats outdate as year-month-day; it is built once and reused for every row.
	 */
	private SimpleDateFormat sdf;
	private static final String TAG = "MyGiftAdapterTwo";
	static class ViewHolder {
		ImageView img;
		TextView tvName;
		TextView tvDate;
		TextView tvStatus;
		TextView tvLdate;
		TextView tvIdent;
		TextView tvIdentTxt;
		RelativeLayout recordLayout;
	}

	public MyGiftAdapterTwo(Context context, Handler handler) {
		mList = new ArrayList<GiftBean>();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.handler = handler;
		sdf = new SimpleDateFormat("yyyy-MM-dd");
	}

	public void appendToList(List<GiftBean> list) {
		if (list != null) {
			mList.addAll(list);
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
		// The position doubles as the id, so ids shift after clear.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_my_gift_list_item_two, null);
			holder.img = (ImageView) convertView.findViewById(R.id.mImage);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.recordLayout = (RelativeLayout) convertView.findViewById(R.id.record_layout);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvLdate = (TextView) convertView.findViewById(R.id.l_date);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tvIdent = (TextView) convertView.findViewById(R.id.tv_identify);
			holder.tvIdentTxt = (TextView) convertView.findViewById(R.id.tv_identify_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        GiftBean gb = mList.get(position);
        if(gb!=null){
			// Colours are reset on every bind because status 4 turns six views grey; without this
			// reset, a recycled row would stay grey for a prize in another state.
			holder.tvLdate.setTextColor(context.getResources().getColor(R.color.dark_text_color));
			holder.tvIdentTxt.setTextColor(context.getResources().getColor(R.color.dark_text_color));
			holder.tvStatus.setTextColor(context.getResources().getColor(R.color.dark_text_color));
			holder.tvName.setTextColor(context.getResources().getColor(R.color.dark_text_color));
			holder.tvIdent.setTextColor(context.getResources().getColor(R.color.red));
			holder.tvDate.setTextColor(context.getResources().getColor(R.color.red));

        	String img_url = gb.getGift_image();
			if (!TextUtils.isEmpty(img_url)) {
				holder.img.setVisibility(View.VISIBLE);
				ImageManager.load(img_url, holder.img,
						ImageManager.getNormalDisplayOptions());
			} else {
				// With no URL, the placeholder replaces any picture left over from a recycled row.
				holder.img.setImageResource(R.drawable.default_480_125_empty_image);
			}
			// A btype of "2" picks the validity-date and coupon-code labels; any other value uses
			// the deadline and redemption-code labels. A null btype throws here.
			if(gb.getBtype().equals("2")) {
				holder.tvLdate.setText("有效日期：");
				holder.tvIdentTxt.setText("劵码：");
			}
			else {
				holder.tvLdate.setText("截止日期：");
				holder.tvIdentTxt.setText("兑换码：");
			}

			holder.tvIdent.setText(gb.getCoupon_code());
			// outdate is in seconds, and the 1000L literal keeps the product in long arithmetic;
			// for example, 86400 becomes 86400000 ms.
			holder.tvDate.setText(sdf.format(new Date(gb.getOutdate()*1000L)));
			// Clearing the listener and clickability first means only status 1 below leaves a
			// tappable label, since setOnClickListener there makes the view clickable again.
			holder.tvStatus.setOnClickListener(null);
			holder.tvStatus.setClickable(false);
			holder.tvStatus.setText("");
			//根据exchange_status值判定是否领取商品
			switch (gb.getExchange_status()) {
				// Statuses 0 and 2 leave the label blank, 3 and 5 show plain text, and 4 also
				// greys the whole row. Values outside 0 to 5 keep the blank, inert label.
				case 0:
					break;
				case 1:
					holder.tvStatus.setText(R.string.common_tips_get);
					holder.tvStatus.setOnClickListener(new GetListener(position));
					break;
				case 2:
					break;
				case 3:
					holder.tvStatus.setText("待领取");
					break;
				case 4:
					holder.tvStatus.setText("已过期");
					holder.tvLdate.setTextColor(context.getResources().getColor(R.color.grey));
					holder.tvIdentTxt.setTextColor(context.getResources().getColor(R.color.grey));
					holder.tvStatus.setTextColor(context.getResources().getColor(R.color.grey));
					holder.tvName.setTextColor(context.getResources().getColor(R.color.grey));
					holder.tvIdent.setTextColor(context.getResources().getColor(R.color.grey));
					holder.tvDate.setTextColor(context.getResources().getColor(R.color.grey));
					break;
				case 5:
					holder.tvStatus.setText("已领取");
					break;
			}

			holder.tvName.setText(gb.getGift_name());
			// Record-area taps are reported for every bound row, whatever its status.
			holder.recordLayout.setOnClickListener(new ItemListener(position));
		}
		return convertView;
	}

	/**
	 * Installed only for status 1; it sends what 222 with the row position in obj.
	 */
	class GetListener implements View.OnClickListener {
		private int position;
		public GetListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Message msg = Message.obtain();
			msg.obj = position;
			msg.what = 222;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Sends what 822 with the row position when the record area is tapped.
	 */
	class ItemListener implements View.OnClickListener {
		private int position;
		public ItemListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Message msg = Message.obtain();
			msg.obj = position;
			msg.what = 822;
			handler.sendMessage(msg);
		}
	}
}
