/*
 * Shows a pull-to-refresh grid of videos, loaded ten per page through SendRequest. Replies come
 * back to the fragment's handler under the action code that started them. GET_VIDEO_LIST_ACTION_UP
 * replaces the grid contents, and GET_VIDEO_LIST_ACTION_DOWN appends to them. The same handler is
 * stored in Constants.hotHandler during onAttach, so other code can post REFRESH_LIST_ACTION to
 * reload from page 1. Tapping a cell passes its VideoBean to the host activity, which must
 * implement OnVideoSelectUrl.
 */
package com.brivolix.shakemoment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.adapter.VideoGridViewAdapter;
import com.brivolix.shakemoment.bean.VideoBean;
import com.brivolix.shakemoment.bean.VideoListBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;

import java.util.List;

public class HotVideoFragment extends Fragment {

	// ===========================================================
	// Constants
	// ===========================================================
	private static final String TAG = "HotVideoFragment";

	// ===========================================================
	// Fields
	// ===========================================================
	
	/**TextView 无数据时显示*/
	private TextView tvNoData, tvLoadingData;

	/**当前页面Context*/
	private Context mContext;

	private Resources res;

	/**第几次请求*/
	private int pageNo = 1;

	private PullToRefreshGridView mPullRefreshGridView;

	private VideoGridViewAdapter mAdapter;
	
	/**
	 * Host activity, cast and stored in onAttach; item clicks are forwarded to it.
	 */
	OnVideoSelectUrl onVideoSelectUrlListener;

	// ====================接口=================
	/** 视频选择事件 */
	public interface OnVideoSelectUrl {
		/**
		 * @param vb
		 *            被选中的视频
		 */
		void onVideoSelect(final VideoBean vb);
	}

	// ====================接口end================

	// ====================Handler=================
	
	/** 控制控制器隐藏 */
	@SuppressWarnings("unused")
	private static final int HIDE_CONTROLER = 1;
	
	/** 进度变化 Action */
	@SuppressWarnings("unused")
	private static final int PROGRESS_CHANGED = 0;


	/** 手指松开后   获取节目列表数据 Action*/
	private static final int GET_VIDEO_LIST_ACTION_UP = 1010;
	
	/** 手指滑动过程中   请求下一页节目列表数据 Action*/
	private static final int GET_VIDEO_LIST_ACTION_DOWN = 1030;
	
	/** 刷新节目列表数据 */
	public static final int REFRESH_LIST_ACTION = 1020;
	
