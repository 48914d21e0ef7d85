package com.gl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 包着横向滑动控件(如影片海报条)的ScrollView：只有竖向滑动大于横向滑动时才拦截触摸事件，
 * 横向拖动交给子控件处理
 */
public class WrapScrollView extends ScrollView {

	private float mDownX;
	private float mDownY;

	public WrapScrollView(Context context) {
		super(context);
	}

	public WrapScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// 横向滑动为主时不拦截
			if (dx > dy) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
