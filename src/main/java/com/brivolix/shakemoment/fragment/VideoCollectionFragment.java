/*
 * Lists the current user's favourite videos in a pull-to-refresh list, ten per page, with the user
 * id read from the "userinfo" preferences. List and delete requests are sent with an action code,
 * and their replies come back to the fragment's handler. isLoadingNextPage lets only one next-page
 * request run at a time while the last row stays visible. A delete starts when CLICK_DELETE_ACTION
 * arrives on the handler with a row position. It then goes through a confirm dialog and a delete
 * request, and on success reloads from page 1. The handler is stored in
 * Constants.collectionHandler during onAttach so other code can post REFRESH_LIST_ACTION; row taps
 * go to the host activity through OnVideoCollectSelectUrl.
 */
package com.brivolix.shakemoment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.adapter.VideoCollectAdapter;
import com.brivolix.shakemoment.bean.VideoBean;
import com.brivolix.shakemoment.bean.VideoListBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.AlertUtil;
import com.brivolix.shakemoment.utils.ImageUtil;

import java.util.List;

public class VideoCollectionFragment extends Fragment {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final String TAG = "VideoCollectionFragment";

	// ===========================================================
	// Fields
	// ===========================================================
	OnVideoCollectSelectUrl onVideoSelectUrlListener;

	/** 当前页面Context */
	private Context mContext;

	private Resources res;

	private TextView tvNoData;

	/** 第几次请求 */
	private int pageNo = 1;

	/**
	 * Set when a next-page request starts and cleared when any list reply is handled. Without it,
	 * repeated last-item-visible callbacks would send duplicate requests for the same page.
	 */
	private boolean isLoadingNextPage = false;

	private PullToRefreshListView mPullRefreshListView;

	private VideoCollectAdapter mAdapter;

	// ====================接口=================
	/** 视频选择事件 */
	public interface OnVideoCollectSelectUrl {
		/**
		 * @param vb
		 *            被选中的视频
		 */
		void onVideoCollectSelect(final VideoBean vb);
	}

	// ====================接口end================

	// ====================Handler=================

	/** 请求成功 */
	private static final int RQUEST_SUCCESS = 0;

	/** 刷新节目列表数据 */
	public static final int REFRESH_LIST_ACTION = 1030;

	/** 手指松开后 获取视频列表数据 Action */
	private static final int GET_VIDEO_COLLECT_LIST_ACTION_UP = 1010;

	/** 手指滑动过程中 请求下一页视频收藏列表数据 Action */
	private static final int GET_VIDEO_COLLECT_LIST_ACTION_DOWN = 1040;

	/** 删除收藏的视频 Action */
	private static final int DELETE_FAVORITE_VIDEO_ACTION = 1020;

	/** 点击列表删除按钮 */
	public static final int CLICK_DELETE_ACTION = 120;

