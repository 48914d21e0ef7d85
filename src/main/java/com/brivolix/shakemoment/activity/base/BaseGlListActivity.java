/*
 * List base screen built around a pull-to-refresh list and three status panels for loading,
 * failure and empty. Pulling down calls reloadList, which resets the paging counters and calls the
 * loadList hook; reaching the last item calls loadList for the next page, guarded by isLoading.
 * Tapping the failure panel shows the loading panel and reloads. The show methods switch which of
 * the four views is visible and need initView to have run first.
 */
package com.brivolix.shakemoment.activity.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;

/**
 * 基础的列表页面
 */
public class BaseGlListActivity extends BaseGlActivity implements
		AdapterView.OnItemClickListener {
	
	//列表
	protected PullToRefreshListView mListView;
	
	//错误页面
	protected LinearLayout mLoadingFailureLayout;
	
	//加载中
	protected LinearLayout mRequestLayout;
	
	//为空
	protected LinearLayout mEmptyLayout;
	
	/**
	 * Paging state: reloadList resets it to page 1 and zero items, and it is left for loadList
	 * overrides to use.
	 */
	protected int nextPageNumber = 1;
	protected long totelItemCount = 0;
	
	//标记当前是否正在加载加载更多数据
	protected static boolean isLoading = false;

	@Override
	public void onClick(View v) {
		// The superclass handles the back image first; this adds the retry from the failure panel.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.loading_failure_layout:
			showRequestLayout();
			reloadList();
			break;

		default:
			break;
		}

	}

	@Override
	protected void initView() {
		// With the NOT_HEAD extra set to true, the back image is not bound.
		if (!getIntent().getBooleanExtra("NOT_HEAD", false)) {
			super.initView();
		}
		mListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reloadList();
					}
				});
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// isLoading is static, so one flag is shared by every list screen; this class only
				// ever sets it to true, right before loadList.
				if(!isLoading) {
					isLoading = true;
					loadList();
				}
			}
		});

		mListView.setOnItemClickListener(this);

		mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
		mLoadingFailureLayout.setOnClickListener(this);

		mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
	}

	/**
	 * Hook for subclasses to fetch a page; empty here.
	 */
	protected void loadList() {

	}

	/**
	 * 刷新列表
	 * 
	 */
	protected void reloadList() {
		cleanItems();
		loadList();
	}

	private void cleanItems() {
		nextPageNumber = 1;
		totelItemCount = 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	protected void showListView() {
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	protected void showEmptyLayout() {
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves the failure panel's visibility unchanged.
	 */
	protected void showRequestLayout() {
		mListView.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
		mRequestLayout.setVisibility(View.VISIBLE);
	}

	protected void showLoadFailLayout() {
		mListView.setVisibility(View.GONE);
		mRequestLayout.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.VISIBLE);
	}

}
