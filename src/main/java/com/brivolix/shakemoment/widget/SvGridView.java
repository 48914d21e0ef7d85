package com.brivolix.shakemoment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 中的 GridView
 * <p>
 * 自身不滚动，测量时展开全部行，由外层 ScrollView 滚动。
 */
public class SvGridView extends GridView {

	public SvGridView(Context context) {
		super(context);
	}

	public SvGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SvGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 高度按 AT_MOST 最大值测量，使所有项都显示出来
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