	/**
	 * Bound to the looper of the thread that constructs the fragment. It takes list replies,
	 * delete replies, delete-button clicks and external refresh requests.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_LIST_ACTION: // 刷新列表
				pageNo = 1;
				sendGetVideoCollectList(GET_VIDEO_COLLECT_LIST_ACTION_UP, pageNo);
				break;
			case CLICK_DELETE_ACTION: // 点击删除按钮
				// msg.obj must be an Integer adapter position. The VideoBean is captured before
				// the dialog opens, so the delete targets the row that was tapped even if the list
				// reloads while the dialog is open.
				final int position = (Integer) msg.obj;
				final VideoBean vb = (VideoBean) mAdapter.getItem(position);
				AlertUtil.showCustomDialog(mContext, R.string.common_tips_confirm_delete_video, R.string.common_tips_delete, 
						R.string.common_tips_cancel, R.color.red, new AlertUtil.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						// Only button index 0 sends the delete; any other choice closes the dialog
						// without a request.
						case 0: // 删除
							sendDeleteFavoriteVideoRequest(vb.getVideo_id());
							break;

						default:
							break;
						}
					}
				});
				break;
			case DELETE_FAVORITE_VIDEO_ACTION: {
				// A missing payload becomes "", which handleDeleteFavoriteResult treats as a
				// connection failure.
				String result = msg.obj != null ? msg.obj.toString() : "";
				handleDeleteFavoriteResult(result);
			}
				break;
			case GET_VIDEO_COLLECT_LIST_ACTION_UP: { // 获取节目数据完成
				String result = msg.obj != null ? msg.obj.toString() : "";
				handleGetVideoCollectListResult(result, true);
			}
				break;
			case GET_VIDEO_COLLECT_LIST_ACTION_DOWN: { // 获取下一页数据
				String result = msg.obj != null ? msg.obj.toString() : "";
				handleGetVideoCollectListResult(result, false);
			}
				break;
			}
		}
	};
	// ====================Handler End================
	// ===========================================================
	// Constructors
	// ===========================================================

	public VideoCollectionFragment() {

	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		LogCat.i(TAG, "#! --> onActivityCreated");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		LogCat.i(TAG, "#! --> onAttach");

		try {
			// A host that does not implement OnVideoCollectSelectUrl makes the cast fail, and the
			// rethrown ClassCastException stops the attach before the handler is published.
			this.onVideoSelectUrlListener = (OnVideoCollectSelectUrl) activity;
			Constants.collectionHandler = handler;

		} catch (Exception e) {
			e.printStackTrace();
			throw new ClassCastException(activity.toString()
					+ "must implement OnArticleSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogCat.i(TAG, "#! --> onCreate");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		LogCat.i(TAG, "#! --> onCreateView");
		return initView(inflater);
	}

	private View initView(LayoutInflater inflater) {
		LogCat.i("TAG", "#! -----> initView ");
		mContext = getActivity();
		res = getActivity().getResources();

		View view = inflater.inflate(R.layout.fragment_video_collection, null);

		tvNoData = (TextView) view.findViewById(R.id.tv_noData);

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.video_collect_list);

		mAdapter = new VideoCollectAdapter(getActivity(), handler);
		mPullRefreshListView.setAdapter(mAdapter);
		// tvNoData is shown in place of the list while the adapter is empty.
		mPullRefreshListView.setEmptyView(tvNoData);

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {

						String label = DateUtils.formatDateTime(
								mContext.getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Do work to refresh the list here.

						pageNo = 1;
						// A pull-down restarts at page 1 with the UP code, so the reply replaces
						// the list.
						sendGetVideoCollectList(
								GET_VIDEO_COLLECT_LIST_ACTION_UP, pageNo);

					}
				});
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Skips the request while an earlier next-page request has not yet been
						// answered.
						if (!isLoadingNextPage) {
							isLoadingNextPage = true;
							sendGetVideoCollectList(
									GET_VIDEO_COLLECT_LIST_ACTION_DOWN, pageNo);
						}
					}
				});

		// Resets paging so a recreated view loads from the first page, then starts the initial
		// load.
		pageNo = 1;
		sendGetVideoCollectList(GET_VIDEO_COLLECT_LIST_ACTION_UP, pageNo);

		return view;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		LogCat.i(TAG, "#! --> onDestroy");
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

		LogCat.i(TAG, "#! --> onDestroyView");
	}

	@Override
	public void onDetach() {

		super.onDetach();

		LogCat.i(TAG, "#! --> onDetach");
	}

	@Override
	public void onPause() {

		super.onPause();

		LogCat.i(TAG, "#! --> onPause");
	}

	@Override
	public void onResume() {

		super.onResume();

		LogCat.i(TAG, "#! --> onResume");
	}

	@Override
	public void onStart() {

		super.onStart();

		LogCat.i(TAG, "#! --> onStart");
	}

	@Override
	public void onStop() {

		super.onStop();

		LogCat.i(TAG, "#! --> onStop");
	}

	private void sendGetVideoCollectList(int get_type, int pageNo) {
		// Sends nothing when the fragment has no activity, because the user id is read from the
		// activity's preferences.
		if (getActivity() == null) {
			return;
		}

		// Mode 0 is Context.MODE_PRIVATE; if no id is stored, "" is sent as the user id.
		SharedPreferences shakeMoment_spref = getActivity()
				.getSharedPreferences("userinfo", 0);

		SendRequest.sendGetVideoCollectListRequest(handler, get_type,
				shakeMoment_spref.getString("SP_USER_ID", ""), pageNo,
				10, "");
	}

	private void handleGetVideoCollectListResult(String result, boolean isClear) {

		// The indicator is stopped and the paging guard cleared before the result is checked, so a
		// failed reply still allows the next scroll to retry.
		mPullRefreshListView.onRefreshComplete();
		isLoadingNextPage = false;
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext,
					res.getString(R.string.common_tips_cannot_connect_server),
					Toast.LENGTH_SHORT).show();
		} else {

			VideoListBean vlb = JsonResult.parseGetVideoListResult(result);
			if (vlb == null) {
				LogCat.e(TAG, "#!vlb==null ");
			} else {

				List<VideoBean> mVideoList = vlb.getSubList();

				if (mVideoList == null) {
					LogCat.e(TAG, "#!  mVideoList == null ");
				} else {

					// Replies to first-page requests replace the rows; next-page replies are added
					// after them.
					if (isClear) {
						mAdapter.clear();
					}

					// pageNo moves on only when the page has items. After pages 1 and 2 return 10
					// each it is 3, and an empty page 3 keeps it at 3 for the next attempt.
					if (mVideoList.size() > 0) {
						pageNo++;
					}
					mAdapter.appendToList(mVideoList);

					mPullRefreshListView
							.setOnItemClickListener(new MyOnItemClickListener());
				}
			}
		}
	}

	/**
	 * Unlike the list request, there is no null check here, so this must only run while the
	 * fragment is attached.
	 */
	private void sendDeleteFavoriteVideoRequest(int video_id) {
		SharedPreferences shakeMoment_spref = getActivity()
				.getSharedPreferences("userinfo", 0);
		SendRequest.sendFavoriteVideoRequest(handler,
				DELETE_FAVORITE_VIDEO_ACTION,
				shakeMoment_spref.getString("SP_USER_ID", ""),
				video_id, 2);
	}

