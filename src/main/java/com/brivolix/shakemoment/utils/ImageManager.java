package com.brivolix.shakemoment.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.base.utility.LogCat;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Universal-Image-Loader 的封装：初始化、显示选项、加载图片
 */
public class ImageManager {

	private static final String TAG = "ImageManager";

	private static ImageDownloader downloader;
	private static DisplayImageOptions normalOptions;
	private static DisplayImageOptions roundOptions;

	/**
	 * 初始化UIL(在Application中调用一次)
	 */
	public static void initImageLoader(Context context) {
		downloader = new BaseImageDownloader(context);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(downloader)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/** 普通图片：内存及磁盘缓存 */
	public static DisplayImageOptions getNormalDisplayOptions() {
		if (normalOptions == null) {
			normalOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return normalOptions;
	}

	/** 圆形图片(头像) */
	public static DisplayImageOptions getRoundDisplayOptions() {
		if (roundOptions == null) {
			roundOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.displayer(new BitmapDisplayer() {
						@Override
						public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
							Bitmap round = com.gl.common.ImageUtil.toRoundBitmap(bitmap);
							imageView.setImageBitmap(round);
							return round;
						}
					})
					.build();
		}
		return roundOptions;
	}

	public static void load(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, getNormalDisplayOptions());
	}

	public static void load(String uri, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	/** 加载圆形头像 */
	public static void loadHeadImg(String uri, ImageView imageView) {
		ImageLoader.getInstance().displayImage(uri, imageView, getRoundDisplayOptions());
	}

	/**
	 * 广告详情图：加载后缩放为 width x height 设为背景
	 */
	public static void loadAdImgDetail(String uri, final ImageView imageView, final int width, final int height) {
		ImageLoader.getInstance().loadImage(uri, new ImageSize(width, height), getNormalDisplayOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							Bitmap bm = Bitmap.createScaledBitmap(loadedImage, width, height, false);
							imageView.setBackgroundDrawable(new BitmapDrawable(imageView.getResources(), bm));
						}
					}
				});
	}

	/**
	 * 同步加载图片(在调用线程中解码)，先查内存缓存
	 * @return 图片，失败时为 null
	 */
	public static Bitmap loadImageSync(String uri, ImageSize targetSize, DisplayImageOptions options) {
		String key = MemoryCacheUtil.generateKey(uri, targetSize);
		Bitmap bmp = ImageLoader.getInstance().getMemoryCache().get(key);
		if (bmp != null && !bmp.isRecycled()) {
			return bmp;
		}
		try {
			ImageDecodingInfo info = new ImageDecodingInfo(key, uri, targetSize, ViewScaleType.FIT_INSIDE,
					downloader, options);
			bmp = new BaseImageDecoder(false).decode(info);
		} catch (Exception e) {
			LogCat.e(TAG, "loadImageSync " + uri + ": " + e.getMessage());
			return null;
		}
		if (bmp != null && options.isCacheInMemory()) {
			ImageLoader.getInstance().getMemoryCache().put(key, bmp);
		}
		return bmp;
	}
}
