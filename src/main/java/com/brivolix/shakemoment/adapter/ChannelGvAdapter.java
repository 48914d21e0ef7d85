package com.brivolix.shakemoment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.PinDaoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇金币页面选择电视频道的网格适配器
 */
public class ChannelGvAdapter extends BaseAdapter {
	private List<PinDaoBean> mList;
	private LayoutInflater mInflater;

	static class ViewHolder {
		TextView tvName;
	}

	public ChannelGvAdapter(Activity activity, List<PinDaoBean> list) {
		mInflater = LayoutInflater.from(activity);
		mList = list != null ? list : new ArrayList<PinDaoBean>();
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
			convertView = mInflater.inflate(R.layout.item_channel_gv, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_channel_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PinDaoBean pdb = mList.get(position);
		holder.tvName.setText(pdb != null ? pdb.getName() : "");
		return convertView;
	}
}
