package com.gl.view.wheelview;

import android.content.Context;

/**
 * 以数组为数据的滚轮适配器（android-wheel），每一项为一个TextView
 * 
 * @param <T> 数组元素类型，显示其toString()
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	/** 数据 */
	private T items[];

	/**
	 * @param context
	 * @param items 各项数据
	 */
	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
