package com.brivolix.shakemoment.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * WheelView 的视图回收器：移出可见范围的项放入缓存，供适配器的 convertView 复用
 */
class WheelRecycle {
	/** 缓存的普通项 */
	private List<View> items;
	/** 缓存的空项（非循环滚轮首尾之外的项） */
	private List<View> emptyItems;
	private WheelView wheel;

	public WheelRecycle(WheelView wheel) {
		this.wheel = wheel;
	}

	/**
	 * 回收布局中不在范围内的项
	 * @param layout 项所在的布局
	 * @param firstItem 布局中第一项的索引
	 * @param range 要保留的范围
	 * @return 回收后布局中第一项的索引
	 */
	public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
		int index = firstItem;
		for (int i = 0; i < layout.getChildCount();) {
			if (!range.contains(index)) {
				recycleView(layout.getChildAt(i), index);
				layout.removeViewAt(i);
				if (i == 0) { // 移除的是第一项
					firstItem++;
				}
			} else {
				i++; // 下一项
			}
			index++;
		}
		return firstItem;
	}

	/** 取一个缓存的普通项，没有时返回 null */
	public View getItem() {
		return getCachedView(items);
	}

	/** 取一个缓存的空项，没有时返回 null */
	public View getEmptyItem() {
		return getCachedView(emptyItems);
	}

	/** 清空缓存 */
	public void clearAll() {
		if (items != null) {
			items.clear();
		}
		if (emptyItems != null) {
			emptyItems.clear();
		}
	}

	private List<View> addView(View view, List<View> cache) {
		if (cache == null) {
			cache = new LinkedList<View>();
		}
		cache.add(view);
		return cache;
	}

	private void recycleView(View view, int index) {
		int count = wheel.getViewAdapter() != null ? wheel.getViewAdapter().getItemsCount() : 0;
		if ((index < 0 || index >= count) && !wheel.isCyclic() || count == 0) {
			// 空项
			emptyItems = addView(view, emptyItems);
		} else {
			items = addView(view, items);
		}
	}

	private View getCachedView(List<View> cache) {
		if (cache != null && cache.size() > 0) {
			View view = cache.get(0);
			cache.remove(0);
			return view;
		}
		return null;
	}
}
