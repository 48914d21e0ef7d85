/*
 * Shows a list of CommentBean entries, each row giving the commenter's name, message and icon.
 * Callers fill it with appendToList and reset it with clear, and both notify the list to redraw.
 * getView reuses rows through a ViewHolder stored as the view's tag.
 */
package com.brivolix.shakemoment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.CommentBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表adapter
 */
public class CommentListAdapter extends BaseAdapter{

	private static final String TAG = "CommentListAdapter";
	private ViewHolder holder;
	private List<CommentBean> mList = new ArrayList<CommentBean>();
	LayoutInflater mInflater;
	private Context context;
	public CommentListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * A null batch is ignored; otherwise entries are added at the end in order, duplicates
	 * included.
	 */
	public void appendToList(List<CommentBean> mList) {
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

		// New rows are inflated once and their child views cached in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.activity_news_detail_comment_item, null);
			holder.tvMarkName = (TextView) convertView
					.findViewById(R.id.tv_mark_name);
			holder.tvMarkMessage = (TextView) convertView
					.findViewById(R.id.tv_mark_message);
			holder.ivMarkImage = (ImageView) convertView
					.findViewById(R.id.iv_mark_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommentBean cb = mList.get(position);
		// A null bean leaves the recycled row's previous texts and image in place.
		if (cb != null) {
			holder.tvMarkName.setText(cb.getMark_name());
			holder.tvMarkMessage.setText(cb.getMark_message());
			//设置评论图标
			String  img_url= cb.getMark_icon();
			// A non-empty icon URL is handed to ImageManager; an empty or null one shows the
			// placeholder drawable instead.
			if (!TextUtils.isEmpty(img_url)) {
				holder.ivMarkImage.setVisibility(View.VISIBLE);
				ImageManager.load(img_url, holder.ivMarkImage, ImageManager.getNormalDisplayOptions());
			}else{
				holder.ivMarkImage.setImageResource(R.drawable.default_480_125_empty_image);
			}
		}
		return convertView;
	}


	static class ViewHolder {
		TextView tvMarkName, tvMarkMessage; // 评论人昵称 ，留言内容
		ImageView ivMarkImage; // 评论图片

	}


}
