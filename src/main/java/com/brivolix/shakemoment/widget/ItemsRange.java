package com.brivolix.shakemoment.widget;

/**
 * 滚轮中一段连续项的范围（首项索引与项数），供 WheelView 计算可见项与回收视图
 */
class ItemsRange {
	/** 首项索引 */
	private int first;
	/** 项数 */
	private int count;

	/**
	 * 空范围
	 */
	public ItemsRange() {
		this(0, 0);
	}

	public ItemsRange(int first, int count) {
		this.first = first;
		this.count = count;
	}

	public int getFirst() {
		return first;
	}

	public int getLast() {
		return getFirst() + getCount() - 1;
	}

	public int getCount() {
		return count;
	}

	/**
	 * 索引是否在范围内
	 */
	public boolean contains(int index) {
		return index >= getFirst() && index <= getLast();
	}
}
