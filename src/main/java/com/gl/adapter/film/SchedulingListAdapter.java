/*
 * Lists the showings of a film: each row shows the start time, a line made of show type, language
 * and hall name, and a price. A showing that can still be sold shows its formatted price, with its
 * texts in their own colours. Any other showing shows a stop-sale label, with all three texts in
 * one shared colour. updateData replaces the whole list.
 */
package com.gl.adapter.film;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl.entry.FilmScheduleItem;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.utils.Util;

import java.util.ArrayList;

public class SchedulingListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<FilmScheduleItem> mFilmCinemaSchedulings;
	private LayoutInflater mInflate;

	public SchedulingListAdapter(Context context) {
		mContext = context;
		mInflate = LayoutInflater.from(mContext);
		mFilmCinemaSchedulings = new ArrayList<FilmScheduleItem>();
	}

	@Override
	public int getCount() {
		return mFilmCinemaSchedulings.size();
	}

	@Override
	public Object getItem(int position) {
		return mFilmCinemaSchedulings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflate.inflate(R.layout.movie_schedule_seat_list_item, null);
			holder.film_start_time = (TextView) convertView.findViewById(R.id.film_start_time);
			holder.tv_cinemafilm_info = (TextView) convertView.findViewById(R.id.language_and_filmtype_and_hallno);
			holder.ticket_price = (TextView) convertView.findViewById(R.id.ticket_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FilmScheduleItem item = (FilmScheduleItem) getItem(position);
		holder.film_start_time.setText(item.getTime());
		// Show type "3D", language "EN" and hall "Hall 2" give "3D/EN Hall 2".
		String filmInfo = item.getShowType() + "/" + item.getLang() + " " + item.getHallName();
		holder.tv_cinemafilm_info.setText(filmInfo);
		// Both branches set the colour of all three texts. This matters because a recycled row may
		// last have been bound by the other branch.
		if (item.isCanSell()) {
			holder.ticket_price.setText(mContext.getString(R.string.scheduling_price, Util.formatFloat(item.getPrice())));
			holder.film_start_time.setTextColor(Color.parseColor("#ffed1b24"));
			holder.tv_cinemafilm_info.setTextColor(Color.parseColor("#ff696969"));
			holder.ticket_price.setTextColor(Color.parseColor("#ffed1b24"));
		} else {
			holder.ticket_price.setText("停止售票");
			setTextGrayColor(holder, Color.parseColor("#FFB2B1AF"));
		}
		return convertView;
	}

	/**
	 * Applies one colour to all three texts; it is called only for showings that cannot be sold.
	 */
	private void setTextGrayColor(ViewHolder holder, int color) {
		holder.film_start_time.setTextColor(color);
		holder.tv_cinemafilm_info.setTextColor(color);
		holder.ticket_price.setTextColor(color);
	}

	/**
	 * A null list keeps the current rows; any other list, even an empty one, replaces them.
	 */
	public void updateData(ArrayList<FilmScheduleItem> list) {
		if (list != null) {
			mFilmCinemaSchedulings.clear();
			mFilmCinemaSchedulings.addAll(list);
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		TextView film_start_time;
		TextView tv_cinemafilm_info;
		TextView ticket_price;
	}

}
