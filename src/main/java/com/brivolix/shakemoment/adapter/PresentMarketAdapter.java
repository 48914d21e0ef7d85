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
 * 礼品市场：礼品列表Adapter(大奖列表见PresentMarketAwardAdapter)
 */
public class PresentMarketAdapter extends BaseAdapter {
	private static final String TAG = "PresentMarketAdapter";
	private List<GiftBean> mList;
	private ViewHolder holder;
	LayoutInflater mInflater;
	private final int layoutRes;

	static class ViewHolder {
		ImageView img;
		TextView tvName;
		TextView tvInfoShort;		// 简短介绍
		TextView tvIntegral;		// 兑换需要的摇币
		TextView tvPrice;			// 单价
		TextView tvExchangeNum;		// 已兑换数
		TextView tvFavoriteNum;		// 喜欢数
	}

	public PresentMarketAdapter(Activity activity) {
		this(activity, R.layout.activity_present_market_list_item);
	}

	protected PresentMarketAdapter(Activity activity, int layoutRes) {
		mList = new ArrayList<GiftBean>();
		mInflater = LayoutInflater.from(activity);
		this.layoutRes = layoutRes;
	}

	/** 列表中显示的图片 */
	protected String imageOf(GiftBean gb) {
		return gb.getGift_image();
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
			convertView = mInflater.inflate(layoutRes, null);
			holder.img = (ImageView) convertView.findViewById(R.id.mImage);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvInfoShort = (TextView) convertView.findViewById(R.id.tv_info_short);
			holder.tvIntegral = (TextView) convertView.findViewById(R.id.tv_integral);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tvExchangeNum = (TextView) convertView.findViewById(R.id.tv_exchange_num);
			holder.tvFavoriteNum = (TextView) convertView.findViewById(R.id.tv_favorite_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GiftBean gb = mList.get(position);
		if (gb != null) {
			String img_url = imageOf(gb);
			if (!TextUtils.isEmpty(img_url)) {
				ImageManager.load(img_url, holder.img, ImageManager.getNormalDisplayOptions());
			} else {
				holder.img.setImageResource(R.drawable.default_480_125_empty_image);
			}
			holder.tvName.setText(gb.getGift_name());

			// 商品简短介绍
			String info = gb.getInfo_short();
			if (!TextUtils.isEmpty(info) && !info.equals("null")) {
				holder.tvInfoShort.setText(info);
			} else {
				holder.tvInfoShort.setText("");
			}

			holder.tvPrice.setText(String.valueOf(gb.getGift_price()));
			if (holder.tvIntegral != null) {		// 大奖不能兑换，没有这几项
				holder.tvIntegral.setText(String.valueOf(gb.getGift_integral()));
				holder.tvExchangeNum.setText(String.valueOf(gb.getExchange_num()));
				holder.tvFavoriteNum.setText(String.valueOf(gb.getFavorite_num()));
			}
		}
		return convertView;
	}
}
