package com.brivolix.shakemoment.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.PresentExchangeActivity;
import com.brivolix.shakemoment.bean.GiftBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换车(收藏的礼品)适配器：点击"去兑换"按钮通过Handler通知页面跳转礼品详情
 */
public class ExchangeCartAdapter extends BaseAdapter {

	private static final String TAG = "ExchangeCartAdapter";
	private ViewHolder holder;
	private List<GiftBean> mList = new ArrayList<GiftBean>();
	LayoutInflater mInflater;
	private Handler handler;

	public ExchangeCartAdapter(Activity activity, Handler handler) {
		mInflater = LayoutInflater.from(activity);
		this.handler = handler;
	}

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
			convertView = mInflater.inflate(R.layout.activity_exchange_cartlist_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.mImage);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tvGold = (TextView) convertView.findViewById(R.id.tv_gold);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.btnExchange = (Button) convertView.findViewById(R.id.btn_exchange);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GiftBean gb = mList.get(position);
		if (gb != null) {
			String img_url = gb.getGift_image();
			if (!TextUtils.isEmpty(img_url)) {
				ImageManager.load(img_url, holder.img, ImageManager.getNormalDisplayOptions());
			} else {
				holder.img.setImageResource(R.drawable.default_480_125_empty_image);
			}
			holder.tvName.setText(gb.getGift_name());
			holder.tvDesc.setText(gb.getGift_desc());
			holder.tvGold.setText(String.valueOf(gb.getGift_integral()));	// 兑换需要的摇币
			holder.tvPrice.setText(String.valueOf(gb.getGift_price()));
			holder.btnExchange.setOnClickListener(new BtnListener(position));	// 去兑换
		}
		return convertView;
	}

	/**
	 * "去兑换"按钮：通知页面进入礼品详情
	 */
	class BtnListener implements View.OnClickListener {
		private int position;

		public BtnListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Message msg = Message.obtain();
			msg.obj = position;
			msg.what = PresentExchangeActivity.ENTER_DETAIL_CLICK;
			handler.sendMessage(msg);
		}
	}

	static class ViewHolder {
		ImageView img;
		TextView tvName, tvDesc, tvGold, tvPrice;
		Button btnExchange;
	}
}
