package com.brivolix.shakemoment.widget;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
	
	/**
	 * Callback method to be invoked when current item changed 将要选中的项的索引
	 * @param wheel the wheel view whose state has changed 被移动的滚动项
	 * @param oldValue the old value of current item 被选中项
	 * @param newValue the new value of current item 当前将要选中的项
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
