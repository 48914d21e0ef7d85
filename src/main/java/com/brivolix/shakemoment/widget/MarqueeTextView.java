package com.brivolix.shakemoment.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字
 * <p>
 * TextView 只有获得焦点时 ellipsize="marquee" 才会滚动；本控件始终返回已获得焦点，
 * 使布局中设置了 singleLine + ellipsize="marquee" 的文字不需要焦点也能一直滚动。
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 始终视为获得焦点，跑马灯才会滚动
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

	/**
	 * 失去焦点时不停止滚动
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	/**
	 * 窗口失去焦点（如弹出框）时不停止滚动
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			super.onWindowFocusChanged(hasWindowFocus);
		}
	}
}
