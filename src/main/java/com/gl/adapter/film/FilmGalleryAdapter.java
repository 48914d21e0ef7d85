package com.gl.adapter.film;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gl.entry.FilmItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.brivolix.shakemoment.R;

import java.util.ArrayList;

public class FilmGalleryAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<FilmItem> mFilms;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/** 选中的影片 */
	private int mSelectIndex = 0;

	public FilmGalleryAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mFilms = new ArrayList<FilmItem>();
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_100_empty_image)
				.showImageForEmptyUri(R.drawable.default_100_empty_image)
				.showImageOnFail(R.drawable.default_100_empty_image).cacheInMemory().cacheOnDisc()
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		return mFilms.size();
	}

	@Override
	public FilmItem getItem(int position) {
		return mFilms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.movie_film_gallery_item, parent, false);
			holder = new ViewHolder();
			holder.img_poster = (ImageView) convertView.findViewById(R.id.film_gallery_poster);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FilmItem item = getItem(position);
		imageLoader.displayImage(item.getThumbnail(), holder.img_poster, options);
		// 选中的影片加框
		convertView.setSelected(position == mSelectIndex);
		return convertView;
	}

	/**
	 * 换成新的影片列表
	 */
	public void updateData(ArrayList<FilmItem> list) {
		if (list != null) {
			mFilms.clear();
			mFilms.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置选中的影片
	 */
	public void setSelectIndex(int index) {
		if (mSelectIndex != index) {
			mSelectIndex = index;
			notifyDataSetChanged();
		}
	}

	private static class ViewHolder {
		ImageView img_poster;
	}
}
