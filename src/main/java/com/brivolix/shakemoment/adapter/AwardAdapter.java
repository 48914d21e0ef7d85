package com.brivolix.shakemoment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.AwardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获奖名单Adapter：奖项、获奖用户、奖品
 */
public class AwardAdapter extends BaseAdapter {
	private static final String TAG = "AwardAdapter";
	private List<AwardBean> mList = new ArrayList<AwardBean>();
	private ViewHolder holder;
	LayoutInflater mInflater;

	static class ViewHolder {
		TextView tvAwardName;	// 奖项
		TextView tvNickName;	// 获奖用户
		TextView tvGiftName;	// 奖品
	}

	public AwardAdapter(Activity activity) {
		mInflater = LayoutInflater.from(activity);
	}

	public void appendToList(List<AwardBean> list) {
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
			convertView = mInflater.inflate(R.layout.activity_award_list_item, null);
			holder.tvAwardName = (TextView) convertView.findViewById(R.id.tv_award_name);
			holder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
			holder.tvGiftName = (TextView) convertView.findViewById(R.id.tv_gift_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AwardBean ab = mList.get(position);
		if (ab != null) {
			holder.tvAwardName.setText(ab.getAward_name());
			holder.tvNickName.setText(ab.getNick_name());
			holder.tvGiftName.setText(ab.getGift_name());
		}
		return convertView;
	}
}
