/*
 * Feeds an ad carousel that appears endless: getCount reports Integer.MAX_VALUE, and every
 * position is wrapped onto the ad list with a modulo. Each bind looks the ad image up first in a
 * static Hashtable shared by all instances, then in ImageCacheManager. Only then does the
 * universal image loader fetch it, and the result is stored in both caches. getCachedAdsBm lets
 * other code read that static table by URL.
 */
package com.brivolix.shakemoment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.base.imagecache.ImageCacheManager;
import com.base.utility.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.bean.AdBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class HomeGalleryAdapter extends BaseAdapter {

	private ViewHolder holder;

	private List<AdBean> mAdList = new ArrayList<AdBean>();

	private LayoutInflater mInflater;

	// 缓存轮播图
	private static Hashtable<String, Bitmap> cachedAds = new Hashtable<String, Bitmap>();

	public HomeGalleryAdapter(Context context) {
		super();
		mInflater = LayoutInflater.from(context);
	}

	public HomeGalleryAdapter(Context context, boolean isNetworkAvailble) {
		super();
		mInflater = LayoutInflater.from(context);
	}

	public  static Bitmap getCachedAdsBm(String url) {
		return cachedAds.get(url);
	}

	public void appendToList(List<AdBean> mAdList) {
		if (mAdList != null) {
			this.mAdList.addAll(mAdList);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		mAdList.clear();
		notifyDataSetChanged();
	}

	public int getListSize() {
		return mAdList.size();
	}

	@Override
	public int getCount() {
		// Lets the gallery scroll practically without end; the real number of ads comes from
		// getListSize.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Position 7 with 3 ads maps to index 1; with no ads the modulo by zero throws
		// ArithmeticException.
		return mAdList.get(position % mAdList.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, and convertView is never reused.
		holder = new ViewHolder();

		View itemView = mInflater.inflate(R.layout.activity_home_gallery_item,
				null);
		holder.img = (ImageView) itemView.findViewById(R.id.gallery_image);
		itemView.setTag(holder);

		// With an empty list the view is returned with no image set.
		if (mAdList.size() > 0) {
			AdBean ab = mAdList.get(position % mAdList.size());
			if (ab != null) {
				final String url = ab.getAdFileName();
				if (StringUtil.isNotEmpty(url)) {

					Bitmap cached = cachedAds.get(url);
					if (cachedAds.containsKey(url) && cached != null) {
						holder.img.setImageBitmap(cached);
					} else {
						Bitmap bitmap = ImageCacheManager.getBitmap(url);
						if (bitmap != null) {
							holder.img.setImageBitmap(bitmap);
						} else {
							ImageLoader.getInstance().displayImage(url,
									holder.img,
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											super.onLoadingComplete(imageUri,
													view, loadedImage);
											// Storing the loaded bitmap under the captured URL
											// lets later binds of the same ad hit the first cache
											// without loading again.
											cachedAds.put(url, loadedImage);
											ImageCacheManager.addBitmap(url, loadedImage);
										}
									});
						}
					}
				}
			}
		}
		return itemView;
	}

	static class ViewHolder {
		ImageView img;
	}
}
