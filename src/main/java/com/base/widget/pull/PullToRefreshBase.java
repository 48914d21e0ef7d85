package com.base.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolix.shakemoment.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新基类。顶部为提示头，内容View在顶部时下拉，超过头部高度松开即回调onRefresh()
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 下拉阻尼 */
	private static final float FRICTION = 2.0f;

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private T mRefreshableView;
	private LinearLayout mHeader;
	private TextView mHeaderLabel;
	private TextView mHeaderTime;
	private int mHeaderHeight;
	private int mTouchSlop;
	private float mInitialMotionY;
	private boolean mIsBeingDragged;
	private int mState = STATE_RESET;
	private OnRefreshListener mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);

		// 头部：提示 + 最后更新时间，初始时隐藏在顶部之上
		mHeader = new LinearLayout(context);
		mHeader.setOrientation(VERTICAL);
		mHeader.setGravity(Gravity.CENTER);
		mHeaderLabel = new TextView(context);
		mHeaderTime = new TextView(context);
		mHeader.addView(mHeaderLabel);
		mHeader.addView(mHeaderTime);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		lp.topMargin = -mHeaderHeight;
		addView(mHeader, lp);

		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setState(STATE_RESET);
	}

	/** 创建内容View */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否在顶部，可以开始下拉 */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** 刷新完成，收起头部并更新时间 */
	public void onRefreshComplete() {
		setState(STATE_RESET);
		setUpdateTime();
	}

	/** 头部显示"最后更新"时间为当前时间 */
	public void setUpdateTime() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
		mHeaderTime.setText(getContext().getString(R.string.base_pull_last_updated, time));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mState == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialMotionY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 内容未消费DOWN时由这里接收后续事件
			mInitialMotionY = ev.getY();
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			if (mIsBeingDragged) {
				int offset = (int) ((ev.getY() - mInitialMotionY) / FRICTION);
				setHeaderOffset(Math.max(offset, 0));
				setState(offset >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == STATE_RELEASE) {
					setState(STATE_REFRESHING);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
					}
				} else {
					setState(STATE_RESET);
				}
				return true;
			}
			break;
		}
		return false;
	}

	private void checkStartDrag(MotionEvent ev) {
		if (!mIsBeingDragged && ev.getY() - mInitialMotionY > mTouchSlop && isReadyForPull()) {
			mIsBeingDragged = true;
		}
	}

	/** 头部露出offset像素 */
	private void setHeaderOffset(int offset) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.topMargin = offset - mHeaderHeight;
		mHeader.setLayoutParams(lp);
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
		case STATE_RESET:
			setHeaderOffset(0);
			mHeaderLabel.setText(R.string.base_pull_label);
			break;
		case STATE_PULL:
			mHeaderLabel.setText(R.string.base_pull_label);
			break;
		case STATE_RELEASE:
			mHeaderLabel.setText(R.string.base_pull_release_label);
			break;
		case STATE_REFRESHING:
			setHeaderOffset(mHeaderHeight);
			mHeaderLabel.setText(R.string.base_pull_refreshing_label);
			break;
		}
	}

	/** 刷新回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}
