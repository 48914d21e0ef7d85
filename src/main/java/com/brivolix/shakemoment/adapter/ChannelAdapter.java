package com.brivolix.shakemoment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.VideoTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频频道列表(频道弹出框)
 */
public class ChannelAdapter extends BaseAdapter {

	static class ViewHolder {
		TextView tvName;
	}

	private List<VideoTypeBean> mChannelList = new ArrayList<VideoTypeBean>();

	private LayoutInflater mInflater;

	public ChannelAdapter(Activity activity) {
		mInflater = LayoutInflater.from(activity);
	}

	public void appendToList(List<VideoTypeBean> list) {
		if (null != list) {
			mChannelList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		mChannelList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mChannelList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChannelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.popup_channel_item, null);
			holder.tvName = (TextView) view.findViewById(R.id.tv_channel_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		VideoTypeBean vtb = mChannelList.get(position);
		holder.tvName.setText(vtb != null && vtb.getName() != null ? vtb.getName() : "");
		return view;
	}
}
