package com.gl.adapter.film;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gl.entry.CinemaItem;
import com.brivolix.shakemoment.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableCinemaListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ExpandableListView mListView;
	/** 区域名称 */
	private ArrayList<String> mGroups = new ArrayList<String>();
	/** 区域名称 -> 该区域的影院 */
	private HashMap<String, ArrayList<CinemaItem>> mCinemas = new HashMap<String, ArrayList<CinemaItem>>();

	public ExpandableCinemaListAdapter(Context context, ExpandableListView listView) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mListView = listView;
	}

	/**
	 * 更新数据并展开所有分组
	 * @param groups 区域名称
	 * @param cinemas 区域名称对应的影院
	 */
	public void updateData(ArrayList<String> groups, HashMap<String, ArrayList<CinemaItem>> cinemas) {
		mGroups.clear();
		mCinemas.clear();
		if (groups != null && cinemas != null) {
			for (String group : groups) {
				ArrayList<CinemaItem> list = cinemas.get(group);
				if (list != null && list.size() > 0) {
					mGroups.add(group);
					mCinemas.put(group, new ArrayList<CinemaItem>(list));
				}
			}
		}
		notifyDataSetChanged();
		if (mListView != null) {
			for (int i = 0; i < mGroups.size(); i++) {
				mListView.expandGroup(i);
			}
		}
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<CinemaItem> list = mCinemas.get(mGroups.get(groupPosition));
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mCinemas.get(mGroups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.movie_cinema_group_item, parent, false);
			holder = new GroupHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.cinema_group_name);
			holder.tv_count = (TextView) convertView.findViewById(R.id.cinema_group_count);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.tv_name.setText(mGroups.get(groupPosition));
		holder.tv_count.setText(mContext.getString(R.string.film_cinema_group_count, getChildrenCount(groupPosition)));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		CinemaItem cinema = (CinemaItem) getChild(groupPosition, childPosition);
		return CinemaListAdapter.bindCinemaView(mContext, mInflater, cinema, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static class GroupHolder {
		TextView tv_name;
		TextView tv_count;
	}
}
