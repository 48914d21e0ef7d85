/*
 * Shows MessageBean entries in a list. Rows are appended or cleared through methods that call
 * notifyDataSetChanged. getView uses a recycled ViewHolder to bind each row's text, a formatted
 * send time and a status label. The date format is built once in the constructor and reused for
 * every row.
 */
package com.brivolix.shakemoment.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.MessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息列表中Item显示使用的Adapter
 */
public class MessageAdpater extends BaseAdapter {
	private List<MessageBean> mList;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;
	LayoutInflater mInflater;
	private Context context;
	private static final String TAG = "MessageAdpater"; 
	private Handler handler;
	/**
	 * The pattern yields month, day, hour and minute; the single instance is shared by every row
	 * that getView binds.
	 */
	private SimpleDateFormat sdf;
	public MessageAdpater(Context context, Handler handler) {
		mList = new ArrayList<MessageBean>();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.handler = handler;
		sdf = new SimpleDateFormat("MM月dd日  HH:mm");
	}

	public void appendToList(List<MessageBean> list) {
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
		// The position doubles as the id, so ids change when the list is cleared and refilled.
		return position;
	}

	static class ViewHolder {
		LinearLayout knownLayout;
		TextView tvMessage;
		TextView tvDateTime;
		TextView tvKnown;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_user_center_msg_list_item, null);
			this.holder.knownLayout = (LinearLayout) convertView
					.findViewById(R.id.known_layout);
			this.holder.tvMessage = (TextView) convertView
					.findViewById(R.id.tv_message);
			this.holder.tvDateTime = (TextView) convertView
					.findViewById(R.id.tv_dateTime);
			this.holder.tvKnown = (TextView) convertView
					.findViewById(R.id.tv_known);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageBean mb = mList.get(position);
		// The status label is hidden on every bind; its text and background below still follow
		// receive_status.
		holder.tvKnown.setVisibility(View.GONE);
		if(mb!=null) {
			holder.tvMessage.setText(mb.getMessage());
			// message_datetime holds seconds as a decimal string, and multiplying by 1000 gives
			// epoch milliseconds, so "60" becomes 60000 ms. A non-numeric or null string makes
			// Long.parseLong throw.
			holder.tvDateTime.setText(sdf.format(new Date(Long.parseLong(mb.getMessage_datetime())*1000)));
			// Only status 1 counts as handled; any other value gets the acknowledge text and the
			// active background.
			if(mb.getReceive_status() ==1)  {
				holder.tvKnown.setBackgroundResource(R.drawable.btn_know_default);
				holder.tvKnown.setText("已处理");
			}
			else {
				holder.tvKnown.setBackgroundResource(R.drawable.btn_know);
				holder.tvKnown.setText("知道了");
			}
		}


		return convertView;
	}
	class MyMessageOnClickListener implements View.OnClickListener {
		private int position;
		public MyMessageOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
		}
	}

}
