package com.gl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl.entry.EventItem;
import com.brivolix.shakemoment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家活动选择浮窗的网格适配器：活动类别、商家名称
 */
public class EventItemGvAdapter extends BaseAdapter {

	private List<EventItem> mList;
	private LayoutInflater mInflater;

	static class ViewHolder {
		TextView typeName;
		TextView agentName;
	}

	public EventItemGvAdapter(Context context, List<EventItem> list) {
		mInflater = LayoutInflater.from(context);
		mList = list != null ? list : new ArrayList<EventItem>();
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
			convertView = mInflater.inflate(R.layout.item_event_gv, parent, false);
			holder.typeName = (TextView) convertView.findViewById(R.id.txt_event_type_name);
			holder.agentName = (TextView) convertView.findViewById(R.id.txt_event_agent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		EventItem item = mList.get(position);
		holder.typeName.setText(item.getActiveTypeName());
		holder.agentName.setText(item.getAgentname());
		return convertView;
	}
}
