/*
 * Shows a paged grid of videos, filtered by a channel id or by search text, under an
 * auto-advancing ad gallery with one dot per ad. Each list or channel request goes through
 * SendRequest with this activity's handler. Replies arrive as messages whose what code picks the
 * handling: the UP code replaces the grid, the DOWN code appends to it. Fresh requests reset the
 * shared pageNo to 1, and each non-empty page moves it on by one. A Timer posts gallery-advance
 * messages to the same handler, except while the screen is paused.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseMenuActivity;
import com.brivolix.shakemoment.adapter.ChannelAdapter;
import com.brivolix.shakemoment.adapter.HomeGalleryAdapter;
import com.brivolix.shakemoment.adapter.VideoMainGridViewAdapter;
import com.brivolix.shakemoment.bean.AdBean;
import com.brivolix.shakemoment.bean.VideoBean;
import com.brivolix.shakemoment.bean.VideoListBean;
import com.brivolix.shakemoment.bean.VideoTypeBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.network.NetWorkHelper;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.widget.MyGallery;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发现频道,根据搜索名称进入的频道
 */
public class VideoMainActivity extends BaseMenuActivity implements
		OnClickListener {

	private static final String TAG = "VideoMainActivity";

	/**
	 * Holds one ImageView per ad, in ad order; the dot at index i stands for ad i.
	 */
	private LinearLayout pointsLayout; // 容纳导航点的容器

	/**
	 * Created in startToPlayGallery and cancelled in onDestroy.
	 */
	private Timer gTimer;

	/**
	 * Runs on the timer's thread and only posts GALLERY_SELECTED_ACTION, so the gallery is moved
	 * on the main thread.
	 */
	private TimerTask gTimerTask;

	private MyGallery mGallery;

	private HomeGalleryAdapter mGalleryAdapter;

	/**
	 * Reply code for a fresh list: the grid is cleared before appending, and the request's search
	 * text becomes currentSearchText.
	 */
	private static final int GET_VIDEO_LIST_ACTION_UP  = 1010;

	/**
	 * Reply code for the next page: it is appended without clearing, and currentSearchText is
	 * kept.
	 */
	private static final int GET_VIDEO_LIST_ACTION_DOWN  = 1020;

	private static final int GET_VIDEO_TYPE = 1033;

	private static final int GALLERY_SELECTED_ACTION = 3010;

	/**
	 * Handled by running handleGetAdResult again.
	 */
	private static final int GET_AD_REQUEST_ACTION = 2020;

	/**
	 * Milliseconds before the first automatic gallery advance.
	 */
	private static final int FIRST_SELECTED_GALLERY_DELAY_TIME = 5000;

	/**
	 * Milliseconds between later gallery advances.
	 */
	private static final int GALLERY_SELECTED_PERIOD = 10000;

	private PullToRefreshGridView  mPullRefreshGridView;

	private TextView tvNoData;

	private TextView tvCurrentChannel;// 当前频道名称

	private ChannelAdapter mChannelAdapter;

	private LinearLayout layoutChannel;// 频道

	private PopupWindow mPopupWindow;

	/** 返回 */
	private ImageView ivBack;

	private EditText etSearch; // 输入要搜索的内容

	private ImageView ivSearch; // 搜索按钮

	private LinearLayout contentLayout;

	private VideoMainGridViewAdapter mAdapter;

	/**
	 * Video type id sent with list requests; it stays 0 until a channel is picked from the popup.
	 */
	private int currentChannel = 0; // 当前频道

	/**
	 * Filled from the SEARCH_ENTER_CONTENT intent extra and is null when that extra is absent.
	 */
	private String searchTxt = ""; // 要搜索的文字

	/**
	 * Search text of the list now shown, so a pull-up asks for the next page of the same query.
	 */
	private String currentSearchText = ""; // 当前列表对应的搜索内容

	/**
	 * Read on the timer thread; true between onPause and onResume, so no advance messages are
	 * posted then.
	 */
	private boolean isPauseAd = false; // 是否暂停广告的播放
	
	/**
	 * Next page to request. Example: after page 1 returns 10 videos it becomes 2, and a pull-up
	 * then asks for page 2.
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_main);
		pageNo = 1;
		initControl();
		initData();
		// Read before initView so the search box can be prefilled with it.
		searchTxt = getIntent().getStringExtra("SEARCH_ENTER_CONTENT");
		initView();
		// contentLayout is only assigned inside initView, so this call must follow it.
		initMenu(contentLayout);

		try {
			// If this check fails, only a toast is shown and no list or channel request is sent.
			if (!NetWorkHelper.isWifiDataEnable(this)) {
				showShortToast(R.string.current_not_wifi_status);
			} else {
				// Intent search text is sent as is, with channel 0; the channel list is not
				// fetched on this path, so the channel area gets no click listener.
				if (!TextUtils.isEmpty(searchTxt)) {
					sendGetVideoList(pageNo,10, 0, searchTxt, false, GET_VIDEO_LIST_ACTION_UP);
				} else {
					SendRequest.sendGetVideoTypeRequest(handler, GET_VIDEO_TYPE);
					sendGetVideoList(pageNo,10, currentChannel, "", false, GET_VIDEO_LIST_ACTION_UP);
				}
				// Closed by the handler's closeDialog when the reply message arrives.
				showProgressDialogNotCancel(R.string.common_prompt, this.getResources().getString(R.string.common_tips_data_loading),null);
				
			}
		} catch (Exception e) {
			// Exceptions from the network check are printed and swallowed; the ads below are still
			// set up.
			e.printStackTrace();
		}
		handleGetAdResult();
	}

	private void initControl() {

	}

	private void initData() {
		mChannelAdapter = new ChannelAdapter(this);
	}

	private void initView() {
		mGallery = (MyGallery) this.findViewById(R.id.gallery);
		// The adapter is told whether a network was available when the screen was created.
		mGalleryAdapter = new HomeGalleryAdapter(this.mContext,NetWorkHelper.isNetworkAvailable(this));
		mGallery.setAdapter(mGalleryAdapter);

		mGallery.setOnItemSelectedListener(new GalleryOnItemSelectedListener()); // 注册滑动事件监听器
		pointsLayout = (LinearLayout) this
				.findViewById(R.id.gallery_points_layout); // 拿到容纳导航点的容器
		ivBack = (ImageView) findViewById(R.id.iv_back); // 返回按钮
		ivBack.setOnClickListener(this);
		tvNoData = (TextView) findViewById(R.id.tv_noData);
		tvNoData.setText("");
		mAdapter = new VideoMainGridViewAdapter(this, handler);
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mPullRefreshGridView.setAdapter(mAdapter);
		mPullRefreshGridView.setEmptyView(tvNoData);
		// Pull-down reloads page 1 of the current channel with empty search text, which drops any
		// search filter. Pull-up asks for pageNo with currentSearchText and the DOWN code, so it
		// appends.
		mPullRefreshGridView
				.setOnRefreshListener(new OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						String label = DateUtils.formatDateTime(
								mContext.getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Shows the time of this pull on the refresh header.
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						pageNo = 1;
						sendGetVideoList(pageNo,10, currentChannel, "", false,GET_VIDEO_LIST_ACTION_UP);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						String label = DateUtils.formatDateTime(
								mContext.getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						sendGetVideoList(pageNo,10, currentChannel, currentSearchText, false,GET_VIDEO_LIST_ACTION_DOWN);
					}
				});

		etSearch = (EditText) this.findViewById(R.id.et_search);
		ivSearch = (ImageView) this.findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(this);
		
		ImageView ivNav = (ImageView) this.findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		layoutChannel = (LinearLayout) findViewById(R.id.layout_channel);
		this.contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		tvCurrentChannel = (TextView) findViewById(R.id.tv_currentChannel);
		// Puts the cursor after the prefilled text.
		if (!TextUtils.isEmpty(searchTxt)) {
			etSearch.setText(searchTxt);
			etSearch.setSelection(searchTxt.length());
		}
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPauseAd = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPauseAd = true;
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops new ticks, and removing queued gallery messages stops the
		// handler from scrolling after destruction.
		if (gTimer != null) {
			gTimer.cancel();
			gTimer = null;
		}
		gTimerTask = null;
		handler.removeMessages(GALLERY_SELECTED_ACTION);
		super.onDestroy();
	}

	/**
	 * 处理 获取广告数据
	 */
	private void handleGetAdResult() {
		// A null list only logs. An empty list leaves the gallery and dots untouched and starts no
		// timer.
		List<AdBean> mAdList = AdBean.getAdList();
		if (mAdList == null) {
			LogCat.e(TAG, "# handleGetAdResult ---> mAdList == null");
			return;
		}
		if (mAdList.size() > 0) {
			// Dots are rebuilt from scratch, the first marked current, each with 5 px of right
			// padding.
			pointsLayout.removeAllViews();
			for (int i = 0; i < mAdList.size(); i++) {
				ImageView img = new ImageView(mContext);
				if (i == 0)
					img.setImageResource(R.drawable.point_cur);
				else
					img.setImageResource(R.drawable.point_def);
				img.setPadding(0, 0, 5, 0);
				pointsLayout.addView(img);
			}

			// The timer starts before the adapter is filled; the first tick comes 5 seconds later.
			startToPlayGallery();
			// Clearing first makes the new ads replace any earlier ones.
			mGalleryAdapter.clear();
			mGalleryAdapter.appendToList(mAdList);
			mGallery.setOnItemClickListener(new GalleryOnItemClickListener()); // 注册图片点击监听器
		}
	}

	/**
	 * 开始进行 gallery 滑动
	 */
	private void startToPlayGallery() {
		// The old task and timer are cancelled first, so repeated calls keep only one schedule
		// ticking.
		if (gTimerTask != null) {
			gTimerTask.cancel();
			gTimerTask = null;
		}
		if (gTimer != null) {
			gTimer.cancel();
			gTimer = null;
		}
		gTimer = new Timer();
		gTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (!isPauseAd)
					handler.sendEmptyMessage(GALLERY_SELECTED_ACTION);
			}
		};

		if (gTimer != null && gTimerTask != null) {
			// First tick after 5000 ms, then one every 10000 ms.
			gTimer.schedule(gTimerTask, FIRST_SELECTED_GALLERY_DELAY_TIME, GALLERY_SELECTED_PERIOD);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			// This local hides the field. The text goes through CommonUtil.chinaToUnicode before
			// sending and becomes currentSearchText through the UP code.
			String searchTxt = etSearch.getText().toString(); // 要搜索的内容
			pageNo = 1;
			sendGetVideoList(pageNo,10, currentChannel, CommonUtil.chinaToUnicode(searchTxt), false,GET_VIDEO_LIST_ACTION_UP);
			showProgressDialogNotCancel(R.string.common_prompt, this.getResources().getString(R.string.common_tips_data_loading),null);
			hideKeyboard(ivSearch);
			break;
		case R.id.iv_back:
			// If the activity is already finishing, animFinish is not run again.
			if(this instanceof Activity && isFinishing()){
				return ;
			}
			this.animFinish();
			break;
		case R.id.iv_nav:
			// The inherited menu is toggled only if it exists.
			if (menu != null)
				menu.toggle();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open menu first, or else finishes the screen; returning true consumes the
		// key. Other keys go to the superclass.
		boolean keyProcessed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(menu.isMenuShowing()){
				menu.toggle();
			} else {
				if(this instanceof Activity && isFinishing()){
					return false;
				}
				animFinish();
			}
		} else {
			keyProcessed = super.onKeyDown(keyCode, event);
		}
		return keyProcessed;
	}
	
	private void sendGetVideoList(final int page_index,
			final int record_count, final int video_type, final String searchText,
			boolean isRefreshing, final int get_action) {

		// currentSearchText is updated now, before the delayed request goes out.
		if (get_action == GET_VIDEO_LIST_ACTION_UP) {
			currentSearchText = searchText;
		}
		// The request is sent 1000 ms later from the grid view's queue; its reply reaches the
		// handler with get_action as the what code.
		mPullRefreshGridView.postDelayed(new Runnable() {
			@Override
			public void run() {
				SendRequest.sendGetVideoListRequest(handler,
						get_action, page_index, record_count,
						video_type, searchText);
			}
		}, 1000);
		// Every call in this class passes false, so the refresh header is never forced open from
		// here.
		if (isRefreshing) {
			mPullRefreshGridView.setRefreshing();
			mPullRefreshGridView.demo();
		}
	}

	/**
	 * 执行获取数据结果
	 * @param result
	 * @param isClear 是否清除原有数据
	 */
	private void handleGetVideoListResult(String result, boolean isClear) {
		// The dialog and the refresh header are closed first, so they end even when the result is
		// empty or cannot be parsed.
		closeDialog();
		mPullRefreshGridView.onRefreshComplete();
		// The handler turns a null message object into "", so a missing reply lands here, shows a
		// toast and leaves the list as it is.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext,res.getString(R.string.common_tips_cannot_connect_server),Toast.LENGTH_SHORT).show();
			return;
		}
		VideoListBean vlb = JsonResult.parseGetVideoListResult(result);
		if (vlb == null) {
			LogCat.e(TAG, "#!vlb==null ");
			return;
		}
		List<VideoBean> mVideoList = vlb.getSubList();
		if (mVideoList == null) {
			LogCat.e(TAG, "#! mVideoList==null");
			return;
		}
		
		// The empty-state text is set only after a list parses; before that the empty view is
		// blank or shows the loading text.
		tvNoData.setText(R.string.common_video_list_empty);
		// pageNo moves on only after a non-empty page. A pull-up past the last page asks for the
		// same page number again.
		if (mVideoList.size() > 0) {
			pageNo++;
		}
		// True for UP replies, so a fresh query replaces the grid.
		if (isClear) {
			mAdapter.clear();
		}
		mAdapter.appendToList(mVideoList);
		// The click listener is set again on every reply.
		mPullRefreshGridView.setOnItemClickListener(new MyOnItemClickListener());
	}
	
	class MyOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// The click position is used directly as the adapter index.
			VideoBean vb = (VideoBean) mAdapter.getItem(arg2);
			
			if (vb != null) {
				try {
					// Off the checked network, a prompt asks first; its confirm button opens the
					// player. If the check throws, the player opens directly.
					if (!NetWorkHelper.isWifiDataEnable(mContext)) {
						showPromptPopupWindow(contentLayout, res.getString(R.string.current_not_wifi_status_determin_play_video), vb);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Bundle b = new Bundle();
				// The player receives the clicked VideoBean under the VIDEO_BEAN key.
				b.putSerializable("VIDEO_BEAN", vb);
				openActivity(NewVideoActvity.class, b);
			}
		}

	}
	
	private void showChannelPopupWindow(View v,List<VideoTypeBean> mList) {
		// mPopupWindow is shared with the prompt popup, so whichever one is showing is dismissed
		// first.
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		final View view = LayoutInflater.from(mContext).inflate(R.layout.popup_channel, null);
		ListView mListView = (ListView) view.findViewById(R.id.channel_list);
		// Refilled each time from the list held by ChannelClickListener.
		mChannelAdapter.clear();
		mChannelAdapter.appendToList(mList);
		mListView.setAdapter(mChannelAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// A pick sets the channel id and label, resets pageNo, sends a fresh query with
				// empty search text and closes the popup.
				VideoTypeBean vtb = (VideoTypeBean) mChannelAdapter.getItem(arg2);
				if (vtb != null) {
					tvNoData.setText("正在加载中");
					currentChannel = vtb.getId();
					updateCurrentChannel(arg2);
					pageNo = 1;
					sendGetVideoList(pageNo,10, vtb.getId(), "", false,GET_VIDEO_LIST_ACTION_UP);
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			}
		});
		// The width is 10/12 of the screen width; for example, 1080 px gives 900 px.
		mPopupWindow = new PopupWindow(view,(int) ((double) screenW * (10d / 12d)),LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(R.color.black));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close); // 关闭
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});

		// A new window is not yet showing, so it is shown centered over v.
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	private void updateCurrentChannel(int position) {
		// This dialog closes when the handler gets the list reply.
		showProgressDialog(R.string.common_prompt, R.string.common_tips_data_loading, null);
		VideoTypeBean vtb = (VideoTypeBean) mChannelAdapter.getItem(position);
		if (vtb != null) {
			tvCurrentChannel.setText(vtb.getName());
		}
	}
	
	/**
	 * The only effect is to attach the parsed channel list to the channel area's click listener;
	 * until that reply arrives, tapping the area does nothing.
	 */
	private void handleGetVideoTypeResult(String result) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext,res.getString(R.string.common_tips_cannot_connect_server),Toast.LENGTH_SHORT).show();
			return;
		}
		List<VideoTypeBean> mList = JsonResult.parseGetVideoTypeResult(result);
		if (mList == null) {
			LogCat.e(TAG, "#! mList == null");
			return;
		}
		layoutChannel.setOnClickListener(new ChannelClickListener(mList));
	}
	
	class ChannelClickListener implements OnClickListener {

		List<VideoTypeBean> mList;

		public ChannelClickListener(List<VideoTypeBean> mList) {
			this.mList = mList;
		}

		@Override
		public void onClick(View v) {
			// An empty channel list opens no popup.
			if (mList != null && mList.size() > 0) {
				showChannelPopupWindow(contentLayout, mList); // 显示频道
			}
		}
	}
	
	/**
	 * 图片点选监听器
	 */
	class GalleryOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// An ad opens its detail view only when its content is non-empty.
			AdBean ab = (AdBean) mGalleryAdapter.getItem(arg2);
			if (ab != null) {
				String fileName = ab.getAdFileName();
				String content = ab.getAd_content();
				if (!TextUtils.isEmpty(content)) {
					CommonUtil.openAdDetail(mContext,fileName, content);
				}
			}
		}
	}

	/**
	 * 图片滑动监听器
	 */
	class GalleryOnItemSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, final int arg2,
				long arg3) {
			// Without ads there are no dots to update.
			if (mGalleryAdapter.getListSize() == 0) { // 如果没有广告 ,则退出
				return;
			}
			pointsLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The modulo turns a gallery position into an ad index; for example, with 5
					// ads, position 12 lights dot 2. It runs 300 ms after the selection.
					changePointCur(arg2 % mGalleryAdapter.getListSize());
				}
			}, 300);
		}

		/**
		 * 改变导航点样式
		 * 
		 * @param curPosition
		 */
		private void changePointCur(int curPosition) {
			// Marks only the dot at curPosition; an index with no dot leaves every dot in the
			// default style.
			for (int i = 0; i < pointsLayout.getChildCount(); i++) {
				if (curPosition == i) {
					((ImageView) pointsLayout.getChildAt(i))
							.setImageResource(R.drawable.point_cur);
				} else {
					((ImageView) pointsLayout.getChildAt(i))
							.setImageResource(R.drawable.point_def);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}
	
	/**
	 * 显示播放视频提示
	 */
	private void showPromptPopupWindow(View v,String msg,final VideoBean vb) {
		// Built like the channel popup; its confirm button opens the player with vb and then
		// closes the popup.
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		final View view = LayoutInflater.from(mContext).inflate(R.layout.popup_shakecoin_prompt, null);
		TextView tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
		if(!TextUtils.isEmpty(msg)) {
			tvPrompt.setText(msg);
		}
		
		Button btnKnown = (Button) view.findViewById(R.id.btn_known);
		btnKnown.setText("确定");
		btnKnown.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putSerializable("VIDEO_BEAN", vb);
				openActivity(NewVideoActvity.class,b);
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		
		mPopupWindow = new PopupWindow(view,(int) ((double) screenW * (10d / 12d)),LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(R.color.black));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close); // 关闭
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});

		if (!mPopupWindow.isShowing()) {
			// Nothing is shown while the activity is finishing.
			if(this instanceof Activity && isFinishing()) {
				return ;
			}
			mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	
	/**
	 * Every message, gallery ticks included, first runs closeDialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			switch (msg.what) {
			case GET_VIDEO_LIST_ACTION_DOWN:// 获取视频列表
				// A null object becomes "", which the list handler treats as a failed request.
				String result = msg.obj != null ? msg.obj.toString() : "";
				handleGetVideoListResult(result,false);
				break;
			case GET_VIDEO_LIST_ACTION_UP:// 获取视频列表
				String result1 = msg.obj != null ? msg.obj.toString() : "";
				handleGetVideoListResult(result1,true);
				break;
			case GET_VIDEO_TYPE:// 获取视频类型列表
				String result3 = msg.obj != null ? msg.obj.toString() : "";
				handleGetVideoTypeResult(result3);
				break;
			case GALLERY_SELECTED_ACTION: // 选中gallery 轮播图片
				// A right d-pad key press is replayed into the gallery to move it one item
				// forward.
				mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				break;
			case GET_AD_REQUEST_ACTION: // 获取广告
				handleGetAdResult();
				break;
			default:
				break;
			}
		}

	};

}
