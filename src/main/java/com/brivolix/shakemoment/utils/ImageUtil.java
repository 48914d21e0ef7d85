package com.brivolix.shakemoment.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * 列表缩略图异步加载：ImageView 以图片地址为tag，加载完成后经 ImageCallback 回调按tag找回控件
 */
public class ImageUtil {

	/** 图片加载完成回调 */
	public interface ImageCallback {
		void loadImage(Bitmap bitmap, String imagePath);
	}

	/**
	 * 异步加载缩略图
	 * @param imagePath 图片地址
	 * @param imageView 显示的控件(tag 设为 imagePath)
	 * @param context 上下文
	 * @param callback 加载完成回调
	 * @param isRound 是否裁成圆形(头像)
	 */
	public static void setThumbnailView(String imagePath, ImageView imageView, Context context,
			final ImageCallback callback, final boolean isRound) {
		imageView.setTag(imagePath);
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}
		ImageLoader.getInstance().loadImage(imagePath, ImageManager.getNormalDisplayOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null && callback != null) {
							callback.loadImage(isRound ? com.gl.common.ImageUtil.toRoundBitmap(loadedImage)
									: loadedImage, imageUri);
						}
					}
				});
	}
}