	/**
	 * Created with no Looper argument, so it is bound to the looper of the thread that constructs
	 * the fragment, and every case below runs on that thread. The two result cases differ only in
	 * whether the adapter is cleared first.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_LIST_ACTION: // 刷新列表
				
				// Going back to page 1 with the UP code makes the reply replace the grid rather
				// than extend it.
				pageNo = 1;
				sendGetVideoList(GET_VIDEO_LIST_ACTION_UP, pageNo, 10, "", false);
				break;
			case GET_VIDEO_LIST_ACTION_UP: { // 获取节目数据完成
				// A missing payload becomes "", which handleGetVideoListResult reports as a
				// connection failure.
				String result = msg.obj != null ? msg.obj.toString() : "";
				handleGetVideoListResult(result, true);
			}
				break;
			case GET_VIDEO_LIST_ACTION_DOWN: { // 获取下一页数据
				String result = msg.obj != null ? msg.obj.toString() : "";
				handleGetVideoListResult(result, false);
			}
				break;
			}
		}
	};

	// ====================Handler End================
	
	public HotVideoFragment() {
		
	}
	// ===========================================================
	// Life Cycle
	// ===========================================================
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// If the activity does not implement OnVideoSelectUrl, the cast fails and a
			// ClassCastException is rethrown, so attaching fails and hotHandler is never
			// published.
			this.onVideoSelectUrlListener = (OnVideoSelectUrl) activity;
			Constants.hotHandler = handler;

		} catch (Exception e) {
			e.printStackTrace();
			throw new ClassCastException(activity.toString()
					+ "must implement OnArticleSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// The pageNo field outlives a destroyed view, so a recreated view starts again from page
		// 1.
		pageNo = 1;
		return initView(inflater);
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		
		super.onDetach();
	}

	@Override
	public void onPause() {
		
		super.onPause();
	}

	@Override
	public void onResume() {
		
		super.onResume();
	}

	@Override
	public void onStart() {
		
		super.onStart();
	}

	@Override
	public void onStop() {
		
		super.onStop();
	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	private View initView(LayoutInflater inflater) {

		mContext = getActivity();
		res = getActivity().getResources();

		View view = inflater.inflate(R.layout.fragment_hotvideo, null);

		tvNoData = (TextView)view.findViewById(R.id.tv_noData);
		tvLoadingData = (TextView)view.findViewById(R.id.tv_loadingData);

		mAdapter = new VideoGridViewAdapter(getActivity(), handler);

		mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
		mPullRefreshGridView.setAdapter(mAdapter);
		// The loading text stands in for the grid while the adapter holds no items.
		mPullRefreshGridView.setEmptyView(tvLoadingData);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				
				String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(), 
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				pageNo = 1;
				// A pull-down restarts at page 1 with the clearing action code.
				sendGetVideoList(GET_VIDEO_LIST_ACTION_UP, pageNo, 10, "", false);
			}

			// A pull-up sends the current pageNo, which already points past the last page
			// received, under the DOWN code so the results are appended.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				
				String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(), 
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				sendGetVideoList(GET_VIDEO_LIST_ACTION_DOWN, pageNo, 10, "", false);
			}
		});
		
		// Initial load; its reply fills the empty adapter.
		sendGetVideoList(GET_VIDEO_LIST_ACTION_UP, pageNo, 10, "", false);
		
		return view;
	}

	/**
	 * 获取视频数据
	 * @param get_action	请求ACTION
	 * @param pageNo		第几页
	 * @param pageCount		每页数据数
	 * @param search		搜索字符
	 * @param showRefreshing	是否显示刷新状态
	 */
	private void sendGetVideoList(int get_action, int pageNo, int pageCount, String search, boolean showRefreshing) {
		
		// The reply reaches handleMessage under get_action, which decides whether the list is
		// cleared or appended to.
		SendRequest.sendGetVideoListRequest(handler, get_action,  pageNo, pageCount, 0, search);
		
		if(showRefreshing) {
			mPullRefreshGridView.setRefreshing();
			mPullRefreshGridView.demo();
		}
	}
	
	/**
	 * 视频数据请求后解析结果
	 * @param result
	 * @param isClear	是否先清空列表
	 */
	private void handleGetVideoListResult(String result, boolean isClear) {
		
		// Ends the pull indicator before any checks, so it stops on failures and empty replies as
		// well.
		mPullRefreshGridView.onRefreshComplete();
		
		// On an empty reply the grid is left as it was and only a toast is shown.
		if(TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, res.getString(R.string.common_tips_cannot_connect_server), Toast.LENGTH_SHORT).show();
		} else {
			
			VideoListBean vlb = JsonResult.parseGetVideoListResult(result);
			if(vlb == null) {
				LogCat.e(TAG, "#!vlb==null ");
			} else {
				
				List<VideoBean> mVideoList = vlb.getSubList();
				
				if(mVideoList == null) {
					LogCat.e(TAG, "#! mVideoList==null");
				} 
				else {
					
					// Only first-page loads clear the adapter; next-page loads keep the existing
					// rows.
					if(isClear) {
						mAdapter.clear();
					}
					
					// A page that comes back empty leaves pageNo unchanged, so the next pull-up
					// asks for the same page again. With 23 videos, pages 1 to 3 move pageNo to 4,
					// and each pull-up after that keeps requesting page 4.
					if(mVideoList.size() > 0) {
						pageNo++;
					}
					mAdapter.appendToList(mVideoList);
					
					// A new listener is set after each successful parse, replacing the earlier
					// one.
					mPullRefreshGridView.setOnItemClickListener(new MyOnItemClickListener());
				}
			}
		}
	}
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The click position is used as the adapter index without any offset.
			VideoBean vb = (VideoBean) mAdapter.getItem(position);
			if (vb == null) {
				
				LogCat.e(TAG, "#! MyOnItemClickListener ---> vb==null");
				Toast.makeText(mContext, res.getString(R.string.common_get_video_failed),
						Toast.LENGTH_SHORT).show();

			} else {
				HotVideoFragment.this.onVideoSelectUrlListener.onVideoSelect(vb);

			}
		}

	}

}
