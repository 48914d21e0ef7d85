/*
 * Shows a list of product image paths as swipeable pages in a ViewPager. Each page is an inflated
 * frame holding an ImageView and a loading spinner. The constructor copies the paths and builds
 * the image loader options once. instantiateItem turns a path into a display path and starts an
 * asynchronous load whose listener toggles the spinner and, on success, sizes the image to the
 * pager's measured height. destroyItem removes the same frame that instantiateItem returned, and
 * isViewFromObject uses that frame as the page key.
 */
package com.gl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gl.common.ImageUtil;
import com.gl.common.ImageUtility;
import com.gl.common.MemberConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.brivolix.shakemoment.R;

import java.util.ArrayList;

public class ProductImagePagerAdapter extends PagerAdapter {

	/**
	 * Filled with a copy of the caller's list, so later edits to that list do not change the page
	 * count of this adapter.
	 */
	private ArrayList<String> images;

	private LayoutInflater inflater;
	private Context mContext;

	private ImageLoader imageLoader;
	/**
	 * One placeholder drawable serves as the stub while loading, for an empty URI and on failure;
	 * loaded images are cached in memory and on disk.
	 */
	private DisplayImageOptions options;

	public ProductImagePagerAdapter(Context context, ArrayList<String> imageList) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		images = new ArrayList<String>();
		images.addAll(imageList);

		initOption();
	}

	/**
	 * Must run before any page is created because instantiateItem uses both imageLoader and
	 * options; the constructor calls it last.
	 */
	private void initOption() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_400_empty_image)
				.showImageForEmptyUri(R.drawable.default_400_empty_image)
				.showImageOnFail(R.drawable.default_400_empty_image)
				.cacheInMemory().cacheOnDisc()
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the frame view itself, so a view matches only the object returned for
		// its own page.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(final View container, final int position) {
		// Inflated with no parent; it is attached to the pager at the end of this method.
		FrameLayout imageLayout = (FrameLayout) inflater.inflate(
				R.layout.item_pager_image, null);
		final ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.goods_img);
		final ProgressBar spinner = (ProgressBar) imageLayout
				.findViewById(R.id.loading);
		// The shown path is derived from the raw list entry and the current screen type rather
		// than used as stored.
		String thumbnailImagePath = ImageUtil.createImagePath(
				images.get(position), MemberConstant.screen_type, false);
		imageLoader.displayImage(thumbnailImagePath, imageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						ImageView image = (ImageView) view;

						spinner.setVisibility(View.GONE);
						// scale the image to the pager height, keeping its aspect ratio
						ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
						// Width follows the bitmap's aspect ratio at the pager's height. Example:
						// pager height 800 and a 600x400 bitmap give 800 * 600 / 400 = 1200.
						// Multiplying before dividing keeps integer precision, and a pager not yet
						// measured gives 0 for both sizes.
						int targetHeight = container.getMeasuredHeight();
						int bitmapWidth = loadedImage.getWidth();
						int bitmapHeight = loadedImage.getHeight();
						int targetWidth = targetHeight * bitmapWidth / bitmapHeight;
						layoutParams.height = targetHeight;
						layoutParams.width = targetWidth;
						image.setLayoutParams(layoutParams);
						image.setImageBitmap(ImageUtility.zoomBitmap(
								loadedImage, targetWidth, targetHeight));
					}
				});

		((ViewPager) container).addView(imageLayout, 0);
		// This frame is the object later handed to destroyItem and isViewFromObject.
		return imageLayout;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the adapter saves no state of its own.
		return null;
	}
}
