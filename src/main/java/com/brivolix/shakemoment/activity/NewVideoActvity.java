/*
 * Plays one network video in a custom player above a two-page pager of video lists, and lets the
 * user favorite the current video or share its link. A video arrives from the launching intent or
 * from a fragment selection callback, and goes through playVideo to setVideoURI. Then onPrepared
 * starts playback and a 100 ms self-repeating progress message on the shared handler. The same
 * handler auto-hides the controller and receives the favorite request's reply. currentVb,
 * playedTime and isPaused are shared by the click, lifecycle and share paths, and one mPopupWindow
 * field holds whichever popup (share menu or network prompt) is open. Sina and Tencent sharing
 * first get an OAuth token, then open the share screen.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseFragmentActivity;
import com.brivolix.shakemoment.adapter.VideoFragmentPagerAdapter;
import com.brivolix.shakemoment.bean.VideoBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.fragment.HotVideoFragment;
import com.brivolix.shakemoment.fragment.VideoCollectionFragment;
import com.brivolix.shakemoment.network.NetWorkHelper;
import com.brivolix.shakemoment.sina.mb.AccessTokenKeeper;
import com.brivolix.shakemoment.utils.ShareUtil;
import com.brivolix.shakemoment.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class NewVideoActvity extends BaseFragmentActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener, HotVideoFragment.OnVideoSelectUrl, VideoCollectionFragment.OnVideoCollectSelectUrl {
	
	private final static String TAG = "NewVideoActvity";

	public static final String VIDEO_BEAN = "VIDEO_BEAN";
	public static final String REDIRECT_URL = "http://video-share.example";
	/**
	 * Comma-separated permission list requested by the Sina authorization set up in initWeiBo,
	 * together with REDIRECT_URL.
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
	/**
	 * Message codes for the handler below; PROGRESS_CHANGED and HIDE_CONTROLER drive playback UI,
	 * ADD_FAVORITE_VIDEO_ACTION carries the server reply.
	 */
	private static final int HIDE_CONTROLER = 1;
	private static final int PROGRESS_CHANGED = 0;
	/**
	 * Flags for setVideoScale only; they share values with the handler codes but are never sent as
	 * messages.
	 */
	private static final int SCREEN_FULL = 0;
	private static final int SCREEN_DEFAULT = 1;
	/**
	 * Value returned by JsonResult.parseGeneralResult that handleAddFavoriteResult treats as
	 * success; any other value is a failure.
	 */
	private static final int RQUEST_SUCCESS = 0;
	public static final int CLICK_ADD_ACTION = 110;
	
	private static final int GET_VIDEO_LIST_ACTION = 1010;
	private static final int ADD_FAVORITE_VIDEO_ACTION = 1020;
	
	/**
	 * Static and rewritten by getScreenSize on every full-screen or default-screen switch, so they
	 * hold the display size as of the last switch.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	
	private boolean isFullScreen = false;
	/**
	 * Video now loaded in the player; null until the intent supplies one or a list item is picked,
	 * and every favorite and share action checks it first.
	 */
	private VideoBean currentVb;
	private String sdCardPath;
	
	private LinearLayout parentLayout;
	private LinearLayout fakeLayout;
	private LinearLayout fakeFooter;
	private LinearLayout realContentLayout;
	private RelativeLayout realFooter;
	
	private VideoView mVideoView;
	private RelativeLayout controlLayout;
	
	private ImageView ivPlay;
	private SeekBar seekBar;
	private ImageView ivFullScreen;
	private TextView tvPlayed;
	private TextView tvDuration;
	
	private RelativeLayout layoutLoading;
	private LinearLayout bg_pic;
	/**
	 * Playback position in milliseconds, saved on pause and used by seekTo on resume; reset to 0
	 * whenever a new URI is loaded.
	 */
	private int playedTime;
	private GestureDetector mGestureDetector;
	/**
	 * True when playback was stopped by the user, by onPause or by leaving for SMS or email;
	 * onResume restarts playback only when this is set.
	 */
	private boolean isPaused = false;
	private PopupWindow mPopupWindow;
	
	private ImageView ivBottomLine, ivBottomLine2;
	private TextView tvHotVideo, tvMyCollection;
	private ViewPager mPager;
	/**
	 * Pager pages in index order: 0 is the hot list, 1 is the collection, matching
	 * MyOnClickListener indexes and onPageSelected cases.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private VideoFragmentPagerAdapter mVideoFragmentPagerAdapater;
	private LinearLayout layoutCollect;
	private LinearLayout layoutShare;
	
	private int position_one;
	private int currIndex = 0;
	private int offset = 0;
	
	private ImageView ivBack;
	
	/**
	 * Tracks controller visibility so showController schedules only one auto-hide per show.
	 */
	private boolean isControllerShow = false;
	/**
	 * Delay in milliseconds before the controller auto-hides.
	 */
	private static final int TIME = 7000;
	private String user_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_video);
		// Read before initView, because the favorite request and log lines use it; an empty string
		// means no stored user id.
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		// Order matters: initData must set currentVb before initView, which starts playback when
		// currentVb is present.
		initControl();
		initData();
		initView();
		initWeiBo();
		LogCat.i(TAG, "#! USES ID --> " + user_id);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including the 100 ms progress ticks; it dismisses the
			// progress dialog opened by sendAddFavoriteVideoRequest.
			closeDialog();
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// The seek bar max is the duration in milliseconds (set in onPrepared), so the
				// current position can be used as progress directly.
				int i = mVideoView.getCurrentPosition();
				seekBar.setProgress(i);
				
				int j = mVideoView.getBufferPercentage();
				// Scales the buffer percentage to the bar's range, e.g. max 120000 and 50%
				// buffered gives 60000.
				seekBar.setSecondaryProgress(j * seekBar.getMax() / 100);
				
				// Splits milliseconds into h:m:s, e.g. 3725000 ms becomes 3725 s, minute 62, hour
				// 1, second 5, then minute 2, shown as 01:02:05.
				i /= 1000;
				int minute = i / 60;
				int hour = minute / 60;
				int second = i % 60;
				minute %= 60;
				tvPlayed.setText(String.format("%02d:%02d:%02d", hour, minute, second));
				
				// Reschedules itself, so the progress display keeps updating every 100 ms until
				// onDestroy removes the message.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;
			case HIDE_CONTROLER:
				hideController();
				break;
			case ADD_FAVORITE_VIDEO_ACTION:
				String strResult = "";
				if (msg.obj != null) {
					strResult = msg.obj.toString();
				}
				handleAddFavoriteResult(strResult);
		        break;
			default:
				break;
			}
		}
	};

	private void initWeiBo() {
	    mWeiboAuth = new WeiboAuth(this, "YOUR_SINA_APP_KEY", REDIRECT_URL, SCOPE);
	}

	private void initControl() {
		mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				LogCat.i(TAG, "#! mGestureDetector ---> onDoubleTap");
				// Double tap toggles full screen only while playing; returning false otherwise
				// lets onTouchEvent fall back to the default handling.
				if (mVideoView.isPlaying()) {
					if (isFullScreen) {
						actionDefaultscreen();
					} else {
						actionFullscreen();
					}
					showController();
					return true;
				}
				return false;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				LogCat.i(TAG, "#! mGestureDetector ---> onSingleTapConfirmed");
				showController();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}
		});
	}
	
	private void initData() {
		sdCardPath = Environment.getExternalStorageDirectory().getPath();
		// May be null when the activity is started without the extra; then nothing plays and the
		// background picture stays visible.
		currentVb = (VideoBean) getIntent().getSerializableExtra(VIDEO_BEAN);
	}
	
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		
		parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
		
		mVideoView = (VideoView) findViewById(R.id.video_player);
		mVideoView.setOnPreparedListener(this);
		fakeLayout = (LinearLayout) findViewById(R.id.fake_layout);
		fakeFooter = (LinearLayout) findViewById(R.id.fake_video_footer);
		
		controlLayout = (RelativeLayout) findViewById(R.id.controlLayout);
		ivPlay = (ImageView) controlLayout.findViewById(R.id.iv_play);
		ivPlay.setOnClickListener(this);
		ivFullScreen = (ImageView) controlLayout.findViewById(R.id.iv_fullScreen);
		ivFullScreen.setOnClickListener(this);
		seekBar = (SeekBar) controlLayout.findViewById(R.id.seekbar);
		tvPlayed = (TextView) controlLayout.findViewById(R.id.has_played);
		tvDuration = (TextView) controlLayout.findViewById(R.id.duration);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Dragging cancels the pending auto-hide on start and schedules a fresh one on
				// release, so the controller stays up while seeking.
				NewVideoActvity.this.handler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				NewVideoActvity.this.handler.removeMessages(HIDE_CONTROLER);
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					// Progress is in milliseconds, so it is passed straight to seekTo; only user
					// drags seek, not the updates from the progress ticks.
					mVideoView.seekTo(progress);
				}
			}
		});
		
		layoutLoading = ((RelativeLayout) findViewById(R.id.loading_layout));
		
		layoutCollect = (LinearLayout) findViewById(R.id.layout_collect);
		layoutCollect.setOnClickListener(this);
		
		layoutShare = (LinearLayout) findViewById(R.id.layout_share);
		layoutShare.setOnClickListener(this);
		
		realContentLayout = (LinearLayout) findViewById(R.id.real_content_layout);
		realFooter = (RelativeLayout) findViewById(R.id.new_video_footer);
		
		bg_pic = (LinearLayout) findViewById(R.id.bg_pic);
		
		InitWidth();
		
		InitTextView();
		
		InitViewPager();
		
		// Starts the intent's video during onCreate; if a prompt popup is needed,
		// showPromptPopupWindow posts its display until the view is attached.
		if (currentVb != null) {
			playVideo(currentVb.getVideo_path());
			bg_pic.setVisibility(View.GONE);
		}
	}

	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		ivBottomLine2 = (ImageView) findViewById(R.id.iv_bottom_line_2);
	}

	private void InitTextView() {
		tvHotVideo = (TextView) findViewById(R.id.tv_hot_video);
		tvMyCollection = (TextView) findViewById(R.id.tv_my_collection);
		tvHotVideo.setOnClickListener(new MyOnClickListener(0));
		tvMyCollection.setOnClickListener(new MyOnClickListener(1));
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.pager);
		// 创建fragment的集合
		fragments.add(new HotVideoFragment());
		fragments.add(new VideoCollectionFragment());
		
		mVideoFragmentPagerAdapater = new VideoFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		mPager.setAdapter(mVideoFragmentPagerAdapater);
		
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			// Ignores the tap while the activity is already finishing, so animFinish is not run
			// twice.
			if ((this instanceof Activity) && isFinishing()) {
				break;
			}
			this.animFinish();
			break;
		case R.id.layout_collect:
			// Collecting and sharing both require login; otherwise the login popup is shown
			// instead.
			if (!Constants.isLogin) {
				showLoginPopupWindow(controlLayout, -1);
				break;
			}
			if (currentVb == null) {
				showShortToast(R.string.onclick_collect_video);
			} else {
				sendAddFavoriteVideoRequest(currentVb.getVideo_id());
			}
			break;
		case R.id.layout_share:
			if (!Constants.isLogin) {
				showLoginPopupWindow(controlLayout, -1);
				break;
			}
			showPopupWindow(parentLayout);
			break;
		case R.id.iv_play:
			// The icon shows the action the next tap will take: icon_stop while playing, icon_play
			// while paused.
			if (!mVideoView.isPlaying()) {
				mVideoView.seekTo(playedTime);
				mVideoView.start();
				ivPlay.setImageResource(R.drawable.icon_stop);
				
				isPaused = false;
			} else {
				isPaused = true;
				// Position is saved before pausing so the next play tap, or onResume, can seek
				// back to it.
				playedTime = mVideoView.getCurrentPosition();
				mVideoView.pause();
				ivPlay.setImageResource(R.drawable.icon_play);
			}
			break;
		case R.id.iv_fullScreen:
			if (isFullScreen) {
				ivFullScreen.setImageResource(R.drawable.icon_fullscreen);
				actionDefaultscreen();
			} else {
				ivFullScreen.setImageResource(R.drawable.icon_defaultscreen);
				actionFullscreen();
			}
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((this instanceof Activity) && isFinishing()) {
				return false;
			}
			// Back in full screen returns to the default layout and consumes the key instead of
			// closing the activity.
			if (isFullScreen) {
				setVideoScale(SCREEN_DEFAULT);
			} else {
				this.animFinish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 发送添加收藏视频请求
	 * 
	 */
	private void sendAddFavoriteVideoRequest(int video_id) {
		// Result is delivered asynchronously to the handler as ADD_FAVORITE_VIDEO_ACTION, where
		// the dialog opened next is closed and the reply is handled.
		SendRequest.sendFavoriteVideoRequest(handler, ADD_FAVORITE_VIDEO_ACTION, user_id, video_id, 1);
        showProgressDialog(R.string.common_prompt, res.getString(R.string.common_tips_send_add_favorite), null);
	}
	
	/**
	 * 处理添加收藏视频结果
	 * 
	 */
	private void handleAddFavoriteResult(String result) {
		// An empty or missing reply is reported as a connection failure rather than a server
		// rejection.
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			switch (JsonResult.parseGeneralResult(result)) {
			case RQUEST_SUCCESS:
				showShortToast(R.string.common_tips_send_add_favorite_success);
				
				break;
				
			default:
				showShortToast(R.string.common_tips_send_add_favorite_failed);
			break;
			}
		}
	}
	
	private void showPopupWindow(View v) {
		// Only one popup is kept in mPopupWindow, so any open one is dismissed before a new one
		// replaces it.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {// 如果窗口存在，先隐藏
			mPopupWindow.dismiss();
		}
		// 取得屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		int screenH = dm.heightPixels;
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_share,null);
		// Popup width is five sixths of the screen width, e.g. 1080 px gives 900 px; height wraps
		// the content.
		mPopupWindow = new PopupWindow(view,(int) (screenW * (5d / 6d)), LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(R.color.black));
		
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		
		// 点击关闭
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		
		// Each share option runs its action, then dismisses the popup and clears the field so the
		// next call builds a fresh one.
		LinearLayout shareEmail = (LinearLayout)view.findViewById(R.id.share_email);
		shareEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareByEmail();
				
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		
		LinearLayout shareSMS = (LinearLayout)view.findViewById(R.id.share_msg);
		shareSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareBySMS();
				
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		
		LinearLayout shareTencentWeiBo = (LinearLayout)view.findViewById(R.id.share_tencent_mb);
		shareTencentWeiBo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareByTencentWeibo();
				
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		
		LinearLayout shareSinaWeiBo = (LinearLayout)view.findViewById(R.id.share_sina_mb);
		shareSinaWeiBo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareBySinaWeibo();
				
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		
		LinearLayout shareToWeixin = (LinearLayout)view.findViewById(R.id.share_mm_friends);
		shareToWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToWX();
				mPopupWindow.dismiss();
				mPopupWindow = null;
				
			}
		});
		
		// The window was just created, so this branch always shows it centered on the given view.
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	private void shareToWX() {
		if (currentVb == null) {
			showShortToast(R.string.please_from_channel_video_pick_video);
			return;
		}
		Bundle b = new Bundle();
		// SHARE_MODE tells the shared detail screen which target to use: 0 on this path, 1 for
		// Sina, 2 for Tencent.
		b.putInt("SHARE_MODE", 0);
		b.putString("SHARE_LINK", currentVb.getVideo_path());
		openActivity(WeiBoShareDetailActivity.class, b);
	}
	
	private void shareBySMS() {
		if (currentVb == null) {
			showShortToast(R.string.please_from_channel_video_pick_video);
		} else {
			// Marks playback as paused so that, on return from the SMS app, onResume seeks to
			// playedTime and restarts the video.
			isPaused = true;
			ShareUtil.sendSMS(mContext, currentVb.getVideo_path());
		}
	}
	
	private void shareByEmail() {
		if (currentVb == null) {
			showShortToast(R.string.please_from_channel_video_pick_video);
		} else {
			isPaused = true;
			// 发送的内容
			String content = currentVb.getVideo_path();
			// No recipients or attachments are set; only the subject and the video link as body
			// are passed.
			String[] fileList=null;
			String[] recevierList = null;
			String subject = res.getString(R.string.common_tips_email_subject);
			ShareUtil.sendEmail(mContext, recevierList, subject, content, fileList);
		}
	}

	// sina mb **********************************************************************
    private Oauth2AccessToken mAccessToken;
    private WeiboAuth mWeiboAuth;
    private SsoHandler mSsoHandler;

	private void shareBySinaWeibo() {
		if (currentVb == null) {
			showShortToast(R.string.please_from_channel_video_pick_video);
			LogCat.e(TAG, "#! shareBySinaWeibo currentVb==null");
		} else {
			// 从 SharedPreferences 中读取上次已保存好 AccessToken 等信息， 第一次启动本应用，AccessToken 不可用
			mAccessToken = AccessTokenKeeper.readAccessToken(this);
			// A stored valid token goes straight to the share screen; otherwise SSO authorization
			// runs and AuthListener opens the screen on success.
			if (mAccessToken.isSessionValid()) {
				Bundle b = new Bundle();
				b.putInt("SHARE_MODE", 1);
				b.putString("SHARE_LINK", currentVb.getVideo_path());
				openActivity(WeiBoShareDetailActivity.class, b);
			} else {
				// Kept in a field because onActivityResult must forward the authorization result
				// to this same handler.
				mSsoHandler = new SsoHandler(this, mWeiboAuth);
				mSsoHandler.authorize(new AuthListener());
			}
		}
	}
	// sina mb **********************************************************************

	@Override
	protected void onResume() {
		LogCat.i(TAG, "#! onResume");
		// Restarts only a video that was paused; a video that was never started or has already
		// finished is left alone.
		if (!mVideoView.isPlaying()) {
			if (isPaused) {
				LogCat.i(TAG, "#! mVideoView.seekTo(playedTime); + " + playedTime);
				mVideoView.seekTo(playedTime);
				mVideoView.start();
				ivPlay.setImageResource(R.drawable.icon_stop);
				isPaused = false;
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		LogCat.i(TAG, "#! onPause");
		// Saves the position and pauses so onResume can continue from the same point.
		if (mVideoView.isPlaying()) {
			LogCat.i(TAG, "#! -----> " + mVideoView.isPlaying());
			playedTime = mVideoView.getCurrentPosition();
			mVideoView.pause();
			isPaused = true;
			ivPlay.setImageResource(R.drawable.icon_play);
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		LogCat.i(TAG, "#! onDestroy");
		// Stops the self-repeating progress tick so it no longer touches the video view after
		// destruction.
		handler.removeMessages(PROGRESS_CHANGED);
		if (mVideoView.isPlaying()) {
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}

	private void getScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		// Called right after the orientation request, so the reported size may still be that of
		// the old orientation; callers that need landscape take max and min.
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		LogCat.i(TAG, "#! getScreenSize() --- screenHeight: " + screenHeight + "   screenWidth: " + screenWidth);
	}
	
	/**
	 * Lets callers pick a layout by flag; onKeyDown uses it to leave full screen.
	 */
	private void setVideoScale(int flag) {
		switch (flag) {
			case SCREEN_FULL:
				actionFullscreen();
				break;
			case SCREEN_DEFAULT:
				actionDefaultscreen();
				break;
		}
	}
	
	private void actionFullscreen() {
		isFullScreen = true;
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getScreenSize();
		
		// Hides every layout around the player so the video view fills the window.
		fakeLayout.setVisibility(View.GONE);
		fakeFooter.setVisibility(View.GONE);
		realContentLayout.setVisibility(View.GONE);
		realFooter.setVisibility(View.GONE);
		
		// Max and min give the landscape size whatever orientation getScreenSize saw, e.g.
		// 1080x1920 becomes 1920x1080.
		mVideoView.setVideoScale(Math.max(screenWidth, screenHeight),
				Math.min(screenWidth, screenHeight));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void actionDefaultscreen() {
		isFullScreen = false;
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getScreenSize();
		
		fakeLayout.setVisibility(View.VISIBLE);
		realContentLayout.setVisibility(View.VISIBLE);
		realFooter.setVisibility(View.VISIBLE);
		fakeFooter.setVisibility(View.VISIBLE);

		int videoWidth = mVideoView.getVideoWidth();
		int videoHeight = mVideoView.getVideoHeight();
		
		int mWidth = screenWidth;
		int mHeight = screenHeight;
		// Fits the video into the screen by aspect ratio; with unknown video size (0) it keeps the
		// full screen size.
		if (videoWidth > 0 && videoHeight > 0) {
			// Wider video: 1280x720 on a 1080x1920 screen gives height 1080*720/1280 = 607, plus
			// 65, so 672.
			if (videoWidth * mHeight > mWidth * videoHeight) {
				mHeight = mWidth * videoHeight / videoWidth + 65;
			} else if (videoWidth * mHeight < mWidth * videoHeight) {
				// Taller video: 480x1280 on 1080x1920 gives width 1920*480/1280 = 720 at full
				// height; equal ratios keep the screen size.
				mWidth = mHeight * videoWidth / videoHeight;
			}
		}
		
		mVideoView.setVideoScale(mWidth, mHeight);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onVideoSelect(VideoBean vb) {
		currentVb = vb;
		LogCat.i(TAG, "#! currentVb ---> " + currentVb.getVideo_path());
		playVideo(vb.getVideo_path());
		bg_pic.setVisibility(View.GONE);
	}

	@Override
	public void onVideoCollectSelect(VideoBean vb) {
		currentVb = vb;
		playVideo(vb.getVideo_path());
		bg_pic.setVisibility(View.GONE);
	}

	// ------ play video begin -------------------
	private void playVideo(String httpUrl) {
		
		// Stops the current video before anything else, so an invalid URL or a network prompt
		// still leaves the player stopped.
		if (mVideoView.isPlaying()) {
			mVideoView.stopPlayback();
		}
		// Only http or https style network URLs are played; anything else just shows a format
		// toast.
		boolean isMediaURI = URLUtil.isNetworkUrl(httpUrl);
		if (!isMediaURI) {
			showShortToast(R.string.common_video_address_format_wrong);
		} else {
			try {
				boolean isWifiDataEnable = NetWorkHelper.isWifiDataEnable(mContext);
				// Off Wi-Fi, loading is deferred to the prompt's confirm button; if the Wi-Fi
				// check throws, the error is logged and loading proceeds.
				if (!isWifiDataEnable) {
					showPromptPopupWindow(parentLayout, res.getString(R.string.current_not_wifi_status_determin_play_video), httpUrl);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			ivPlay.setImageResource(R.drawable.icon_play);
			layoutLoading.setVisibility(View.VISIBLE);
			playedTime = 0;
			// Loading is asynchronous; the loading layout stays visible until onPrepared hides it.
			mVideoView.setVideoURI(Uri.parse(httpUrl));
		}
	}
	
	public void onPrepared(MediaPlayer mediaPlayer) {
		// The duration in milliseconds becomes the seek bar max, so positions map one to one onto
		// progress values.
		int i = mVideoView.getDuration();
		seekBar.setMax(i);
		i /= 1000;
		int minute = i / 60;
		int hour = minute / 60;
		int second = i % 60;
		minute %= 60;
		tvDuration.setText(String.format("%02d:%02d:%02d", hour, minute, second));
		
		mVideoView.start();
		ivPlay.setImageResource(R.drawable.icon_stop);
		layoutLoading.setVisibility(View.GONE);
		// Starts the 100 ms progress loop handled in handleMessage.
		handler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
		showController();
	}
	// ------ play video end ---------------------

	// controler事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the gesture detector first; only unhandled events reach the default
		// activity handling.
		boolean result = mGestureDetector.onTouchEvent(event);
		LogCat.i(TAG, "#! mGestureDetector.onTouchEvent(event);----> " + result );
		if (!result) {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	private void hideControllerDelay() {
		handler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	private void showController() {
		// Showing while already shown does nothing, so taps do not push back the pending
		// auto-hide.
		if (!isControllerShow) {
			controlLayout.setVisibility(View.VISIBLE);
			isControllerShow = true;
			hideControllerDelay();
		}
	}

	private void hideController() {
		isControllerShow = false;
		// Called from the HIDE_CONTROLER message scheduled by hideControllerDelay or by the seek
		// bar's release.
		controlLayout.setVisibility(View.GONE);
	}
	
	private void cancelDelayHide() {
		handler.removeMessages(HIDE_CONTROLER);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            // Needed for Sina SSO: the authorization result comes back through this callback and
            // must reach the handler created in shareBySinaWeibo.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}
	
// tencent weibo **********************************************************************************
	private String accessToken;
	
	/**
	 * Tencent path: with a stored token it opens the share screen in mode 2; otherwise it starts
	 * authorization, and onAuthPassed opens the same screen.
	 */
	private void shareByTencentWeibo(){
		if (currentVb == null) {
			showShortToast(R.string.please_from_channel_video_pick_video);
			LogCat.e(TAG, "#! shareBySinaWeibo currentVb==null");
		} else {
			//判断是否OAuth过腾讯微博
			if(authorize()){
				//验证通过，跳转页面
				Bundle b = new Bundle();
				b.putInt("SHARE_MODE", 2);
				b.putString("SHARE_LINK", currentVb.getVideo_path());
				openActivity(WeiBoShareDetailActivity.class, b);
			}else{
				//未认证，发起授权
				toAuthorize();
			}
		}
	}
	
	private boolean authorize() {
		// Only checks that a stored token is non-empty; expiry is not examined here.
		accessToken = Util.getSharePersistent(getApplicationContext(), "ACCESS_TOKEN");
	
		if(!TextUtils.isEmpty(accessToken)){
			return true;
		}else{
			return false;
		}
	}
	
	public void toAuthorize(){
		// The app key is read from the SDK config and must be numeric, or Long.valueOf throws
		// NumberFormatException.
		long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
		String app_secket = Util.getConfig().getProperty("APP_KEY_SEC");

	
		auth(appid ,app_secket);
	}

	private void auth(long appid ,String app_secket){
		final Context context = getApplicationContext();
		
		// Registers the listener before AuthHelper.auth below starts the flow; each callback
		// unregisters it when it is done.
		AuthHelper.register(this, appid, app_secket, new OnAuthListener() {
			@Override
			public void onWeiBoNotInstalled() {
				// When the client app is missing or too old, authorization falls back to the SDK's
				// Authorize activity.
				AuthHelper.unregister(mContext);	
				Intent i = new Intent(mContext,	Authorize.class);
				startActivity(i);
			}
	
			@Override
			public void onWeiboVersionMisMatch() {
				AuthHelper.unregister(mContext);
				Intent i = new Intent(mContext,	Authorize.class);
				startActivity(i);
			}

			@Override
			public void onAuthFail(int result, String err) {
				showShortToast("授权失败");
				AuthHelper.unregister(mContext);
			}
	
			@Override
			public void onAuthPassed(String name, WeiboToken token) {
				// Saves the token fields under the keys the SDK reads; authorize() later treats a
				// non-empty ACCESS_TOKEN as logged in.
				Util.saveSharePersistent(context, "ACCESS_TOKEN",	token.accessToken);
				Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(token.expiresIn));
				Util.saveSharePersistent(context, "OPEN_ID", token.openID);
				Util.saveSharePersistent(context, "OPEN_KEY", token.omasKey);
				Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(context, "NAME", name);
				Util.saveSharePersistent(context, "NICK", name);
				Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
				Util.saveSharePersistent(context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000l));
				AuthHelper.unregister(mContext);
				showShortToast(res.getString(R.string.weibosdk_demo_toast_auth_success));
				
				Bundle b = new Bundle();
				b.putInt("SHARE_MODE", 2);
				b.putString("SHARE_LINK", currentVb.getVideo_path());
				openActivity(WeiBoShareDetailActivity.class, b);
			}
		});
	
		AuthHelper.auth(this, "");
	}
// tencent weibo **********************************************************************************
	
	/**
	 * 显示提示弹出dialog
	 * 
	 */
	private void showPromptPopupWindow(View v, String msg, final String httpUrl) {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {// 如果窗口存在，先隐藏
			mPopupWindow.dismiss();
		}
		// 取得屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		
		// 获取自定义布局文件的视图
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_shakecoin_prompt, null);
		TextView tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
		// An empty message keeps the layout's default prompt text.
		if (!TextUtils.isEmpty(msg)) {
			tvPrompt.setText(msg);
		}
		Button btnKnown = (Button) view.findViewById(R.id.btn_known);
		btnKnown.setText("确定");
		btnKnown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming does the same loading steps as the end of playVideo, for the URL
				// deferred by the Wi-Fi check.
				ivPlay.setImageResource(R.drawable.icon_play);
				layoutLoading.setVisibility(View.VISIBLE);
				playedTime = 0;
				mVideoView.setVideoURI(Uri.parse(httpUrl));
				
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		
		mPopupWindow = new PopupWindow(view, (int) (screenW * (5d / 6d)), LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(R.color.black));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		
		// 点击关闭
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		
		if (!mPopupWindow.isShowing()) {
			// Skips showing while the activity is finishing.
			if(!(this instanceof Activity) || !isFinishing()){
				// The local copy makes the posted task show this window even if mPopupWindow is
				// replaced before it runs.
				final PopupWindow popup = mPopupWindow; // onCreate时窗口还不存在，附着到窗口后再显示
				v.post(new Runnable() {
					public void run() {
						popup.showAtLocation(v, Gravity.CENTER, 0, 0);
					}
				});
			}
		} else {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	
	/**
	 * 登录回调
	 * 
	 */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            LogCat.i(TAG, "#! mAccessToken.getUid() ----->" + mAccessToken.getUid());
            LogCat.i(TAG, "#! mAccessToken.getExpiresTime() ----->" + mAccessToken.getExpiresTime());
            // A valid token is saved for later shares and the share screen opens in mode 1;
            // otherwise the failure is shown along with any returned code.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(NewVideoActvity.this, mAccessToken);
                Toast.makeText(NewVideoActvity.this, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
                
            	Bundle b = new Bundle();
    			b.putInt("SHARE_MODE", 1);
    			b.putString("SHARE_LINK", currentVb.getVideo_path());
    			openActivity(WeiBoShareDetailActivity.class, b);
            } else {
                // 当您注册的应用程序签名不正确时，就会收到 Code，请确保签名正确
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(NewVideoActvity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(NewVideoActvity.this, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(NewVideoActvity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
	
	/**
	 * Tab click handler bound to a fixed page index; the collection tab (index 1) requires login,
	 * the hot tab does not.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			if ((index == 1) && (!Constants.isLogin)) {
				showLoginPopupWindow(controlLayout, -1);
			} else {
				mPager.setCurrentItem(index);
			}
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public MyOnPageChangeListener() {
		}
		
		public void onPageScrollStateChanged(int i) {

		}

		public void onPageScrolled(int i, float v, int j) {

		}

		/**
		 * Sets the selected tab's text color and underline, and asks the matching fragment through
		 * its static handler, when registered, to refresh its list.
		 */
		public void onPageSelected(int i) {
			Animation animation = null;
			switch (i) {
			case 0:
				// The TranslateAnimation is built only when moving from the other tab, using
				// position_one and offset as start and end x.
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					tvMyCollection.setTextColor(res.getColor(R.color.dark_text_color));
				}
				tvHotVideo.setTextColor(res.getColor(R.color.theme_text_color));
				ivBottomLine2.setVisibility(View.GONE);
				ivBottomLine.setVisibility(View.VISIBLE);
				
				if (Constants.hotHandler != null) {
			    	Constants.hotHandler.sendEmptyMessage(HotVideoFragment.REFRESH_LIST_ACTION);
			    }
				LogCat.i(TAG, "#! USES ID --> " + user_id);
				break;
				
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, position_one, 0, 0);
					tvHotVideo.setTextColor(res.getColor(R.color.dark_text_color));
				}
				tvMyCollection.setTextColor(res.getColor(R.color.theme_text_color));
				ivBottomLine2.setVisibility(View.VISIBLE);
				ivBottomLine.setVisibility(View.GONE);
				
				if (Constants.collectionHandler != null) {
					Constants.collectionHandler.sendEmptyMessage(VideoCollectionFragment.REFRESH_LIST_ACTION);
			    }
				LogCat.i(TAG, "#! USES ID --> " + user_id);
				break;
			}
			// Recorded after the switch so the next selection knows which tab it is leaving.
			currIndex = i;
			animation.setFillAfter(true);
			animation.setDuration(300);
		}
	};
}
