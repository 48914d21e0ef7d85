package com.gl.adapter.film;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl.common.MemberSession;
import com.gl.entry.CinemaItem;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.utils.Util;

import java.util.ArrayList;
import java.util.Comparator;

public class CinemaListAdapter extends BaseAdapter implements Comparator<CinemaItem> {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<CinemaItem> mCinemas = new ArrayList<CinemaItem>();

	public CinemaListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void updateData(ArrayList<CinemaItem> cinemas) {
		mCinemas.clear();
		if (cinemas != null) {
			mCinemas.addAll(cinemas);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCinemas.size();
	}

	@Override
	public Object getItem(int position) {
		return mCinemas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindCinemaView(mContext, mInflater, mCinemas.get(position), convertView, parent);
	}

	/**
	 * 按距离由近到远
	 */
	@Override
	public int compare(CinemaItem lhs, CinemaItem rhs) {
		return Double.compare(lhs.getDistance(), rhs.getDistance());
	}

	/**
	 * 影院列表项(影院列表和按区域分组的影院列表共用)
	 */
	static View bindCinemaView(Context context, LayoutInflater inflater, CinemaItem cinema, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = inflater.inflate(R.layout.movie_cinema_list_item, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.cinema_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.cinema_address);
			holder.tv_price = (TextView) convertView.findViewById(R.id.cinema_price);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.cinema_distance);
			holder.tv_remain = (TextView) convertView.findViewById(R.id.cinema_remain);
			holder.tv_seat = (TextView) convertView.findViewById(R.id.cinema_tag_seat);
			holder.tv_ticket = (TextView) convertView.findViewById(R.id.cinema_tag_ticket);
			holder.tv_imax = (TextView) convertView.findViewById(R.id.cinema_tag_imax);
			holder.tv_lover = (TextView) convertView.findViewById(R.id.cinema_tag_lover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(cinema.getCinemaName());
		holder.tv_address.setText(cinema.getAddress());

		// 最低价
		if (cinema.getLowestPrice() > 0) {
			holder.tv_price.setVisibility(View.VISIBLE);
			holder.tv_price.setText(context.getString(R.string.film_cinema_lowest_price, Util.formatFloat(cinema.getLowestPrice())));
		} else {
			holder.tv_price.setVisibility(View.GONE);
		}

		// 剩余场次
		if (cinema.getRemainCount() > 0) {
			holder.tv_remain.setVisibility(View.VISIBLE);
			holder.tv_remain.setText(context.getString(R.string.film_cinema_remain_count, cinema.getRemainCount()));
		} else {
			holder.tv_remain.setVisibility(View.GONE);
		}

		// 有定位时才显示距离
		if (!TextUtils.isEmpty(MemberSession.getSession().getLatitude())
				&& !TextUtils.isEmpty(MemberSession.getSession().getLongitude())) {
			holder.tv_distance.setVisibility(View.VISIBLE);
			holder.tv_distance.setText(formatDistance(cinema.getDistance()));
		} else {
			holder.tv_distance.setVisibility(View.GONE);
		}

		// 可选座:1、3；通兑票:2、3
		int sellFlag = cinema.getSellFlag();
		holder.tv_seat.setVisibility((sellFlag == 1 || sellFlag == 3) ? View.VISIBLE : View.GONE);
		holder.tv_ticket.setVisibility((sellFlag == 2 || sellFlag == 3) ? View.VISIBLE : View.GONE);
		holder.tv_imax.setVisibility(isSupport(cinema, "isSupportIMax") ? View.VISIBLE : View.GONE);
		holder.tv_lover.setVisibility(isSupport(cinema, "isSupportLover") ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * 影院是否支持某项特色服务
	 */
	private static boolean isSupport(CinemaItem cinema, String serviceName) {
		ArrayList<CinemaItem.CinemaService> services = cinema.getSpecialService();
		if (services != null) {
			for (CinemaItem.CinemaService service : services) {
				if (serviceName.equals(service.getServiceName()) && service.getIsSupport() == 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 距离(米)显示为 850m / 1.2km
	 */
	private static String formatDistance(double meters) {
		if (meters < 1000) {
			return (int) meters + "m";
		}
		return Util.formatFloat_1((float) (meters / 1000)) + "km";
	}

	private static class ViewHolder {
		TextView tv_name;
		TextView tv_address;
		TextView tv_price;
		TextView tv_distance;
		TextView tv_remain;
		TextView tv_seat;
		TextView tv_ticket;
		TextView tv_imax;
		TextView tv_lover;
	}
}
