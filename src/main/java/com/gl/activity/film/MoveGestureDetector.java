package com.gl.activity.film;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 拖动手势探测(取自Almeros的android-gesture-detectors)：以所有手指的中心点为焦点，
 * 每次移动时通过getFocusDelta()给出焦点相对上一次的位移
 * 用法：在onTouch中调用onTouchEvent(event)，在OnMoveGestureListener.onMove中读取getFocusDelta()
 */
public class MoveGestureDetector {

	/**
	 * 拖动回调
	 */
	public interface OnMoveGestureListener {
		/**
		 * 焦点移动
		 * @return true 表示已处理此次位移，下次位移从当前事件算起
		 */
		public boolean onMove(MoveGestureDetector detector);
	}

	/**
	 * 空实现，按需重写
	 */
	public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			return false;
		}
	}

	/** 压力突降(手指将要抬起)时的事件不可靠，丢弃 */
	private static final float PRESSURE_THRESHOLD = 0.67f;

	private final OnMoveGestureListener mListener;

	private boolean mGestureInProgress;
	private MotionEvent mPrevEvent;
	private MotionEvent mCurrEvent;
	private float mCurrPressure;
	private float mPrevPressure;

	private PointF mFocusDeltaExternal = new PointF();

	/**
	 * @param context 调用方的Context(与android的GestureDetector一致)
	 */
	public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
		mListener = listener;
	}

	/**
	 * 传入触摸事件
	 * @return 总是true
	 */
	public boolean onTouchEvent(MotionEvent event) {
		final int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
		if (!mGestureInProgress) {
			handleStartProgressEvent(actionCode, event);
		} else {
			handleInProgressEvent(actionCode, event);
		}
		return true;
	}

	private void handleStartProgressEvent(int actionCode, MotionEvent event) {
		switch (actionCode) {
		case MotionEvent.ACTION_DOWN:
			resetState();
			mPrevEvent = MotionEvent.obtain(event);
			updateStateByEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			// 按下后的第一次移动开始手势
			if (mPrevEvent != null) {
				mGestureInProgress = true;
			}
			break;
		default:
			break;
		}
	}

	private void handleInProgressEvent(int actionCode, MotionEvent event) {
		switch (actionCode) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			resetState();
			break;
		case MotionEvent.ACTION_MOVE:
			updateStateByEvent(event);
			if (mPrevPressure <= 0 || mCurrPressure / mPrevPressure > PRESSURE_THRESHOLD) {
				final boolean updatePrevious = mListener.onMove(this);
				if (updatePrevious) {
					mPrevEvent.recycle();
					mPrevEvent = MotionEvent.obtain(event);
				}
			}
			break;
		default:
			break;
		}
	}

	private void updateStateByEvent(MotionEvent curr) {
		final MotionEvent prev = mPrevEvent;
		if (mCurrEvent != null) {
			mCurrEvent.recycle();
			mCurrEvent = null;
		}
		mCurrEvent = MotionEvent.obtain(curr);
		mCurrPressure = curr.getPressure(curr.getActionIndex());
		mPrevPressure = prev.getPressure(prev.getActionIndex());

		PointF currFocus = determineFocalPoint(curr);
		PointF prevFocus = determineFocalPoint(prev);
		// 手指数变化时焦点会跳变，此次不算位移
		boolean skipMove = prev.getPointerCount() != curr.getPointerCount();
		mFocusDeltaExternal = skipMove ? new PointF() : new PointF(currFocus.x - prevFocus.x, currFocus.y
				- prevFocus.y);
	}

	private void resetState() {
		if (mPrevEvent != null) {
			mPrevEvent.recycle();
			mPrevEvent = null;
		}
		if (mCurrEvent != null) {
			mCurrEvent.recycle();
			mCurrEvent = null;
		}
		mGestureInProgress = false;
	}

	/**
	 * 所有手指的中心点
	 */
	private PointF determineFocalPoint(MotionEvent e) {
		final int pCount = e.getPointerCount();
		float x = 0f;
		float y = 0f;
		for (int i = 0; i < pCount; i++) {
			x += e.getX(i);
			y += e.getY(i);
		}
		return new PointF(x / pCount, y / pCount);
	}

	/**
	 * 焦点相对上一次(onMove返回true时的事件)的位移
	 */
	public PointF getFocusDelta() {
		return mFocusDeltaExternal;
	}
}
