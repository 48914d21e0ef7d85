package com.gl.adapter.film;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl.entry.AutoTicketItem;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.utils.Util;

import java.util.ArrayList;

public class AutomaticTicketsListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<AutoTicketItem> mTickets;
	private LayoutInflater mInflater;

	public AutomaticTicketsListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mTickets = new ArrayList<AutoTicketItem>();
	}

	@Override
	public int getCount() {
		return mTickets.size();
	}

	@Override
	public Object getItem(int position) {
		return mTickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.movie_automatic_tickets_list_item, parent, false);
			holder = new ViewHolder();
			holder.tv_ticket_name = (TextView) convertView.findViewById(R.id.ticket_name);
			holder.tv_ticket_price = (TextView) convertView.findViewById(R.id.ticket_price);
			holder.tv_valid_time = (TextView) convertView.findViewById(R.id.valid_time);
			holder.tv_use_range = (TextView) convertView.findViewById(R.id.use_range);
			holder.tv_memo = (TextView) convertView.findViewById(R.id.ticket_memo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AutoTicketItem item = (AutoTicketItem) getItem(position);
		holder.tv_ticket_name.setText(item.getTicketName());
		holder.tv_ticket_price.setText(mContext.getString(R.string.scheduling_price, Util.formatFloat(item.getPrice())));
		holder.tv_valid_time.setText(getValidTime(item));

		// 多家影院可通兑时不逐个列出
		String range = item.getRange();
		if (TextUtils.isEmpty(range)) {
			holder.tv_use_range.setVisibility(View.GONE);
		} else {
			holder.tv_use_range.setVisibility(View.VISIBLE);
			holder.tv_use_range.setText(mContext.getString(R.string.automatic_tickets_rang,
					range.split(",").length == 1 ? range : mContext.getString(R.string.film2_multi_cinema)));
		}

		if (TextUtils.isEmpty(item.getMemo())) {
			holder.tv_memo.setVisibility(View.GONE);
		} else {
			holder.tv_memo.setVisibility(View.VISIBLE);
			holder.tv_memo.setText(item.getMemo());
		}
		return convertView;
	}

	/**
	 * 有效期：validType为1时validDate是购买后的天数，否则是“yyyyMMdd-yyyyMMdd”
	 */
	private String getValidTime(AutoTicketItem item) {
		String validDate = item.getValidDate();
		if (TextUtils.isEmpty(validDate)) {
			return "";
		}
		if (item.getValidType() == 1) {
			return mContext.getString(R.string.automatic_valid_days, validDate);
		}
		String[] date = validDate.split("-");
		if (date.length < 2) {
			return validDate;
		}
		String startDate = Util.formatTime(date[0], "yyyyMMdd", "yyyy/MM/dd");
		String endDate = Util.formatTime(date[1], "yyyyMMdd", "yyyy/MM/dd");
		return mContext.getString(R.string.automatic_tickets_valid_days_2, startDate, endDate);
	}

	/**
	 * 换成新的通兑票列表
	 */
	public void updateData(ArrayList<AutoTicketItem> list) {
		if (list != null) {
			mTickets.clear();
			mTickets.addAll(list);
			notifyDataSetChanged();
		}
	}

	private static class ViewHolder {
		TextView tv_ticket_name;
		TextView tv_ticket_price;
		TextView tv_valid_time;
		TextView tv_use_range;
		TextView tv_memo;
	}
}
