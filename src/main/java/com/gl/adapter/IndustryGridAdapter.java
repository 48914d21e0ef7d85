package com.gl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.shakemoment.R;

/**
 * 商户首页的行业宫格：每格一个图标和行业名称
 */
public class IndustryGridAdapter extends BaseAdapter {

	private final Context mContext;
	private final String[] mNames;
	private final int[] mIcons;

	private static class ViewHolder {
		ImageView icon;
		TextView name;
	}

	/**
	 * @param names 行业名称
	 * @param icons 与名称一一对应的图标资源
	 */
	public IndustryGridAdapter(Context context, String[] names, int[] icons) {
		this.mContext = context;
		this.mNames = names;
		this.mIcons = icons;
	}

	@Override
	public int getCount() {
		return mNames.length;
	}

	@Override
	public Object getItem(int position) {
		return mNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.industry_grid_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_industry_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_industry_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(mNames[position]);
		if (position < mIcons.length) {
			holder.icon.setImageResource(mIcons[position]);
		}
		return convertView;
	}
}
