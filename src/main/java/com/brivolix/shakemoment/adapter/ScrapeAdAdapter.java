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
import com.brivolix.shakemoment.bean.AgentBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 刮刮卡特约经销商（赞助商）列表适配器
 */
public class ScrapeAdAdapter extends BaseAdapter {
	private List<AgentBean> mList = new ArrayList<AgentBean>();
	private LayoutInflater mInflater;

	static class ViewHolder {
		ImageView ivPic;
		TextView tvName;
	}

	public ScrapeAdAdapter(Activity activity) {
		mInflater = LayoutInflater.from(activity);
	}

	public void appendToList(List<AgentBean> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_scrape_ad, null);
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_ad_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_ad_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AgentBean ab = mList.get(position);
		if (ab != null) {
			holder.tvName.setText(ab.getName());
			String pic = ab.getPic();
			if (!TextUtils.isEmpty(pic) && !"null".equals(pic)) {
				ImageManager.load(pic, holder.ivPic, ImageManager.getNormalDisplayOptions());
			} else {
				holder.ivPic.setImageResource(R.drawable.default_480_125_empty_image);
			}
		}
		return convertView;
	}
}
