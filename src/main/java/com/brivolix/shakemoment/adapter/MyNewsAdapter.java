/*
 * Lists NewsBean entries, each with a review-status badge, a date split over two labels, the text
 * and up to three thumbnails. appendToList and clear change the backing list and notify the list
 * view. getView binds recycled rows through a ViewHolder and passes the item's NewsDataBean
 * sub-list to setBitmap. setBitmap fills one, two or three thumbnail slots or hides the image
 * strip entirely.
 */
package com.brivolix.shakemoment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.base.utility.StringUtil;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.NewsBean;
import com.brivolix.shakemoment.bean.NewsDataBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class MyNewsAdapter extends BaseAdapter {
	private List<NewsBean> newsList;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;
	LayoutInflater mInflater;
	private Context context;
	private static final String TAG = "NewsAdapter";

	static class ViewHolder {
		TextView tvContent;
		TextView tvStatus;
		TextView tvTimeDay;
		TextView tvTimeMon;
		LinearLayout imgLayout;
		ImageView img1;
		ImageView img2;
		ImageView img3;
	}
	public MyNewsAdapter(Context context) {
		newsList = new ArrayList<NewsBean>();
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	public void appendToList(List<NewsBean> list) {
		if (list != null) {
			newsList.addAll(list);
			notifyDataSetChanged();
		}
	}
	public void clear() {
		newsList.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return newsList.size();
	}
	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after clear.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_mynews_item_layout, null);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tvTimeDay = (TextView)convertView.findViewById(R.id.tv_time_day);
			holder.tvTimeMon = (TextView)convertView.findViewById(R.id.tv_time_mon);
			holder.imgLayout = (LinearLayout)convertView.findViewById(R.id.img_layout);
			holder.img1 = (ImageView)convertView.findViewById(R.id.img1);
			holder.img2 = (ImageView)convertView.findViewById(R.id.img2);
			holder.img3 = (ImageView)convertView.findViewById(R.id.img3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When the list is empty, nothing is bound and the inflated row is returned as it is.
		if (newsList.size() > 0) {
			NewsBean nb = newsList.get(position);
			if (nb != null) {
				// Only state 0 gets the pending badge; any other value gets the accepted badge.
				if (nb.getNews_states() == 0)  {//未审核
					holder.tvStatus.setText(context.getResources().getString(R.string.common_tips_check));
					holder.tvStatus.setBackgroundResource(R.drawable.btn_check);
				}
				else {//已审核
					holder.tvStatus.setText(context.getResources().getString(R.string.common_tips_accept));
					holder.tvStatus.setBackgroundResource(R.drawable.btn_accept);
				}
				// Both date labels are filled from the same news_time through two StringUtil
				// helpers, one value per label.
				holder.tvTimeMon.setText(StringUtil.getNewsDateMon(nb.getNews_time()));
				holder.tvTimeDay.setText(StringUtil.getNewsDateDay(nb.getNews_time()));
				LogCat.i(TAG, "#! ----> "+nb.getNews_time());
				holder.tvContent.setText(nb.getNews_content());
				//图文混排图片显示
				List<NewsDataBean> ndbList = nb.getSubList();
                // The image strip is reset on every bind, including rows with no sub-list, so a
                // recycled row drops the previous item's thumbnails.
                setBitmap(ndbList,holder.imgLayout, holder.img1,holder.img2,holder.img3);

			}
		}
		return convertView;
	}
	/**
	 * Matches thumbnails to the three fixed ImageViews by list size. A null or empty list hides
	 * the strip and all three views and clears their bitmaps. For sizes 1 to 3, the strip and all
	 * three views are made visible. Slots past the list size, and entries with an empty thumburl,
	 * get a null bitmap, and the rest are loaded through ImageManager; for example, two entries
	 * load img1 and img2 and blank img3. A longer list matches no case, so the views are shown
	 * with whatever images they already held.
	 */
	private void  setBitmap( List<NewsDataBean> ndbList,LinearLayout imgLayout, ImageView img1,ImageView img2,ImageView img3){
		if(ndbList!=null&&ndbList.size()>0){
			imgLayout.setVisibility(View.VISIBLE);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			switch (ndbList.size()) {
				case 1:
					String thumbUrl =ndbList.get(0).getThumburl();
					// An empty thumburl clears the slot instead of loading, so a recycled view
					// does not show an older picture there.
					if(TextUtils.isEmpty(thumbUrl)){
						img1.setImageBitmap(null);
					}
					else{
						ImageManager.load(thumbUrl, img1,
								ImageManager.getNormalDisplayOptions());
					}
					// Unused slots stay visible but are blanked.
					img2.setImageBitmap(null);
					img3.setImageBitmap(null);
					break;
				case 2:
					String thumbUrl1 =ndbList.get(0).getThumburl();
					if(TextUtils.isEmpty(thumbUrl1)){
						img1.setImageBitmap(null);
					}
					else{
						ImageManager.load(thumbUrl1, img1,
								ImageManager.getNormalDisplayOptions());
					}

					String thumbUrl2 =ndbList.get(1).getThumburl();
					if(TextUtils.isEmpty(thumbUrl2)){
						img2.setImageBitmap(null);
					}
					else{
						ImageManager.load(thumbUrl2, img2,
								ImageManager.getNormalDisplayOptions());
					}

					img3.setImageBitmap(null);
					break;
				case 3:
					// Three entries fill the three slots in list order, and each empty URL clears
					// only its own slot.
					String thumbUrl4 =ndbList.get(0).getThumburl();
					if(TextUtils.isEmpty(thumbUrl4)){
						img1.setImageBitmap(null);
					}
					else{
						ImageManager.load(thumbUrl4, img1,
								ImageManager.getNormalDisplayOptions());
					}

					String thumbUrl5 =ndbList.get(1).getThumburl();
					if(TextUtils.isEmpty(thumbUrl5)){
						img2.setImageBitmap(null);
					}
					else{
						ImageManager.load(thumbUrl5, img2,
								ImageManager.getNormalDisplayOptions());
					}

					String thumbUrl6 =ndbList.get(2).getThumburl();
					if(TextUtils.isEmpty(thumbUrl6)){
						img3.setImageBitmap(null);
					}
					else{
						ImageManager.load(thumbUrl6, img3,
								ImageManager.getNormalDisplayOptions());
					}
					break;
			}
		}
		else{
			// GONE rather than INVISIBLE, so a row without images reserves no space for the strip.
			imgLayout.setVisibility(View.GONE);
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			// Bitmaps are cleared as well, so the hidden views no longer hold the previous row's
			// images.
			img1.setImageBitmap(null);
			img2.setImageBitmap(null);
			img3.setImageBitmap(null);
		}
	}

}
