/*
 * Lists MyActiveBean entries, each row showing the message text, the congratulation and comment
 * counts, and a formatted time. The time comes from a seconds value stored as a string and is
 * converted with one SimpleDateFormat held by the adapter. Entries are appended in batches and
 * cleared together, and each change notifies the list.
 */
package com.brivolix.shakemoment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.MyActiveBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoldDetailsAdapter extends BaseAdapter{

	private SimpleDateFormat sdf;
	private ViewHolder holder;
	private List<MyActiveBean> mList = new ArrayList<MyActiveBean>();
	LayoutInflater mInflater;

	public GoldDetailsAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		// The pattern gives month, day, hour and minute in the device's default locale and time
		// zone, and this one instance is shared by every getView call.
		sdf = new SimpleDateFormat("MM月dd日  HH:mm");
	}

	/**
	 * A null batch is ignored; otherwise entries are added at the end.
	 */
	public void appendToList(List<MyActiveBean> mList) {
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
			convertView = mInflater
					.inflate(R.layout.activity_user_center_list_item, null);
			holder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.comment_layout);
			holder.congratulateLayout = (LinearLayout) convertView
					.findViewById(R.id.congratulate_layout);
			holder.tvMessage = (TextView) convertView
					.findViewById(R.id.tv_message);
			holder.tvComment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			holder.tvDateTime = (TextView) convertView
					.findViewById(R.id.tv_dateTime);
			holder.tvCongratulate = (TextView) convertView
					.findViewById(R.id.tv_congratulate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyActiveBean mab = mList.get(position);
		if (mab != null) {
			// message_datetime is read as seconds and multiplied by 1000 for the millisecond Date,
			// so "60" becomes 60000 ms; a null or non-numeric value throws NumberFormatException.
			holder.tvMessage.setText(mab.getMessage());
			holder.tvCongratulate.setText("恭喜("+(""+mab.getCongratulations_count())+")");//恭喜点赞数
			holder.tvComment.setText("评论("+(""+mab.getMark_count())+")");//评论数
			//时间格式
			holder.tvDateTime.setText(sdf.format(new Date(Long.parseLong(mab.getMessage_datetime())*1000)));
		}

		return convertView;
	}


	static class ViewHolder {
		TextView tvMessage,tvComment,tvCongratulate,tvDateTime;
		LinearLayout commentLayout,congratulateLayout;

	}


}
