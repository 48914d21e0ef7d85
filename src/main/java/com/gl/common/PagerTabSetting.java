/*
 * Static helpers for tabbed screens: one starts an activity inside an ActivityGroup and returns
 * its window's decor view so it can be embedded as a page, and the other styles a
 * PageSlidingTabStrip.
 */
package com.gl.common;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.gl.view.PageSlidingTabStrip;

public class PagerTabSetting {
	
	public static View intentActView(ActivityGroup actGroup,Class<?> cls){
		
		Intent gotoActivity = new Intent(actGroup, cls);
		gotoActivity.putExtra("NOT_HEAD", true);//是否有Title
		// The class name serves as the activity id in the group's LocalActivityManager, and the
		// returned decor view is the whole window content to place in a page.
		Window win = actGroup.getLocalActivityManager().startActivity(cls.getName(), gotoActivity);
		return win.getDecorView();
	}
	
	/**
	 * 初始化TabBar
	 * @param context
	 * @param pagerTabView
	 */
	public static void setTabsValue(Context context,PageSlidingTabStrip pagerTabView) {
		// 设置Tab是均匀分布的
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Sizes are converted from dp and sp with the device's display metrics, so the 1dp
		// underline, 4dp indicator and 16sp text scale with screen density; setTabBackground(0)
		// passes no background resource.
		pagerTabView.setShouldExpand(true);

		// 设置Tab分割线的颜色
		pagerTabView.setDividerColor(Color.TRANSPARENT);

		// 设置Tab底部线的高度
		pagerTabView.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));

		// 设置Tab Indicator的高度
		pagerTabView.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));

		// 设置Tab标题文字的大小
		pagerTabView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));

		// 设置Tab Indicator的颜色
		pagerTabView.setIndicatorColor(Color.parseColor("#45c01a"));
		
		
		// 设置选中Tab文字的颜色
		pagerTabView.setSelectedTextColor(Color.parseColor("#45c01a"));

		// 取消点击Tab时的背景色
		pagerTabView.setTabBackground(0);
	}

}
