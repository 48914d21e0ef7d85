package com.gl.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 滑动标签页的页面适配器：每页一个视图(标签页中的Activity的窗口)，标题显示在PageSlidingTabStrip上
 */
public class PagerSlidingTabStripAdapter extends PagerAdapter {

	private final List<View> mViews;
	private final String[] mTitles;

	/**
	 * @param views 各页的视图
	 * @param titles 与视图一一对应的标题
	 */
	public PagerSlidingTabStripAdapter(List<View> views, String[] titles) {
		this.mViews = views;
		this.mTitles = titles;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (mTitles != null && position < mTitles.length) ? mTitles[position] : null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
