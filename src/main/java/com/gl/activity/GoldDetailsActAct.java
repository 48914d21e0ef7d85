/*
 * Shows a paged, pull-to-refresh list of coin detail records for the user id stored in shared
 * preferences. Each request goes through SendRequest with a message id, and the JSON reply comes
 * back on the handler. There, GET_MYACTIVE_LIST_UP clears the adapter before appending and
 * GET_MYACTIVE_LIST_DOWN only appends. currentPage and isLoadingNextPage are shared between the
 * listeners and the result handler, which advances the page after each non-empty reply.
 */
package com.gl.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;
import com.brivolix.shakemoment.adapter.GoldDetailsAdapter;
import com.brivolix.shakemoment.bean.MyActiveBean;
import com.brivolix.shakemoment.bean.MyActiveResultBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;

import java.util.List;

public class GoldDetailsActAct extends BaseGlActivity {

	/**
	 * These ids double as msg.what values, and handleMessage uses them to choose between replacing
	 * the list (UP) and appending to it (DOWN).
	 */
	private static final int GET_MYACTIVE_LIST_UP = 1010;	// 获取列表 刷新第一页
	private static final int GET_MYACTIVE_LIST_DOWN = 1110; // 获取列表 加载下一页
	private GoldDetailsAdapter mAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private TextView tvNoData;
	private String user_id;
	private int currentPage = 1;
	/**
	 * Lets only one next-page request run at a time; the result handler clears it after every
	 * reply, including failed ones.
	 */
	private boolean isLoadingNextPage = false; // 是否正在请求下一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_information);
		SharedPreferences mSharedPreferences = getSharedPreferences("userinfo", 0);
		// If no id is stored, an empty string is sent as the user id.
		user_id = mSharedPreferences.getString("SP_USER_ID", "");
		initView();
		// The first load uses the UP id, so the adapter is cleared before the first page goes in.
		sendGetMyActiceListRequest(currentPage, 20, GET_MYACTIVE_LIST_UP, false);
	}
	
	  /**
     * 初始化视图
     */
    @Override
    protected void initView() {
    	super.initView();
    	TextView pageTitle = (TextView) findViewById(R.id.top_bar_title);
    	pageTitle.setText("摇币明细");
    	mAdapter = new GoldDetailsAdapter(this);
    	
		tvNoData = (TextView) findViewById(R.id.tv_noData);
		// The empty view shows the loading text until the first reply; after that the result
		// handler switches it to the empty-list tip.
		tvNoData.setText(R.string.data_loading);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.user_center_list);
		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView.setEmptyView(tvNoData);
		// 设置下拉刷新
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// A pull-down starts again from page 1 with the UP id, so the new first
						// page replaces everything already shown.
						currentPage = 1;
						sendGetMyActiceListRequest(currentPage, 20, GET_MYACTIVE_LIST_UP, false);
					}
				});

		// 设置滑动到底部加载下一页
		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (!isLoadingNextPage) {
							isLoadingNextPage = true;
							// Asks for currentPage, which already points one past the last
							// non-empty page; for example, after page 1 returns items, this
							// requests page 2.
							sendGetMyActiceListRequest(currentPage, 20, GET_MYACTIVE_LIST_DOWN, false);
						}
					}
				});
    }

	/**
	 * 发送获取列表的请求
	 * 
	 * @param page_index
	 *            页码
	 * @param record_count
	 *            每页条数
	 * @param get_type
	 *            操作标识
	 * @param isRefreshing
	 *            是否显示刷新状态
	 */
	private void sendGetMyActiceListRequest(int page_index, int record_count, int get_type, boolean isRefreshing) {
		// handleMessage dispatches on get_type, so the id passed here decides whether the reply
		// clears the list or appends to it.
		SendRequest.sendUserCenterActiveListRequest(handler, get_type, user_id, page_index, record_count);
		if (isRefreshing) {
			mPullRefreshListView.setRefreshing();
			mPullRefreshListView.demo();
		}
	}
	

	/**
	 * 处理获取列表结果
	 */
	private void handleGetMyActiceListResult(String jsonResult, boolean isClear) {
		// The loading flag, the empty tip and the refresh indicator are all reset before the
		// result is checked, so a failed reply also unblocks the listeners.
		isLoadingNextPage = false;
		tvNoData.setText(R.string.common_tips_myactive_empty);
		mPullRefreshListView.onRefreshComplete();
		// A missing reply arrives as an empty string; it only shows a toast and leaves the list
		// and currentPage unchanged.
		if (TextUtils.isEmpty(jsonResult)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			MyActiveResultBean mrb = JsonResult
					.parseGetMyActiveListResult(jsonResult);
			if (mrb != null) {
				List<MyActiveBean> mList = mrb.getList();
				if (mList != null) {
					// The page advances only when items came back, so an empty last page is asked
					// for again the next time the bottom is reached, not skipped.
					if (mList.size() > 0) {
						currentPage++;
					}
					// Clearing happens only when items were parsed, so a failed refresh keeps the
					// old rows.
					if (isClear) {
						mAdapter.clear();
					}
					mAdapter.appendToList(mList);
				}
			}
		}
	}
	

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Defaults to an empty string so that a message with a null obj takes the
			// cannot-connect path in the result handler.
			String jsonResult = "";
			switch (msg.what) {
			case GET_MYACTIVE_LIST_UP:
				if (msg.obj != null) {
					jsonResult = msg.obj.toString();
				}
				handleGetMyActiceListResult(jsonResult, true);
				break;
			case GET_MYACTIVE_LIST_DOWN:
				if (msg.obj != null) {
					jsonResult = msg.obj.toString();
				}
				handleGetMyActiceListResult(jsonResult, false);
				break;
				
			default:
				break;
			}
		};
	};
	
	
	
}