	private void handleDeleteFavoriteResult(String result) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext,
					res.getString(R.string.common_tips_cannot_connect_server),
					Toast.LENGTH_SHORT).show();
		} else {
			// parseGeneralResult yields an int status; only 0 (RQUEST_SUCCESS) counts as success,
			// and every other value shows the failure toast.
			switch (JsonResult.parseGeneralResult(result)) {
			case RQUEST_SUCCESS:// 成功
				// Reloading from page 1 with the clearing code removes the deleted row and
				// restarts paging from the beginning.
				pageNo = 1;
				sendGetVideoCollectList(GET_VIDEO_COLLECT_LIST_ACTION_UP, pageNo);
				Toast.makeText(mContext,
						res.getString(R.string.common_tips_send_cancel_favorite_success),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				Toast.makeText(mContext,
						res.getString(R.string.common_tips_send_cancel_favorite_failed),
						Toast.LENGTH_SHORT).show();
				break;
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

			// 列表带有下拉刷新头部，位置需减一
			if (position - 1 >= 0) {
				// Tapping list position 3 opens adapter item 2; position 0, the header row, is
				// ignored by the check above.
				VideoBean vb = (VideoBean) mAdapter.getItem(position - 1);
				if (vb == null) {

					LogCat.e(TAG, "#! MyOnItemClickListener ---> vb==null");
					Toast.makeText(mContext,
							res.getString(R.string.common_get_video_failed),
							Toast.LENGTH_SHORT).show();

				} else {
					// Hands the chosen favourite to the host activity set in onAttach.
					VideoCollectionFragment.this.onVideoSelectUrlListener.onVideoCollectSelect(vb);

				}
			}

		}
	}

	/**
	 * Finds the row image by a view tag equal to imagePath and sets the loaded bitmap on it.
	 */
	ImageUtil.ImageCallback mImgCallback = new ImageUtil.ImageCallback() {

		@Override
		public void loadImage(Bitmap bitmap, String imagePath) {
			try {
				ImageView img = (ImageView) mPullRefreshListView
						.findViewWithTag(imagePath);
				// When no view carries that tag, img is null, and the resulting
				// NullPointerException is caught and logged, so the bitmap is dropped.
				img.setImageBitmap(bitmap);
			} catch (NullPointerException e) {
				LogCat.e(TAG, "ImageView = null");
			}
		}
	};
}
