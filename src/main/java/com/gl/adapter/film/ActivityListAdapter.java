package com.gl.adapter.film;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl.entry.MovieActItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.brivolix.shakemoment.R;

import java.util.ArrayList;

public class ActivityListAdapter extends BaseAdapter {

	/** 活动状态：1 进行中 */
	public static final int STATUS_RUNNING = 1;

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<MovieActItem> mActivities = new ArrayList<MovieActItem>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ActivityListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_480_125_empty_image)
				.showImageForEmptyUri(R.drawable.default_480_125_empty_image)
				.showImageOnFail(R.drawable.default_480_125_empty_image).cacheInMemory().cacheOnDisc()
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	/**
	 * 更新活动列表
	 * @param activities 本页活动
	 * @param isNeedClear true:刷新(替换原有列表)；false:加载下一页(追加)
	 */
	public void updateData(ArrayList<MovieActItem> activities, boolean isNeedClear) {
		if (isNeedClear) {
			mActivities.clear();
		}
		if (activities != null) {
			mActivities.addAll(activities);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mActivities.size();
	}

	@Override
	public Object getItem(int position) {
		return mActivities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.movie_activity_list_item, parent, false);
			holder = new ViewHolder();
			holder.img_act = (ImageView) convertView.findViewById(R.id.act_image);
			holder.tv_title = (TextView) convertView.findViewById(R.id.act_title);
			holder.tv_date = (TextView) convertView.findViewById(R.id.act_date);
			holder.tv_read = (TextView) convertView.findViewById(R.id.act_read_count);
			holder.tv_status = (TextView) convertView.findViewById(R.id.act_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MovieActItem item = mActivities.get(position);
		holder.tv_title.setText(item.getTitle());
		String dateRange = item.getDateRange();
		if (TextUtils.isEmpty(dateRange)) {
			dateRange = item.getStartDate() + "至" + item.getEndDate();
		}
		holder.tv_date.setText(mContext.getString(R.string.film_act_date, dateRange));
		holder.tv_read.setText(mContext.getString(R.string.film_act_read_count, item.getReadCount()));
		if (item.getStatus() == STATUS_RUNNING) {
			holder.tv_status.setText(R.string.film_act_status_running);
			holder.tv_status.setEnabled(true);
		} else {
			holder.tv_status.setText(R.string.film_act_status_end);
			holder.tv_status.setEnabled(false);
		}
		imageLoader.displayImage(item.getImageUrl(), holder.img_act, options);
		return convertView;
	}

	private static class ViewHolder {
		ImageView img_act;
		TextView tv_title;
		TextView tv_date;
		TextView tv_read;
		TextView tv_status;
	}
}
