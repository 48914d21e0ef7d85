/*
 * Derives size variants and bare names from image paths by working on the text alone, never
 * touching the file. Also crops bitmaps into circles on a transparent canvas.
 */
package com.gl.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.base.utility.LogCat;

public class ImageUtil {

	public static final String SMALL = "_s";
	public static final String MIDDLE = "_m";
	public static final String LARGE = "_l";
	public static final String IMAGE_JPG = ".jpg";
	public static final String IMAGE_PNG = ".png";
	public static final String THUMB = "_thumb";
	
	/**
	 * 获取展示的图片地址imagePath _s _m _l._jpg/._png
	 * @param oldImagePath 图片地址
	 * @param screenType 屏幕分辨率 _s _m _l 分辨率
	 * @param is_thumb 是否是缩略图
	 */
	public static String createImagePath(String oldImagePath, int screenType,
			boolean is_thumb) {
		// Null, empty or non-image paths give null. The isEmpty check comes first, so
		// isImageFormat never sees null.
		if (TextUtils.isEmpty(oldImagePath)||!isImageFormat(oldImagePath)) {
			return null;
		}

		StringBuffer sb = new StringBuffer(oldImagePath);
		
		// screenType 3 keeps the original path unchanged
		if (screenType != 3) {
			// For screenType 0 to 2 the result is the whole old path plus an optional _thumb, a
			// size tag and a new extension. For example, "a/b.jpg" with type 1 and thumb true
			// gives "a/b.jpg_thumb_m.jpg". Any other value except 3 adds no size tag.
			if (is_thumb) {
				sb.append(THUMB);
			}

			switch (screenType) {
				case 0:
					sb.append(SMALL);
					break;
				case 1:
					sb.append(MIDDLE);
					break;
				case 2:
				case 3:
					sb.append(LARGE);
					break;
			}

			// Only .jpg or .JPG sources get .jpg appended; .png, .PNG and .bmp sources all get
			// .png.
			if (oldImagePath.endsWith(".jpg") || oldImagePath.endsWith(".JPG")) {
				sb.append(IMAGE_JPG);
			} else {
				sb.append(IMAGE_PNG);
			}
		}

		return sb.toString();
	}

	/**
	 * 判断是否是图片格式
	 * 
	 * @param imagePath
	 * @return 是否以图片扩展名结尾
	 */
	public static boolean isImageFormat(String imagePath) {
		// Case matters: ".Jpg" and ".BMP" are not accepted, and a null path throws.
		if (imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG")
				|| imagePath.endsWith(".png") || imagePath.endsWith(".PNG")
				|| imagePath.endsWith(".bmp")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取图片名字
	 * @param imagePath
	 * @return imagePic
	 */
	public static String getPictureName(String imagePath){
		String imagePic = null;
		LogCat.s("imagePath = " + imagePath);
		if(!TextUtils.isEmpty(imagePath)){
			int index1 = imagePath.lastIndexOf("/");
			int index2 = imagePath.lastIndexOf(".");
			if(index2 >= index1){
				LogCat.s("name = " + imagePath.substring(index1+1, index2));
				imagePic = imagePath.substring(index1+1, index2);
			}
		}
		return imagePic;
	}
	
	public static Bitmap toRoundBitmap(Bitmap bitmap) {  
        if(bitmap == null){
        	return null;
        }
        int width = bitmap.getWidth();  
        int height = bitmap.getHeight();  
        float roundPx;  
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;  
        // Portrait or square bitmaps keep their top square; landscape ones keep a horizontally
        // centred square.
        if (width <= height) {  
            // This is integer division, so a 201-pixel side gives radius 100.
            roundPx = width / 2;  

            left = 0;  
            top = 0;  
            right = width;  
            bottom = width;  

            height = width;  

            dst_left = 0;  
            dst_top = 0;  
            dst_right = width;  
            dst_bottom = width;  
        } else {  
            roundPx = height / 2;  

            // For a 300x200 bitmap, clip is 50, so source (50,0,250,200) maps onto a 200x200
            // output with radius 100.
            float clip = (width - height) / 2;  

            left = clip;  
            right = width - clip;  
            top = 0;  
            bottom = height;  
            width = height;  

            dst_left = 0;  
            dst_top = 0;  
            dst_right = height;  
            dst_bottom = height;  
        }  
          
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(output);  
  
        // Only this colour's opaque alpha matters, since SRC_IN replaces its RGB with the bitmap's
        // pixels.
        final int color = 0xff424242;  
        final Paint paint = new Paint();  
        final Rect src = new Rect((int) left, (int) top, (int) right,  
                (int) bottom);  
        final Rect dst = new Rect((int) dst_left, (int) dst_top,  
                (int) dst_right, (int) dst_bottom);  
        final RectF rectF = new RectF(dst);  
  
        paint.setAntiAlias(true);  
  
        // Clears to fully transparent, then draws an opaque circle. SRC_IN then keeps the bitmap
        // only inside that circle, leaving the corners transparent.
        canvas.drawARGB(0, 0, 0, 0);  
        paint.setColor(color);  
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
  
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        canvas.drawBitmap(bitmap, src, dst, paint);  
  
        return output;  
    } 
}
