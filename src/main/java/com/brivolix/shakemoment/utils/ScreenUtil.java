package com.brivolix.shakemoment.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸，HomeAct 启动时由 initScreen 初始化
 */
public class ScreenUtil {

	/** 屏幕宽、高(px)，未初始化前取系统默认值 */
	private static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	private static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
	private static float density = Resources.getSystem().getDisplayMetrics().density;

	public static void initScreen(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	/** 屏幕宽度(px) */
	public static int getScreenWidthDip() {
		return screenWidth;
	}

	/** 屏幕高度(px) */
	public static int getScreenHeightDip() {
		return screenHeight;
	}

	/** 广告图宽度(dp)：与屏幕同宽 */
	public static int getAdImgWidth() {
		return (int) (screenWidth / density);
	}

	/** 广告图高度(dp)：宽高比 2:1 */
	public static int getAdImgHeight() {
		return getAdImgWidth() / 2;
	}
}
