/*
 * Shows a portrait video screen. On creation it requests the first page of videos matching the
 * search box and fills a horizontal grid from the reply; tapping a grid item streams a video into
 * the VideoView, but only over Wi-Fi. One Handler receives the network replies keyed by action
 * code, the grid adapter's add-to-favorites clicks, and a self-reposting progress tick that
 * updates the seek bar and played-time label every 100 ms once a video is prepared. playedTime and
 * isPaused carry the playback position across onPause/onResume and play-button toggles. Full
 * screen switches to landscape and hides the surrounding layouts, and the back key returns to
 * portrait before it finishes the activity.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.adapter.VideoGridViewAdapter;
import com.brivolix.shakemoment.bean.VideoBean;
import com.brivolix.shakemoment.bean.VideoListBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.network.NetWorkHelper;
import com.brivolix.shakemoment.utils.ImageUtil;
import com.brivolix.shakemoment.widget.HoriGridView;
import com.brivolix.shakemoment.widget.VideoView;

import java.util.List;

/**
 * 视频
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener,
		MediaPlayer.OnPreparedListener {
	private static final String TAG = "VideoActivity";
	// request action
	private static final int GET_VIDEO_LIST_ACTION = 1010;
	private static final int ADD_FAVORITE_VIDEO_ACTION = 1020;
	// request result
	private static final int RQUEST_SUCCESS = 0;
	/**
	 * Shares the value 0 with RQUEST_SUCCESS without a clash, because this one is compared with
	 * Message.what in the handler and RQUEST_SUCCESS with the parsed result code.
	 */
	private static final int PROGRESS_CHANGED = 0;
	private static final int HIDE_CONTROLER = 1;
	/**
	 * The handler casts msg.obj to Integer and uses it as an adapter position, so whoever posts
	 * this must attach the clicked position; it is public so the grid adapter, which is given the
	 * handler, can use the same value.
	 */
	public static final int CLICK_ADD_ACTION = 110;

	private VideoView mVideoView;
	private HoriGridView horiGird;
	private TextView tvMyVideoList, tvDuration, tvPlayed;
	private ImageView ivPlay, ivFullScreen, ivBack, ivSearch;
	private LinearLayout fakeLayout, fakeFooter, fakeTitle;
	private SeekBar seekBar;
	private EditText etSearch;

	private VideoGridViewAdapter mAdapter;
	private Uri currentUri;
	private String sdCardPath;
	private boolean isFullScreen = false;
	/**
	 * Lets the first onResume, which directly follows onCreate before any video is loaded, skip
	 * the resume-playback branch.
	 */
	private boolean isFirstIn = true;
	/**
	 * True only after the user paused with the play button; onResume then leaves the video stopped
	 * instead of restarting it.
	 */
	private boolean isPaused = false;
	/**
	 * Refreshed by getScreenSize on create and on each full-screen switch, because width and
	 * height swap with orientation.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	/**
	 * Last known position in milliseconds, saved by onPause and by a user pause, restored with
	 * seekTo before start, and reset to 0 when a new video is chosen.
	 */
	private int playedTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 控制竖屏或横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_video);
		LogCat.i(TAG, "#! onCreate");
		initControl();
		initData();
		initView();
		// initView must run first because it looks up etSearch; unlike the search button, this
		// path sends whatever the box holds, even empty text.
		String searchText = etSearch.getText().toString();
		sendGetVideoList(searchText);
		getScreenSize();
	}

	private void initControl() {

	}

	private void initData() {
		sdCardPath = Environment.getExternalStorageDirectory().getPath();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		horiGird = (HoriGridView) findViewById(R.id.horiGird);
		// The adapter gets the handler so its item actions come back through handleMessage on the
		// UI thread.
		mAdapter = new VideoGridViewAdapter(mContext, handler);
		horiGird.setAdapter(mAdapter);

		mVideoView = (VideoView) findViewById(R.id.video_player);
		// onPrepared starts playback and the progress tick, so the listener is registered before
		// any URI is set.
		mVideoView.setOnPreparedListener(this);

		tvMyVideoList = (TextView) findViewById(R.id.tv_videoCollect);
		tvMyVideoList.setOnClickListener(this);

		ivPlay = (ImageView) findViewById(R.id.iv_play);
		ivPlay.setOnClickListener(this);
		ivFullScreen = (ImageView) findViewById(R.id.iv_fullScreen);
		ivFullScreen.setOnClickListener(this);
		fakeLayout = (LinearLayout) findViewById(R.id.fake_layout);
		fakeFooter = (LinearLayout) findViewById(R.id.fake_video_footer);
		fakeTitle = (LinearLayout) findViewById(R.id.fake_video_title);
		seekBar = (SeekBar) findViewById(R.id.seekbar);

		tvPlayed = (TextView) findViewById(R.id.has_played);
		tvDuration = (TextView) findViewById(R.id.duration);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Do nothing
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Do nothing
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// The PROGRESS_CHANGED tick calls setProgress, which also fires this callback with
				// fromUser false; seeking on those calls would jump back on every tick.
				if (fromUser) {
					mVideoView.seekTo(progress);
				}
			}
		});

		etSearch = (EditText) findViewById(R.id.et_search);
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_search:
				String searchText = etSearch.getText().toString();
				LogCat.e(TAG, "#!searchText:" + searchText);
				// Empty search text only shows a toast and sends no request.
				if (TextUtils.isEmpty(searchText)) {
					showShortToast(R.string.common_et_search_null_tips);
					return;
				}
				sendGetVideoList(searchText);
				break;
			case R.id.iv_back:
				if (!(this instanceof Activity) || !isFinishing()) {
					animFinish();
				}
				break;
			case R.id.iv_play:
				// Resumes from playedTime because both this pause branch and onPause record the
				// position first; the icon shows the action the next tap performs, the stop icon
				// while playing.
				if (!mVideoView.isPlaying()) {
					mVideoView.seekTo(playedTime);
					mVideoView.start();
					ivPlay.setImageResource(R.drawable.icon_stop);
					isPaused = false;
				} else {
					isPaused = true;
					playedTime = mVideoView.getCurrentPosition();
					mVideoView.pause();
					ivPlay.setImageResource(R.drawable.icon_play);
				}
				break;
			case R.id.iv_fullScreen:
				setVideoScale(SCREEN_FULL);
				break;
			case R.id.tv_videoCollect:
				openActivity(VideoCollectActivity.class);
				break;
		}
	}

	@Override
	protected void onResume() {
		LogCat.i(TAG, "#! onResume");
		// Trace: the first onResume after onCreate takes the else branch and clears isFirstIn; a
		// later resume after onPause restarts from playedTime unless the user had paused it.
		if (!mVideoView.isPlaying() && !isFirstIn) {// 不在播放，并且，不是第一次启动
			if (!isPaused) {// 不是因为暂停而停止播放，那么就继续播放
				mVideoView.seekTo(playedTime);
				mVideoView.start();
				ivPlay.setImageResource(R.drawable.icon_stop);
			}
		} else {
			isFirstIn = false;
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		LogCat.i(TAG, "#! onPause");
		// The position is read before pausing so onResume can seek back to it.
		playedTime = mVideoView.getCurrentPosition();
		mVideoView.pause();
		ivPlay.setImageResource(R.drawable.icon_play);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		LogCat.i(TAG, "#! onDestroy");
		// Removes the pending tick so it stops reposting itself after the activity is gone.
		handler.removeMessages(PROGRESS_CHANGED);
		if (mVideoView.isPlaying()) {
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((this instanceof Activity) && isFinishing()) {
				return false;
			}
			// In full screen, back only restores the portrait layout; a second back finishes the
			// activity.
			if (isFullScreen) {
				setVideoScale(SCREEN_DEFAULT);
				res = true;
			} else {
				animFinish();
				res = true;
			}
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Duration in milliseconds becomes the seek bar max, so progress and seekTo both use
		// milliseconds. Example: 3725000 ms gives 3725 s, 62 min, 1 h, then 2 min and 5 s, shown
		// as "01:02:05".
		int i = mVideoView.getDuration();//毫秒
		seekBar.setMax(i);
		i /= 1000;
		int minute = i / 60;
		int hour = minute / 60;
		int second = i % 60;
		minute %= 60;
		tvDuration.setText(String.format("%02d:%02d:%02d", hour, minute,
				second));

		mVideoView.start();
		ivPlay.setImageResource(R.drawable.icon_stop);
		// Starts the 100 ms tick; each tick in the handler schedules the next.
		handler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
	}

	private static final int SCREEN_FULL = 0;
	private static final int SCREEN_DEFAULT = 1;

	/**
	 * The size is read right after an orientation request, so it may still reflect the old
	 * orientation; full screen therefore takes max and min of the two values.
	 */
	private void getScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		LogCat.i(TAG, "#! getScreenSize() --- screenHeight: " + screenHeight
				+ "   screenWidth: " + screenWidth);
	}

	// 如果没有走onPrepared回掉则, videoWidth和videoHeight都为0
	private void setVideoScale(int flag) {
		switch (flag) {
			case SCREEN_FULL:
				isFullScreen = true;
				// 设置横屏显示
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				getScreenSize();
				// 隐藏相关控件
				fakeLayout.setVisibility(View.GONE);
				fakeTitle.setVisibility(View.GONE);
				fakeFooter.setVisibility(View.GONE);
				// The wide side becomes the width and the narrow side the height, whichever way
				// round the display reading came back.
				mVideoView.setVideoScale(Math.max(screenWidth, screenHeight),
						Math.min(screenWidth, screenHeight));
				// 去掉状态栏
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
			case SCREEN_DEFAULT:
				isFullScreen = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				getScreenSize();
				fakeLayout.setVisibility(View.VISIBLE);
				fakeTitle.setVisibility(View.VISIBLE);
				fakeFooter.setVisibility(View.VISIBLE);
				int mVideoWidth = mVideoView.getVideoWidth();
				int mVideoHeight = mVideoView.getVideoHeight();
				int mWidth = screenWidth;
				int mHeight = screenHeight;
				// 根据两者之间的比例判断是宽度过大或者高度过大, 再做处理
				if (mVideoWidth > 0 && mVideoHeight > 0) {
					// Fits the video inside the screen at its own aspect ratio by comparing cross
					// products rather than dividing. Example: screen 1080x1920, video 1280x720:
					// 1280*1920 > 1080*720, so the height becomes 1080*720/1280 = 607 and the
					// width stays 1080.
					if (mVideoWidth * mHeight > mWidth * mVideoHeight) {
						mHeight = mWidth * mVideoHeight / mVideoWidth;
					} else if (mVideoWidth * mHeight < mWidth * mVideoHeight) {
						mWidth = mHeight * mVideoWidth / mVideoHeight;
					}
				}
				mVideoView.setVideoScale(mWidth, mHeight);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
			default:
				break;
		}
	}

	/**
	 * Always requests page 1 with 10 items, so each search replaces the grid rather than paging;
	 * the reply arrives as GET_VIDEO_LIST_ACTION, and the handler closes the dialog shown here.
	 */
	private void sendGetVideoList(String searchText) {
		int page = 1;
		int pageSize = 10;
		SendRequest.sendGetVideoListRequest(handler, GET_VIDEO_LIST_ACTION, page, pageSize,
				1, searchText);
		showProgressDialog(R.string.common_prompt,
				R.string.common_tips_send_get_video_list, null);
	}

	/**
	 * An empty string means the handler got no msg.obj and is reported as no server connection; an
	 * unparsable reply is only logged. On success the grid is replaced, and the item click
	 * listener is registered again on every reply.
	 */
	private void handleGetVideoListResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			VideoListBean vlb = JsonResult.parseGetVideoListResult(result);
			if (vlb == null) {
				LogCat.e(TAG, "#!vlb==null ");
				return;
			}
			final List<VideoBean> mVideoList = vlb.getSubList();
			mAdapter.clear();
			mAdapter.appendToList(mVideoList);
			horiGird.notifyDataSetChanged();

			// 设置HoriGridView的点击事件
			horiGird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					LogCat.i(TAG, "#! ----> " + arg2);
					// Any running video is stopped before another URI is set.
					currentUri = null;
					if (mVideoView.isPlaying()) {
						mVideoView.stopPlayback();
					}
					//视频的url
					String url = "http://archive.org/download/" +
							"WaltDisneyCartoons-MickeyMouseMinnieMouseDonaldDuckGoofyAndPluto/" + "" +
							"WaltDisneyCartoons-MickeyMouseMinnieMouseDonaldDuckGoofyAndPluto-" +
							"HawaiianHoliday1937-Video.mp4";
					if (!URLUtil.isNetworkUrl(url)) {
						showShortToast(R.string.common_video_address_format_wrong);
					} else {
						try {
							// Without Wi-Fi nothing new is loaded, and a video stopped above stays
							// stopped.
							if (!NetWorkHelper.isWifiDataEnable(mContext)) {
								showShortToast(R.string.current_not_wifi_pause_not_video);
								return;
							}
							// The new video starts from 0; onPrepared, once called, sets the
							// duration and starts playback.
							playedTime = 0;
							//设置视频的uri地址
							mVideoView.setVideoURI(Uri.parse(url));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}

	}

	/**
	 * Sends the same favorite request as the favorites screen, with 1 as the last argument where
	 * that screen passes 2 to remove.
	 */
	private void sendAddFavoriteVideoRequest(int video_id) {
		SendRequest.sendFavoriteVideoRequest(handler, ADD_FAVORITE_VIDEO_ACTION,
				Constants.USER.USER_ID, video_id, 1);
		showProgressDialog(R.string.common_prompt,
				R.string.common_tips_send_add_favorite, null);
	}

	/**
	 * Only code RQUEST_SUCCESS (0) counts as success; any other parsed code shows the failure
	 * toast.
	 */
	private void handleAddFavoriteResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			int code = JsonResult.parseGeneralResult(result);
			switch (code) {
				case RQUEST_SUCCESS:
					showShortToast(R.string.common_tips_send_add_favorite_success);
					break;

				default:// 失败,或者错误码错误
					showShortToast(R.string.common_tips_send_add_favorite_failed);
					break;
			}
		}
	}

	// 消息处理
	private Handler handler = new Handler() {
		// closeDialog runs for every message, including the 100 ms ticks, so it must do nothing
		// harmful when no dialog is showing; for CLICK_ADD_ACTION it runs before the favorite
		// request opens a new dialog.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			switch (msg.what) {
				case GET_VIDEO_LIST_ACTION:
					String result = "";
					if (msg.obj != null) {
						result = msg.obj.toString();
					}
					handleGetVideoListResult(result);
					break;
				case ADD_FAVORITE_VIDEO_ACTION:
					String addFavoritResult = "";
					if (msg.obj != null) {
						addFavoritResult = msg.obj.toString();
					}
					handleAddFavoriteResult(addFavoritResult);
					break;
				case PROGRESS_CHANGED:
					int i = mVideoView.getCurrentPosition();//毫秒
					seekBar.setProgress(i);//设置播放进度
					int j = mVideoView.getBufferPercentage();
					// Converts the buffer percentage to the millisecond scale: with a max of
					// 200000 ms and 40% buffered, secondary progress is 80000.
					seekBar.setSecondaryProgress(seekBar.getMax() * j / 100);
					i /= 1000;//转成：秒
					int minute = i / 60;//转成：分钟
					int hour = minute / 60;//转换成：小时
					int second = i % 60;
					minute %= 60;
					tvPlayed.setText(String.format("%02d:%02d:%02d", hour, minute,
							second));
					// Reposts itself, so the tick keeps running until onDestroy removes it.
					sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
					break;
				case CLICK_ADD_ACTION:
					// msg.obj must be an Integer that is a valid position in mAdapter.
					int position = (Integer) msg.obj;
					final VideoBean vb2 = (VideoBean) mAdapter.getItem(position);
					sendAddFavoriteVideoRequest(vb2.getVideo_id());
					break;
			}
		}
	};

	/**
	 * Finds the row image by its tag, which equals the image path; if no view carries that tag,
	 * findViewWithTag returns null and the resulting NullPointerException is caught and logged.
	 */
	ImageUtil.ImageCallback mImgCallback = new ImageUtil.ImageCallback() {

		@Override
		public void loadImage(Bitmap bitmap, String imagePath) {
			try {
				ImageView img = (ImageView) horiGird.getGridView().findViewWithTag(imagePath);
				img.setImageBitmap(bitmap);
			} catch (NullPointerException e) {
				LogCat.e(TAG, "ImageView = null");
			}
		}
	};

}
