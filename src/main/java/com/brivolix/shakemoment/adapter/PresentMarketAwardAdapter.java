package com.brivolix.shakemoment.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.GiftBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品市场：大奖列表Adapter(大奖只展示，不能兑换)
 */
public class PresentMarketAwardAdapter extends BaseAdapter {
	private static final String TAG = "PresentMarketAwardAdapter";
	private List<GiftBean> mList;
	private ViewHolder holder;
	LayoutInflater mInflater;

	static class ViewHolder {
		ImageView img;
		TextView tvName;
		TextView tvInfoShort;		// 简短介绍
		TextView tvPrice;			// 价值
	}

	public PresentMarketAwardAdapter(Activity activity) {
		mList = new ArrayList<GiftBean>();
		mInflater = LayoutInflater.from(activity);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_present_market_award_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.mImage);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvInfoShort = (TextView) convertView.findViewById(R.id.tv_info_short);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GiftBean gb = mList.get(position);
		if (gb != null) {
			// 大奖优先显示大图，没有大图时用缩略图
			String img_url = gb.getGift_big_image();
			if (TextUtils.isEmpty(img_url) || img_url.equals("null")) {
				img_url = gb.getGift_image();
			}
			if (!TextUtils.isEmpty(img_url)) {
				ImageManager.load(img_url, holder.img, ImageManager.getNormalDisplayOptions());
			} else {
				holder.img.setImageResource(R.drawable.default_480_125_empty_image);
			}
			holder.tvName.setText(gb.getGift_name());

			String info = gb.getInfo_short();
			if (!TextUtils.isEmpty(info) && !info.equals("null")) {
				holder.tvInfoShort.setText(info);
			} else {
				holder.tvInfoShort.setText("");
			}

			holder.tvPrice.setText(String.valueOf(gb.getGift_price()));
		}
		return convertView;
	}
}
