/*
 * Lists movie vouchers in one of two row layouts, chosen per item. Voucher type 51 uses the seat
 * layout, which shows show time plus hall and seat; any other type uses the layout with a range
 * text and a validity period. getItemViewType and getViewTypeCount make the ListView recycle views
 * only within the same layout, which is what lets getView cast the view tag to the matching
 * holder. Both layouts show the voucher name, voucher number, a total-and-used line and a status
 * label. updateData replaces the whole list.
 */
package com.gl.adapter.film;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl.entry.MovieVoucherItem;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MyTicketsListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MovieVoucherItem> mList;
	/**
	 * These are view type indices, and ListView requires them to stay between 0 and
	 * getViewTypeCount() - 1.
	 */
	public static final int VALUE_AUTO_TICKET = 0;
	public static final int VALUE_SEAT_TICKET = 1;
	private LayoutInflater mInflater;
	public MyTicketsListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = new ArrayList<MovieVoucherItem>();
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
	public int getItemViewType(int position) {
		MovieVoucherItem item = (MovieVoucherItem) getItem(position);
		// getView repeats this same test on type 51 to choose which holder to fill, so the two
		// tests must change together.
		if (item.getVoucherType() == 51) {
			return VALUE_SEAT_TICKET;
		} else {
			return VALUE_AUTO_TICKET;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		AutoViewHolder autoHolder = null;
		// The type decides which layout a new view inflates and which holder class a recycled
		// view's tag holds. After this block exactly one of holder and autoHolder is non-null.
		int ticket_type = getItemViewType(position);
		if (convertView == null) {
			switch (ticket_type) {
			case VALUE_AUTO_TICKET:
				autoHolder = new AutoViewHolder();
				convertView = mInflater.inflate(R.layout.movie_myauto_item,
						parent, false);
				autoHolder.tv_cinema_name = (TextView) convertView
						.findViewById(R.id.cinema_name);
				autoHolder.tv_voucher_type = (TextView) convertView
						.findViewById(R.id.voucher_type);
				autoHolder.tv_valid_time = (TextView) convertView
						.findViewById(R.id.valid_time);
				autoHolder.tv_voucherNo = (TextView) convertView
						.findViewById(R.id.voucherNo);
				autoHolder.tv_ticket_info = (TextView) convertView
						.findViewById(R.id.ticket_info);
				autoHolder.tv_ticket_status = (TextView) convertView
						.findViewById(R.id.ticket_status);
				convertView.setTag(autoHolder);
				break;
			case VALUE_SEAT_TICKET:
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.movie_mytickets_item,
						parent, false);
				holder.tv_cinema_name = (TextView) convertView
						.findViewById(R.id.cinema_name);
				holder.tv_voucher_type = (TextView) convertView
						.findViewById(R.id.voucher_type);
				holder.tv_show_time = (TextView) convertView
						.findViewById(R.id.show_time);
				holder.tv_seat_name = (TextView) convertView
						.findViewById(R.id.seat_name);
				holder.tv_voucherNo = (TextView) convertView
						.findViewById(R.id.voucherNo);
				holder.tv_ticket_info = (TextView) convertView
						.findViewById(R.id.ticket_info);
				holder.tv_ticket_status = (TextView) convertView
						.findViewById(R.id.ticket_status);
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (ticket_type) {
			case VALUE_AUTO_TICKET:
				autoHolder = (AutoViewHolder) convertView.getTag();
				break;
			case VALUE_SEAT_TICKET:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}

		MovieVoucherItem item = (MovieVoucherItem) getItem(position);
		if (item.getVoucherType() == 51) {
			holder.tv_cinema_name.setText(item.getCinemaName());
			holder.tv_voucher_type.setText(item.getVoucherName());
			holder.tv_show_time.setText(item.getShowTime());
			holder.tv_seat_name.setText(item.getHallName() + item.getSeatNo());
			holder.tv_voucherNo.setText(item.getVoucherNo());
			// Used count is total minus remaining: getNum 5 and getLeftNum 2 give "共有5张，已使用3张".
			String ticket_info = "共有" + item.getNum() + "张"
					+ "，已使用" + (item.getNum() - item.getLeftNum()) + "张";
			holder.tv_ticket_info.setText(ticket_info);
			int status = item.getStatus();
			if (status == 1) {
				holder.tv_ticket_status.setText("未使用");
			} else if (status == 2) {
				holder.tv_ticket_status.setText("已使用");
			} else if (status == 3) {
				holder.tv_ticket_status.setText("使用完");
			} else if (status == 4) {
				holder.tv_ticket_status.setText("过期");
			} else if (status == 5) {
				holder.tv_ticket_status.setText("作废");
			} else {
				// Any status other than 1 to 5, including 0 or a negative value, falls through to
				// this last label.
				holder.tv_ticket_status.setText("冻结");
			}
		} else {
			autoHolder.tv_cinema_name.setText(item.getRange());
			autoHolder.tv_voucher_type.setText(item.getVoucherName());
			// The valid date is split on hyphens. Elements 0 and 1 are each parsed with pattern
			// yyMMddHHmmss, rewritten as yyyy-MM-dd, and joined with 至. A value with no hyphen
			// yields one element, so reading date_time[1] throws.
			String[] date_time = item.getValidDate().split("-");
			String start_date = Util.formatTime(date_time[0], "yyMMddHHmmss", "yyyy-MM-dd");
			String end_date= Util.formatTime(date_time[1], "yyMMddHHmmss", "yyyy-MM-dd");
			autoHolder.tv_valid_time.setText(start_date + "至" + end_date);
			autoHolder.tv_voucherNo.setText(item.getVoucherNo());
			String ticket_info = "共有" + item.getNum() + "张"
					+ "，已使用" + (item.getNum() - item.getLeftNum()) + "张";
			autoHolder.tv_ticket_info.setText(ticket_info);
			int status = item.getStatus();
			if (status == 1) {
				autoHolder.tv_ticket_status.setText("未使用");
			} else if (status == 2) {
				autoHolder.tv_ticket_status.setText("已使用");
			} else if (status == 3) {
				autoHolder.tv_ticket_status.setText("使用完");
			} else if (status == 4) {
				autoHolder.tv_ticket_status.setText("过期");
			} else if (status == 5) {
				autoHolder.tv_ticket_status.setText("作废");
			} else {
				autoHolder.tv_ticket_status.setText("冻结");
			}
		}
		return convertView;
	}

	/**
	 * A null list keeps the current rows. Otherwise the rows are replaced, never appended.
	 */
	public void updateData(List<MovieVoucherItem> list) {
		if (list != null) {
			mList.clear();
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	private class AutoViewHolder {
		private TextView tv_cinema_name;
		private TextView tv_voucher_type;
		private TextView tv_valid_time;
		private TextView tv_voucherNo;
		private TextView tv_ticket_info;
		private TextView tv_ticket_status;
	}
	
	private class ViewHolder {
		private TextView tv_cinema_name;
		private TextView tv_voucher_type;
		private TextView tv_show_time;
		private TextView tv_seat_name;
		private TextView tv_voucherNo;
		private TextView tv_ticket_info;
		private TextView tv_ticket_status;
	}
}
