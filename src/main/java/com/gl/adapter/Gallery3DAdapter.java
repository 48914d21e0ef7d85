package com.gl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.gl.entry.AgentShowItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivolix.shakemoment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户展示的3D画廊：每张商户图片一页
 */
@SuppressWarnings("deprecation")
public class Gallery3DAdapter extends BaseAdapter {

	/** 图片的宽高(dp) */
	private static final int IMAGE_WIDTH_DP = 240;
	private static final int IMAGE_HEIGHT_DP = 320;

	private final Context mContext;
	private final List<AgentShowItem> mPhotos = new ArrayList<AgentShowItem>();
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;
	private final int imageWidth;
	private final int imageHeight;

	public Gallery3DAdapter(Context context) {
		this.mContext = context;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_400_empty_image)
				.showImageForEmptyUri(R.drawable.default_400_empty_image)
				.showImageOnFail(R.drawable.default_400_empty_image)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_WIDTH_DP,
				context.getResources().getDisplayMetrics());
		imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_HEIGHT_DP,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * 用新取得的图片替换画廊内容
	 */
	public void updateData(ArrayList<AgentShowItem> photos) {
		mPhotos.clear();
		if (photos != null) {
			mPhotos.addAll(photos);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPhotos.size();
	}

	@Override
	public Object getItem(int position) {
		return (position >= 0 && position < mPhotos.size()) ? mPhotos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
		}
		String pic = mPhotos.get(position).getShowPic();
		imageLoader.displayImage(TextUtils.isEmpty(pic) ? null : pic, imageView, options);
		return imageView;
	}
}
