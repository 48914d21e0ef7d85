package com.gl.view.xlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivolix.shakemoment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列瀑布流列表：条目依次放入较短的一列；在顶部下拉松开后刷新，滚动到底部或点击底部栏时加载更多
 */
public class XListView extends PLA_AdapterView<ListAdapter> {

	/**
	 * 刷新、加载更多的监听
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 下拉距离与手指移动距离之比的倒数 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int COLUMN_COUNT = 2;

	private ListAdapter mAdapter;
	private IXListViewListener mListViewListener;

	private final PullScrollView mScrollView;
	private final StaggeredColumns mColumns;
	/** 下拉头：可见高度随下拉变化 */
	private final FrameLayout mHeaderView;
	private final TextView mHeaderHint;
	private final ProgressBar mHeaderProgress;
	/** 下拉超过该高度松开即刷新 */
	private final int mHeaderHeight;
	/** 底部加载更多栏 */
	private final LinearLayout mFooterView;
	private final TextView mFooterHint;
	private final ProgressBar mFooterProgress;

	private boolean mPullRefreshing = false;
	private boolean mPullLoadEnable = false;
	private boolean mPullLoading = false;

	private final List<View> mItemViews = new ArrayList<View>();
	private final List<Integer> mItemViewTypes = new ArrayList<Integer>();

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutItems();
		}

		@Override
		public void onInvalidated() {
			layoutItems();
		}
	};

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = dp(8);
		mHeaderHeight = dp(60);

		mScrollView = new PullScrollView(context);
		mScrollView.setFillViewport(true);
		addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		mScrollView.addView(content, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 下拉头
		mHeaderView = new FrameLayout(context);
		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		headerContent.addView(mHeaderProgress);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		mHeaderHint.setPadding(padding, 0, padding, 0);
		headerContent.addView(mHeaderHint);
		mHeaderView.addView(headerContent, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight,
				Gravity.BOTTOM));
		content.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

		mColumns = new StaggeredColumns(context);
		mColumns.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
		content.addView(mColumns, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 底部加载更多
		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(padding, padding * 2, padding, padding * 2);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterView.addView(mFooterProgress);
		mFooterHint = new TextView(context);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterHint.setPadding(padding, 0, padding, 0);
		mFooterView.addView(mFooterHint);
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		content.addView(mFooterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		layoutItems();
	}

	/**
	 * 是否启用加载更多(显示底部栏)
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		if (!enable) {
			mPullLoading = false;
		}
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * 刷新结束，收起下拉头
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderVisibleHeight(0);
		}
	}

	/**
	 * 加载更多结束
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			updateFooter();
		}
	}

	/**
	 * 一列的宽度(未布局时为0)
	 */
	public int getColumnWidth() {
		return mColumns.getColumnWidth();
	}

	/**
	 * 按适配器重新生成条目，沿用同位置、同类型的旧条目视图
	 */
	private void layoutItems() {
		List<View> oldViews = new ArrayList<View>(mItemViews);
		List<Integer> oldTypes = new ArrayList<Integer>(mItemViewTypes);
		mItemViews.clear();
		mItemViewTypes.clear();
		mColumns.removeAllViews();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			int type = mAdapter.getItemViewType(i);
			View convertView = i < oldViews.size() && oldTypes.get(i) == type ? oldViews.get(i) : null;
			final View child = mAdapter.getView(i, convertView, mColumns);
			final int position = i;
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(child, position, mAdapter.getItemId(position));
				}
			});
			mItemViews.add(child);
			mItemViewTypes.add(type);
			mColumns.addView(child);
		}
		updateFooter();
	}

	private void updateFooter() {
		boolean show = mPullLoadEnable && mAdapter != null && mAdapter.getCount() > 0;
		mFooterView.setVisibility(show ? View.VISIBLE : View.GONE);
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setText(mPullLoading ? R.string.xlistview_header_hint_loading : R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		if (!mPullLoadEnable || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		updateFooter();
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
		if (mPullRefreshing) {
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(lp.height > mHeaderHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	/**
	 * 松开手指：下拉够高则刷新并停在刷新高度，否则收起
	 */
	private void releaseHeader() {
		if (!mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
			mPullRefreshing = true;
			if (mListViewListener != null) {
				mListViewListener.onRefresh();
			}
		}
		setHeaderVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
	}

	/**
	 * 处理下拉手势的滚动区：在顶部向下拖动时拉出下拉头，滚动到底部时加载更多
	 */
	private class PullScrollView extends ScrollView {
		private final int mTouchSlop;
		private float mDownY = -1;
		private float mLastY = -1;

		PullScrollView(Context context) {
			super(context);
			mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getRawY();
				mLastY = mDownY;
				break;
			case MotionEvent.ACTION_MOVE:
				if (getScrollY() == 0 && ev.getRawY() - mDownY > mTouchSlop) {
					return true;
				}
				break;
			default:
				break;
			}
			return super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				if (getScrollY() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
					setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO));
					return true;
				}
				break;
			default:
				mLastY = -1;
				if (getHeaderVisibleHeight() > 0) {
					releaseHeader();
				}
				break;
			}
			return super.onTouchEvent(ev);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			View content = getChildAt(0);
			if (t > oldt && content != null && mFooterView.getVisibility() == View.VISIBLE
					&& t + getHeight() >= content.getHeight() - mFooterView.getHeight()) {
				startLoadMore();
			}
		}
	}

	/**
	 * 两列瀑布布局：按顺序把每个条目放到当前较短的一列
	 */
	private static class StaggeredColumns extends ViewGroup {
		private int mColumnWidth;
		private int[] mLefts = new int[0];
		private int[] mTops = new int[0];

		StaggeredColumns(Context context) {
			super(context);
		}

		int getColumnWidth() {
			return mColumnWidth;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int innerWidth = width - getPaddingLeft() - getPaddingRight();
			mColumnWidth = Math.max(0, innerWidth / COLUMN_COUNT);
			int[] heights = new int[COLUMN_COUNT];
			int count = getChildCount();
			mLefts = new int[count];
			mTops = new int[count];
			int childWidthSpec = MeasureSpec.makeMeasureSpec(mColumnWidth, MeasureSpec.EXACTLY);
			int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				child.measure(childWidthSpec, childHeightSpec);
				int column = 0;
				for (int c = 1; c < COLUMN_COUNT; c++) {
					if (heights[c] < heights[column]) {
						column = c;
					}
				}
				mLefts[i] = getPaddingLeft() + column * mColumnWidth;
				mTops[i] = getPaddingTop() + heights[column];
				heights[column] += child.getMeasuredHeight();
			}
			int maxHeight = 0;
			for (int h : heights) {
				maxHeight = Math.max(maxHeight, h);
			}
			setMeasuredDimension(width, maxHeight + getPaddingTop() + getPaddingBottom());
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int count = Math.min(getChildCount(), mLefts.length);
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				child.layout(mLefts[i], mTops[i], mLefts[i] + child.getMeasuredWidth(),
						mTops[i] + child.getMeasuredHeight());
			}
		}
	}
}
