package com.brivolix.shakemoment.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.NewsBean;
import com.brivolix.shakemoment.bean.NewsDataBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 报料列表adapter：发布人头像、昵称、时间、内容、附件缩略图(最多3个)、跟帖数
 */
public class NewsAdapter extends BaseAdapter {

	private List<NewsBean> newsList = new ArrayList<NewsBean>();
	private ViewHolder holder;
	private LayoutInflater mInflater;
	private Activity context;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	static class ViewHolder {
		ImageView ivAvatar;
		TextView tvUser;
		TextView tvTime;
		TextView tvContent;
		TextView tvCommentCount;
		LinearLayout imgLayout;
		ImageView[] imgs;
	}

	public NewsAdapter(Activity context) {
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
		return position >= 0 && position < newsList.size() ? newsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_news_item_layout, null);
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tvUser = (TextView) convertView.findViewById(R.id.tv_user);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvCommentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.imgLayout = (LinearLayout) convertView.findViewById(R.id.img_layout);
			holder.imgs = new ImageView[] { (ImageView) convertView.findViewById(R.id.img1),
					(ImageView) convertView.findViewById(R.id.img2),
					(ImageView) convertView.findViewById(R.id.img3) };
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsBean nb = newsList.get(position);
		if (nb != null) {
			holder.ivAvatar.setImageResource(R.drawable.default_head);
			if (!TextUtils.isEmpty(nb.getNews_user_avatar())) {
				ImageManager.loadHeadImg(nb.getNews_user_avatar(), holder.ivAvatar);
			}
			holder.tvUser.setText(nb.getNews_promulgator());
			holder.tvTime.setText(formatTime(nb.getNews_time()));
			holder.tvContent.setText(nb.getNews_content());
			holder.tvCommentCount.setText(context.getString(R.string.news_comment_count, nb.getNews_comment_count()));
			setBitmap(nb.getSubList(), holder.imgLayout, holder.imgs);
		}
		return convertView;
	}

	/**
	 * 附件缩略图：有几个显示几个(最多3个)，没有附件时隐藏
	 */
	private void setBitmap(List<NewsDataBean> ndbList, LinearLayout imgLayout, ImageView[] imgs) {
		int count = ndbList == null ? 0 : ndbList.size();
		imgLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < imgs.length; i++) {
			imgs[i].setImageBitmap(null);
			if (i < count) {
				imgs[i].setVisibility(View.VISIBLE);
				String thumbUrl = ndbList.get(i).getThumburl();
				if (!TextUtils.isEmpty(thumbUrl)) {
					ImageManager.load(thumbUrl, imgs[i], ImageManager.getNormalDisplayOptions());
				}
			} else {
				imgs[i].setVisibility(count > 0 ? View.INVISIBLE : View.GONE);
			}
		}
	}

	/**
	 * 发布时间：unix秒数格式化为"yyyy-MM-dd HH:mm"，其它格式原样显示
	 */
	private String formatTime(String newsTime) {
		if (TextUtils.isEmpty(newsTime)) {
			return "";
		}
		String time = newsTime.trim();
		if (time.matches("\\d+")) {
			return sdf.format(new Date(Long.parseLong(time) * 1000));
		}
		return time;
	}
}
