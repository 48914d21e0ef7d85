/*
 * Shows one image full screen and closes on any touch. onCreate reads path and the enter_tag mode
 * from the intent, then loadBitmap picks the source. Mode 0 decodes a local file and rotates it by
 * its stored orientation. Mode 1 downloads it with ImageLoader under a loading dialog. Any other
 * value shows nothing. Only the locally decoded bitmap is kept in bm and recycled in onDestroy.
 */
package com.brivolix.shakemoment.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.base.utility.LogCat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.utils.ImageUtil;
import com.brivolix.shakemoment.utils.ScreenUtil;
import com.brivolix.shakemoment.utils.Util;
import com.brivolix.shakemoment.widget.ImageLoadingDialog;

/**
 * 查看大图
 */
public class ImageShower extends BaseActivity {

	private ImageView image; // 图片显示
	private String path;
	private Bitmap bm = null;
	private int enter_mode = -1;
	public static final String ENTER_TAG = "enter_tag";	//传入大图模式
	public static final String SHOW_IMAGE = "path";	//传入大图的路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_shower); // 载入视图

		image = (ImageView) findViewById(R.id.show_image);
		// path is read from the extras bundle under the key path, the same text as SHOW_IMAGE.
		Bundle b = getIntent().getExtras();
		path = b.getString("path");
		enter_mode = getIntent().getIntExtra(ENTER_TAG, -1);
		loadBitmap();
	}

	/**
	 * 按enter_mode加载图片：0从本地路径读取，1从网络下载
	 */
	private void loadBitmap() {
		LogCat.i("TAG", "#! loadBitmap() ---> ");
		LogCat.i("TAG", "#! enter_mode ---> "+enter_mode);
		LogCat.i("TAG", "#! path ---> "+path);
		switch(enter_mode){
		case 0://从SD卡中读取图片
			// 先获取图片被旋转的角度
			if (!TextUtils.isEmpty(path)) {
				// The rotation angle is read from the file before decoding and then applied to the
				// decoded bitmap.
				int degree = Util.readPictureDegree(path);
				LogCat.i("TAG", "ImageShower  path: " + path);
				bm = Util.getImageByPath(path); // path是图片的sd卡路径
				// A failed decode leaves the view empty.
				if (bm != null) {
					// 旋转修正图片
					image.setImageBitmap(Util.rotaingImageView(degree, bm));
				}
			}
			break;
		case 1: //从网络上下载读取图片
			final ImageLoadingDialog dialog = new ImageLoadingDialog(this);
			dialog.show();
			// The dialog is dismissed in both the complete and the failed callback, so it closes
			// whatever the outcome.
			ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					if (loadedImage != null) {
						int target_width=ScreenUtil.getScreenWidthDip();
						// The height is always twice the width, whatever the image's own ratio; a
						// width of 360 gives 360 by 720. The scaled image is set as the view's
						// background, not its image source.
						int target_hight=target_width*2;
						LogCat.s("target_width:"+target_width+"----target_hight:"+target_hight);
						Bitmap btm2 = Bitmap.createScaledBitmap(loadedImage, target_width, target_hight, false); 
						BitmapDrawable bd = new BitmapDrawable(btm2);
						image.setBackgroundDrawable(bd);
					}
					dialog.dismiss();
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					dialog.dismiss();
				}
			});
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets a received bitmap on the view, and logs instead if the view is null.
	 */
	ImageUtil.ImageCallback mImgCallback = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(Bitmap bitmap,String imagePath) {
			try{
				image.setImageBitmap(bitmap);
			}catch(NullPointerException e){
				LogCat.e("ImageShower", "ImageView = null");
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bm != null) {
			bm.recycle(); // 销毁其占用的空间
			bm = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event closes the viewer and is consumed.
		this.finish();
		return true;
	}

}
