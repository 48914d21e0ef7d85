/*
 * Backs a grid of picked image paths in which one trailing entry stays at the end, because
 * appendToList inserts before it. Paths are added one at a time. Each cell shows the add-picture
 * drawable when its path is the literal "DEFAULT", and otherwise a bitmap decoded from the file at
 * 80x80. getList hands out the backing list itself, and every mutator calls notifyDataSetChanged
 * so the grid redraws.
 */
package com.brivolix.shakemoment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.base.utility.StringUtil;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class AddPicAdapter extends BaseAdapter {

	private ViewHolder holder;
	private LayoutInflater mInflater;
	private List<String> mList = new ArrayList<String>();
	private Handler handler;
	private Context context;
	
	public AddPicAdapter(Context context,Handler handler) {
		this.context=context;
		this.handler=handler;
		mInflater = LayoutInflater.from(context);
	}
	

	public List<String> getList() {
		return mList;
	}

	/**
	 * Empty or null paths are ignored. An empty list takes the path as its only entry; otherwise
	 * the path goes just before the last entry, so [a, DEFAULT] plus b becomes [a, b, DEFAULT].
	 */
	public void appendToList(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}

		if (mList.size() == 0) {
			mList.add(path);
		} else {
			// 添加到倒数第二的位置
			mList.add(mList.size() - 1, path);
		}

		notifyDataSetChanged();
	}

	/**
	 * Drops whatever entry is last; on an empty list remove(-1) throws IndexOutOfBoundsException.
	 */
	public void removeAddDefaultItem() {
		// 删除最后一个item/默认的添加item
		mList.remove(mList.size() - 1);
		notifyDataSetChanged();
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
		// Positions past the end yield null instead of throwing.
		return position > mList.size() - 1 ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_news_submit_grid__item,  null);
			holder.img =  (ImageView) convertView.findViewById(R.id.add_grid_image);
			convertView.setTag(holder);
		}
		// Clearing first keeps a recycled cell from showing the previous row's picture.
		holder.img.setImageBitmap(null);
		String path = mList.get(position);
		if (path.equals("DEFAULT")) {
			holder
					.img
					.setImageResource(R.drawable.add_pic_item);
		} else {
			 ImageSize targetSize = new ImageSize(80, 80); // result Bitmap will be fit to this size
			Bitmap bmp = ImageManager.loadImageSync(
					StringUtil
							.getFileUri(path),targetSize ,ImageManager.getNormalDisplayOptions());
			if (bmp != null) {
				holder.img
						.setImageBitmap(bmp);
			} else {
				holder.img
						.setImageBitmap(null);
			}
		}
		return convertView;
	}
	
	
	static class ViewHolder {
		ImageView img;
	}
	
}
