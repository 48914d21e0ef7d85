/*
 * Runs the shake-for-coins screen. A shake reported through the shared ShakeListener posts
 * MSG_SHAKE to the activity's handler, which checks network, login and channel choice, plays a
 * sound and vibrates, and after a delay sends the shake request; the reply updates the coin count
 * or opens a prize popup. Every network reply comes back through that same handler, keyed by a
 * message code, and each message first closes any progress dialog. Beside this the screen loads
 * the channel list into a drop-down grid, rotates an ad gallery on a timer, fills a marquee and
 * drives an expandable shortcut menu. The isShaking flag, pd_id and the popup fields are shared
 * state that the handler callbacks and click listeners read and reset.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.base.utility.StringUtil;
import com.gl.activity.LoginFragment;
import com.gl.activity.UserCenterAct;
import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.gl.common.MenuAnimations;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseMenuActivity;
import com.brivolix.shakemoment.adapter.ChannelGvAdapter;
import com.brivolix.shakemoment.adapter.HomeGalleryAdapter;
import com.brivolix.shakemoment.bean.AdBean;
import com.brivolix.shakemoment.bean.PinDaoBean;
import com.brivolix.shakemoment.bean.PushBean;
import com.brivolix.shakemoment.bean.RuleBean;
import com.brivolix.shakemoment.bean.ShakeResultBean;
import com.brivolix.shakemoment.bean.SlidingBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.network.NetWorkHelper;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.utils.ImageManager;
import com.brivolix.shakemoment.utils.ShakeListener;
import com.brivolix.shakemoment.utils.Util;
import com.brivolix.shakemoment.widget.MarqueeTextView;
import com.brivolix.shakemoment.widget.MyGallery;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 摇金币
 */
public class ShakeCoinsActivity extends BaseMenuActivity implements OnClickListener {
	/**
	 * Debugging TAG
	 */
	private static final String TAG = "GameShakeCoinsActivity";
	
	/**
	 * Vibration length in milliseconds. It is also the base of the delay before the shake request
	 * (500 + 1250 = 1750 ms) and of the delay before the coin prompt (500 + 1400 = 1900 ms).
	 */
	private static final long VIBRATE_DURATION = 500L;
	
	/**
	 * Handler code that reloads the ad gallery from AdBean.getAdList().
	 */
	private static final int GET_AD_REQUEST_ACTION = 2020;
	
	/**
	 * 热门轮播(画廊)自动播放轮序时播放下一个画廊的消息
	 */
	private static final int GALLERY_SELECTED_ACTION = 3010;

	/**
	 * 控制画廊自动轮播的时间
	 */
	private static final int GALLERY_SELECTED_PERIOD = 10000;

	/**
	 * 控制第一次画廊轮播的时间
	 */
	private static final int FIRST_SELECTED_GALLERY_DELAY_TIME = 5000;

	/**
	 * 摇一摇动作请求标识
	 */
	private static final int SHAKE_REQUEST_ACTION = 1010;
	
	/**
	 * Handler code for the reply to a prize claim sent by sendGetGiftRequest.
	 */
	private static final int GET_GIFT_REQUEST = 333;

	/**
	 * 获取活动规则
	 */
	private static final int GET_RULE_ACTION = 2011;
	/**
	 * 获取滚动字幕
	 */
	private static final int GET_SLIDING_ACTION = 888;
	/**
	 * 开启或关闭消息推送
	 */
	private static final int PUSH_SWITCH_ACTION = 774;
	
	/**
	 * Handler code for the channel-list reply requested in sendGetPinDaoRequest.
	 */
	private static final int PIN_DAO_ACTION = 3030;
	
	/**
	 * Handler code that opens the channel drop-down; handlePinDaoResult posts it 100 ms after a
	 * list arrives.
	 */
	private static final int SHOW_CHANNEL_POP = 0x03;
	/**
	 * 振动
	 */
	private Vibrator mVibrator;
	
	/**
	 * Timer that drives the gallery rotation. startToPlayGallery cancels any previous one before
	 * making a new one, and onDestroy cancels it.
	 */
	private Timer gTimer;
	
	/**
	 * Repeating task on gTimer. It runs off the main thread, so it only posts
	 * GALLERY_SELECTED_ACTION to the handler and never touches the gallery itself.
	 */
	private TimerTask gTimerTask;
	
	private HomeGalleryAdapter mGalleryAdapter;
	
	private MyGallery mGallery;
	
	/**
	 * Holds one indicator dot per ad, built in handleGetAdResult and updated by changePointCur.
	 */
	private LinearLayout pointsLayout;
	
	/**摇钱的振动是否打开**/
	private boolean enableVibrate;
	/**是否有触发正在摇动事件**/
	private boolean isShaking = false;
	
	/**
	 * Plays the shake and coin sounds. It is released in onDestroy, and no play or stop call may
	 * reach it after that.
	 */
	private SoundPool sp;
	
	/**
	 * Sound id of the shake effect, played when a shake starts.
	 */
	private int music;
	
	/**
	 * Sound id of the coin effect, played when a shake wins coins or a prize.
	 */
	private int music2;
	
	private boolean isMusicOn = true; // 声音是否开启
	
	/**
	 * Coin count read from SP_GOLE_COUNT on each resume, kept as a string.
	 */
	private String gold_count;  // 摇金币个数
	
	private TextView tvGoldCount; // 显示摇金币个数
	
	private ImageView ivToggle; // 声音设置图标
	
	private LinearLayout bgLayout;
	
	private ImageView ivRule; // 游戏规则
	
	private LinearLayout layoutPresentMarket; // 礼品商城
	
	private TextView tvInterActive; // 互动
	
	private TextView tvUserCenter; // 用户中心
	
	/**当前例子播放状态标识**/
	private int currentStreamId = 0;
	
	private LinearLayout marqueeLayout;
	
	private MarqueeTextView tvMarquee;
	
	private FrameLayout adLayout; // 广告布局
	
	/**
	 * Set in onPause and cleared in onResume; while true, handleShakeResult does not play the coin
	 * sound.
	 */
	private boolean isPause = false;
	
	/**
	 * Same lifecycle as isPause; while true the gallery timer keeps ticking but does not advance
	 * the gallery.
	 */
	private boolean isPauseAd = false;
	
	/**
	 * User id read from SP_USER_ID in onCreate and again on each resume. It is sent with the
	 * shake, sliding-text and push-setting requests.
	 */
	private String user_id;
	
	/**
	 * Shortcut-menu container, found in findViews and hidden with the rest of the screen chrome
	 * during the coin animation.
	 */
	private RelativeLayout mMenuLay;
	
	/**
	 * Prompt with a do-not-show-again checkbox, built in showPromptWithOrNotPopupWindow.
	 */
	private PopupWindow mPromptPopupWindow;
	
	/**
	 * Prompt whose checkbox toggles the push setting, built in showPromptWithOrNotPopupWindow1.
	 */
	private PopupWindow mPromptPopupWindow1;
	
	private PopupWindow mGiftPopupWindow;
	
	/**
	 * Prize popup built in showGiftPopupWindow; its buttons dismiss it and set the field to null.
	 */
	private PopupWindow mGiftPromptPopupWindow;
	
	/**
	 * Handler code that shows the first-time shake hint after a channel is picked.
	 */
	private static final int showFirstPromt = 7722;
	
	/**
	 * Channels from the last channel-list reply. Each reply replaces the list, and a failed parse
	 * leaves it null.
	 */
	private List<PinDaoBean> mPdList = new ArrayList<PinDaoBean>();
	
	private TextView mChannelTxt;
	
	private LinearLayout channelLay;
	
	/**
	 * Channel drop-down, created on first use and rebound to mPdList each later time it is shown.
	 */
	private PopupWindow popChannel;
	
	/**
	 * Selected channel id. The value -1 means no channel is chosen, and handleShakeEvent then
	 * opens the channel list instead of shaking.
	 */
	private int pd_id = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The init calls must run in this order. initView sets bgLayout, which initMenu then
		// receives, and initMenuShake finds mMenuLay, which switchViewVisbility later needs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shakecoins);

		user_id = shakeMoment_spref.getString("SP_USER_ID","");
		
		initControl();
		initData();
		initView();
		
		initMenu(bgLayout);
		
		//初始化摇一摇左边按钮控件特效
		initMenuShake();
		
		// The listener stays off until onResume attaches this activity's handler.
		stopShakeListener();
		
		
		// Fills the gallery from the ads AdBean already holds; no network call is made here.
		handleGetAdResult();
		
			// Loads channels on start; a non-null reply pops up the channel list by itself.
			sendGetPinDaoRequest();
	}

	
	/**
	 * 触发摇动事件的消息
	 */
	private static final int MSG_SHAKE = 16887;
	
	/**
	 * Receives shake events and all network replies on the main thread. msg.obj carries the raw
	 * reply text, and a null obj becomes an empty string, which each result handler treats as no
	 * connection.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Runs for every message, so a progress dialog opened by sendShakeRequest or
			// sendGetGiftRequest closes as soon as any message arrives.
			closeDialog();
			
			String result;
			switch (msg.what) {
			case showFirstPromt:
				showPromptWithOrNotPopupWindow(bgLayout,
						res.getString(R.string.please_shake_mobile_try_luck));
				break;
			case MSG_SHAKE:
				handleShakeEvent();
				break;
			case SHAKE_REQUEST_ACTION:
				result = msg.obj != null ? msg.obj.toString() : "";
				handleShakeResult(result);
				break;
			case GET_AD_REQUEST_ACTION:
				handleGetAdResult();
				break;
			case GALLERY_SELECTED_ACTION:
				// Moves the gallery on by one item by feeding it a right-arrow key press.
				mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				break;
			case GET_GIFT_REQUEST:
				result = msg.obj != null ? msg.obj.toString() : "";
				handleGetGiftResult(result);
				break;
				
			case GET_SLIDING_ACTION:
				result = msg.obj != null ? msg.obj.toString() : "";
				handleGetSlidingResult(result);
				break;
				
			case PUSH_SWITCH_ACTION:
				result = msg.obj != null ? msg.obj.toString() : "";
				handlePushSwitchResult(result);
				break;
			case GET_RULE_ACTION:
				result = msg.obj != null ? msg.obj.toString() : "";
				handleGetRuleResult(result);
				break;
			case PIN_DAO_ACTION:
				result = msg.obj != null ? msg.obj.toString() : "";
				handlePinDaoResult(result);
				break;
			case SHOW_CHANNEL_POP:
				showChannelPop();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Whether the shortcut buttons are expanded; both the toggle button and each shortcut click
	 * flip it.
	 */
	private boolean areButtonsShowing;
	private RelativeLayout composerButtonsWrapper;
	private ImageView composerButtonsShowHideButtonIcon;
	private RelativeLayout composerButtonsShowHideButton;
	
	/**
	 * 触发开始摇动事件，如果没有网络，显示网络不可用提示框, 如果用户没有登录，显示登录提示框
	 */
	private void handleShakeEvent() {
		// All four prompt popups are closed first, so a new shake starts with a clear screen.
		if (mPromptPopupWindow != null && mPromptPopupWindow.isShowing()) {
			mPromptPopupWindow.dismiss();
		}

		if (mPromptPopupWindow1 != null && mPromptPopupWindow1.isShowing()) {
			mPromptPopupWindow1.dismiss();
		}
		
		if (mGiftPromptPopupWindow != null && mGiftPromptPopupWindow.isShowing()) {
			mGiftPromptPopupWindow.dismiss();
		}

		if (mGiftPopupWindow != null && mGiftPopupWindow.isShowing()) {
			mGiftPopupWindow.dismiss();
		}
		
		// The checks run in order: network, then login, then channel. The shake goes on to sound,
		// vibration and the request only when all three pass.
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			showPromptPopupWindow(bgLayout, res.getString(R.string.common_network_disconnected));
		} else if (!Constants.isLogin) {
			showLoginPopupWindow(bgLayout, LoginFragment.ENTER_DEFAULT);
		} else if(pd_id == -1){
			if(popChannel != null){
				popChannel.dismiss();
			}
			showChannelPop();
			showShortToast("请选择频道！");
		}else {
			playBeepSoundAndVibrate();
		}
	}

	private void initControl() {
		// 初始化控件
		mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		// Vibration starts on, and no other code in this class sets it to false.
		enableVibrate = true;
	}
	
	private void initData() {
		// Allows up to 10 streams on the system audio stream. sp.load returns ids at once while
		// the sounds decode in the background.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(this, R.raw.shake, 1);
		music2 = sp.load(this, R.raw.coin, 1);
	}
	
	private void initView() {
		mGallery = (MyGallery) findViewById(R.id.gallery);

		// The adapter is told whether the network is up at the moment the screen is built.
		mGalleryAdapter = new HomeGalleryAdapter(mContext,NetWorkHelper.isNetworkAvailable(this));
		
		mGallery.setAdapter(mGalleryAdapter);
		
		mGallery.setOnItemSelectedListener(new GalleryOnItemSelectedListener());
		
		pointsLayout = (LinearLayout) findViewById(R.id.gallery_points_layout);
		
		findViewById(R.id.iv_back).setOnClickListener(this);
		
		tvGoldCount = (TextView) findViewById(R.id.tv_goldCount);	
				
		ivToggle = (ImageView) findViewById(R.id.iv_toggle);
		ivToggle.setOnClickListener(this);
		
		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
		
		ivRule = (ImageView) findViewById(R.id.iv_rule);
		ivRule.setOnClickListener(this);
		
		layoutPresentMarket = (LinearLayout) findViewById(R.id.layout_presentMarket);
		layoutPresentMarket.setOnClickListener(this);
		
		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		
		tvInterActive = (TextView) findViewById(R.id.tv_interactive);
		tvInterActive.setOnClickListener(this);
		
		tvUserCenter = (TextView) findViewById(R.id.tv_user_center);
		tvUserCenter.setOnClickListener(this);

		tvMarquee = (MarqueeTextView) findViewById(R.id.tv_marquee);
		
		adLayout = (FrameLayout) findViewById(R.id.ad_layout);
		
		marqueeLayout = (LinearLayout) findViewById(R.id.marquee_layout);
		
		// Tapping the channel label is handled by the ll_channel case in onClick.
		mChannelTxt = (TextView)findViewById(R.id.txt_channel);
		channelLay = (LinearLayout)findViewById(R.id.ll_channel);
		channelLay.setOnClickListener(this);
		
	}
	
	/**
	 * 判断上次的声音播放设置
	 * 
	 */
	private void checkIsMusicOn() {
		// Sound defaults to on when SP_GAME_SOUND was never saved.
		isMusicOn = shakeMoment_spref.getBoolean("SP_GAME_SOUND",true);
		if (isMusicOn) {
			ivToggle.setImageResource(R.drawable.icon_sound_on);
		} else {
			ivToggle.setImageResource(R.drawable.icon_sound_off);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// User id and coin count are read again on every resume, so values saved to SP_USER_ID and
		// SP_GOLE_COUNT while the screen was paused are shown.
		user_id = shakeMoment_spref.getString("SP_USER_ID","");
		gold_count = shakeMoment_spref.getString("SP_GOLE_COUNT", "0");
		LogCat.s("gold_count: " + gold_count);
		// Logged-out users see a fixed 20 coins instead of the stored count.
		if (Constants.isLogin) {
			tvGoldCount.setText("我的摇币：" + gold_count);
		} else {
			tvGoldCount.setText("我的摇币：20");
		}

		checkIsMusicOn();
		// Attaches this activity's handler to the shared shake listener; onPause detaches it.
		startShakeListener();

		isPause = false;
		isPauseAd = false;
		
		notifyMenuUserChange();
		
		// The marquee text is requested only when online, and the user id is sent only when one is
		// stored.
		if (NetWorkHelper.isNetworkAvailable(this)) {
			if(StringUtil.isNotEmpty(user_id)){
				 SendRequest.sendGetSlidingRequest(handler, GET_SLIDING_ACTION, user_id, Constants.Sliding.SHAKE_PAGE, 20);
			}else{
				SendRequest.sendGetSlidingRequest(handler, GET_SLIDING_ACTION,Constants.Sliding.SHAKE_PAGE, 20);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Detaching the listener keeps shakes from reaching a paused screen, and stopping
		// currentStreamId cuts off any sound still playing.
		stopShakeListener();
		
		sp.stop(currentStreamId);
		isPause = true;
		isPauseAd = true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopShakeListener();

		// Cancelling both the task and the timer stops gallery ticks from posting to this handler
		// once the screen is gone.
		if (gTimerTask != null) {
			gTimerTask.cancel();
			gTimerTask = null;
		}
		if (gTimer != null) {
			gTimer.cancel();
			gTimer = null;
		}
		
		// Open popups are dismissed so none is left attached to the closing window.
		if (mPromptPopupWindow != null && mPromptPopupWindow.isShowing()) {
			mPromptPopupWindow.dismiss();
		}

		if (mPromptPopupWindow1 != null && mPromptPopupWindow1.isShowing()) {
			mPromptPopupWindow1.dismiss();
		}

		 if (mGiftPromptPopupWindow != null && mGiftPromptPopupWindow.isShowing()) {
			 mGiftPromptPopupWindow.dismiss();
		 }

		 if (mGiftPopupWindow != null && mGiftPopupWindow.isShowing()) {
			 mGiftPopupWindow.dismiss();
		 }
		 
		 if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
			 mMenuPopupWindow.dismiss();
		 }
		// Released last; every other use of sp has to happen before this line.
		sp.release();
	}
	
	/**
	 * ShakeListener.handler and isSensoron are static, so this detaches whatever handler is
	 * currently set, whichever screen set it.
	 */
	private void stopShakeListener() {
		ShakeListener.handler = null;
		ShakeListener.isSensoron = false;
	}
	
	/**
	 * The listener object is shared through CommonUtil.sl and is created only once. Later calls
	 * just point its static handler at this activity and turn the sensor flag on.
	 */
	private void startShakeListener() {
		if (CommonUtil.sl == null) {
			CommonUtil.sl = new ShakeListener(this);
		}
		
		ShakeListener.handler = handler;
		ShakeListener.isSensoron = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_toggle:
			// The sound choice is kept only in isMusicOn, and checkIsMusicOn reloads SP_GAME_SOUND
			// on the next resume. Turning sound off also stops the sound that is playing now.
			isMusicOn = !isMusicOn;
			if (isMusicOn) {
				ivToggle.setImageResource(R.drawable.icon_sound_on);
			} else {
				ivToggle.setImageResource(R.drawable.icon_sound_off);
				sp.stop(currentStreamId);
			}
			break;
		case R.id.ll_channel: {
			if (!NetWorkHelper.isNetworkAvailable(this)) {
				showPromptPopupWindow(bgLayout, res
						.getString(R.string.common_network_disconnected));
				return;
			}
			
			// When there are no channels yet, a new request is sent and its reply opens the list,
			// so no list is shown here.
			if (mPdList == null || mPdList.size() == 0) {
				sendGetPinDaoRequest();
				showShortToast("正在获取频道，请稍等！");
			} else {
				showChannelPop();
			}
		}
		break;
		case R.id.iv_back:
			// Finishes with the base class's animation unless isFinishing reports the screen is
			// already finishing.
			if(!(this instanceof Activity)||!this.isFinishing()){
				animFinish();
			}
			break;
		case R.id.iv_nav:
			if(menu != null){
				menu.toggle();
			}
			break;
		case R.id.layout_presentMarket:
			if (!NetWorkHelper.isNetworkAvailable(this)) {
				showPromptPopupWindow(bgLayout, res
						.getString(R.string.common_network_disconnected));
				return;
			}
			
			openActivity(PresentMarketActivity.class);
			break;
		case R.id.tv_interactive:
			if (!NetWorkHelper.isNetworkAvailable(this)) {
				showPromptPopupWindow(bgLayout, res
						.getString(R.string.common_network_disconnected));
				return;
			}
			
			// Logged-out users are sent to the login screen, tagged with ENTER_INTERACTIVE.
			if(!Constants.isLogin){
				Bundle b = new Bundle();
				b.putInt("ENTER_TO_LOGIN", LoginFragment.ENTER_INTERACTIVE);
				openActivityClearTop(LoginFragment.class, b);
				return;
			}
			
			openActivity(InteractiveActivity.class);
			break;
		case R.id.tv_user_center:
			if (!NetWorkHelper.isNetworkAvailable(this)) {
				showPromptPopupWindow(bgLayout, res
						.getString(R.string.common_network_disconnected));
				return;
			}
			
			if(!Constants.isLogin){
				Bundle b = new Bundle();
				b.putInt("ENTER_TO_LOGIN", LoginFragment.ENTER_USER_CENTER);
				openActivityClearTop(LoginFragment.class, b);
				return;
			}
			
			openActivity(UserCenterAct.class);
			break;
		case R.id.iv_rule:
			if (!NetWorkHelper.isNetworkAvailable(this)) {
				showPromptPopupWindow(bgLayout, res
						.getString(R.string.common_network_disconnected));
				return;
			}
			// The rule text arrives in handleGetRuleResult, which opens the rule screen.
			sendGetRuleRequest();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the side menu if it is open; otherwise it finishes the screen. The key
			// is passed on by returning false only when the screen is already finishing.
			if (menu.isMenuShowing()) {
				menu.toggle();
			} else {
				if (!(this instanceof Activity) || !this.isFinishing()) {
					animFinish();
				} else {
					return false;
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME && CommonUtil.sl != null) {
			CommonUtil.sl.stop();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 播放咪嗒声和震动
	 * 
	 */
	private void playBeepSoundAndVibrate() {
		// isShaking blocks a second shake until handleShakeResult clears it, so repeated sensor
		// events during the wait and the request produce one request only.
		if ( !isShaking) {
			isShaking = true;

			if (mPromptPopupWindow != null && mPromptPopupWindow.isShowing()) {
				mPromptPopupWindow.dismiss();
			}

			if (mPromptPopupWindow1 != null && mPromptPopupWindow1.isShowing()) {
				mPromptPopupWindow1.dismiss();
			}
			
			if (mGiftPromptPopupWindow != null && mGiftPromptPopupWindow.isShowing()) {
				mGiftPromptPopupWindow.dismiss();
			}

			if (mGiftPopupWindow != null && mGiftPopupWindow.isShowing()) {
				mGiftPopupWindow.dismiss();
			}
			
			if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
				mMenuPopupWindow.dismiss();
			}
			
			if (menu.isMenuShowing()) {
				menu.toggle();
			}
			
			// The previous stream is stopped first so shake sounds never overlap.
			if (isMusicOn) {
				sp.stop(currentStreamId);
				currentStreamId = sp.play(music, 1.0f, 1.0f, 0, 0, 1.0f);
			}
			
			if (enableVibrate) {
				mVibrator.vibrate(VIBRATE_DURATION);
			}

			// The request is sent 500 + 1250 = 1750 ms after the shake, which is after the 500 ms
			// vibration has ended.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					sendShakeRequest();
				}
			}, VIBRATE_DURATION + 1250);
		}
	}
	
	/**
	 * 请求摇摇动作
	 */
	private void sendShakeRequest() {
		// The progress dialog cannot be cancelled by the user; the handler closes it when the
		// reply arrives.
		showNotCancelProgressDialog(getResources().getString(R.string.common_prompt),
				getString(R.string.shaking), null);
		
		// vipsn is sent as an empty string when it was never stored.
		String user_sn = shakeMoment_spref.getString("vipsn", "");
		
		// The reply comes back as SHAKE_REQUEST_ACTION, with the raw reply in msg.obj.
		SendRequest.sendShakeRequest(handler, SHAKE_REQUEST_ACTION, user_id, pd_id,user_sn);
	}
	
	/**
	 * 处理摇摇请求返回的结果
	 * 
	 * @param result
	 */
	private void handleShakeResult(String result) {
		// isShaking is cleared before anything else, so an empty or unparsable reply still lets
		// the user shake again.
		isShaking = false;
		if (StringUtil.isEmpty(result)) {
			showPromptPopupWindow(bgLayout,
					res.getString(R.string.common_tips_cannot_connect_server));
		} else {
			final ShakeResultBean srb = JsonResult.parseShakeResult(result);
			if (srb == null) {
				showPromptPopupWindow(bgLayout,
						res.getString(R.string.send_shake_request_failed));
			} else {
				// Result 0 is handled as success, and 80001 shows the server's message in the
				// push-setting prompt. Any other code shows nothing.
				switch (srb.getResult()) {
				case 0:
					// The new total is written both to Constants.USER.GOLE_COUNT and to
					// SP_GOLE_COUNT, which the coin label and onResume read.
					Constants.USER.GOLE_COUNT = srb.getGold_count(); // 赋值
					// 保存摇币数量
					shakeMoment_spref.edit().putString("SP_GOLE_COUNT", srb.getGold_count()).commit();
					
					// A positive gift id means a prize, which is shown in its popup with the coin
					// sound. Otherwise get_gold_count decides between a try-again prompt (0) and a
					// coin win.
					if (srb.getGift_id() > 0) {
						showGiftPopupWindow(bgLayout, srb.getGift_name(), srb.getCustody(),
								srb.getGift_image(), srb.getExpired(), srb.getId());
						
						if (!isPause) {
							
							if (isMusicOn) {
								sp.stop(currentStreamId);
								currentStreamId = sp.play(music2, 1.0f, 1.0f, 0, 0, 1.0f);
							}
						}
					} else {
						if(srb.getGet_gold_count() == 0) {
							showPromptPopupWindow(bgLayout, getString(R.string.continue_get_award));
							tvGoldCount.setText("我的摇币：" + shakeMoment_spref.getString("SP_GOLE_COUNT", "0"));
						}else{
							
							// On a coin win the background animation starts and the chrome is
							// hidden right away. After 500 + 1400 = 1900 ms the prompt appears,
							// the label shows the saved total and the chrome comes back.
							startAnimation();
							
							tvGoldCount.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									showPromptPopupWindow(bgLayout, "恭喜你获得了" + srb.getGet_gold_count() + "个摇币");
									tvGoldCount.setText("我的摇币：" + shakeMoment_spref.getString("SP_GOLE_COUNT", "0"));
									
									switchViewVisbility(false);
								}
							}, VIBRATE_DURATION + 1400);
							
							if (isMusicOn) {
								if (!isPause) {
									sp.stop(currentStreamId);
									currentStreamId = sp.play(music2, 1.0f, 1.0f, 0, 0, 1.0f);
								}
							}
							
							// Hides the chrome now; the delayed runnable above shows it again.
							switchViewVisbility(true);
						}
					}
					break;
				case 80001:
					if (StringUtil.isNotEmpty(srb.getMsg())) {
						showPromptWithOrNotPopupWindow1(bgLayout,srb.getMsg());
					}
					break;
				}
			}
		}
	}
	
	/**
	 * The layout background must be an AnimationDrawable or the cast fails. A running animation is
	 * stopped here and started again from a runnable posted to the layout, so the start happens on
	 * a later pass of the main loop.
	 */
	private void startAnimation(){
		final AnimationDrawable ad = (AnimationDrawable) bgLayout.getBackground();
		if (ad != null && ad.isRunning()) {
			ad.stop();
		}
		
		bgLayout.post(new Runnable() {
			
			@Override
			public void run() {
				if (!ad.isRunning()) {
					ad.start();
				}
			}
		});
	}
	
	/**
	 * 发送获取频道的请求
	 */
	private void sendGetPinDaoRequest(){
		// The reply reaches handlePinDaoResult through PIN_DAO_ACTION.
		SendRequest
		.sendPinDaoRequest(handler, PIN_DAO_ACTION, 1);
	}
	/**
	 * 处理获取频道信息的结果
	 * @param result
	 */
	private void handlePinDaoResult(String result) {
		// mPdList is replaced even when parsing gives null, and onClick then treats the list as
		// empty and asks again. Any non-null list, even an empty one, posts SHOW_CHANNEL_POP after
		// 100 ms.
		if(StringUtil.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			mPdList = JsonResult.parsePinDaoResult(result);

			if (mPdList == null) {
				showShortToast("获取频道失败！");
			} else {
				handler.sendEmptyMessageDelayed(SHOW_CHANNEL_POP, 100);
			}
		}
	}
	/**
	 * 发送获取比赛规则的请求
	 */
	private void sendGetRuleRequest() {
		// The reply reaches handleGetRuleResult through GET_RULE_ACTION.
		SendRequest.sendGetRuleRequest(handler, GET_RULE_ACTION,0,4);
	}
	/**
	 * 处理获取游戏规则的返回结果
	 * 
	 * @param result
	 */
	private void handleGetRuleResult(String result) {
		if (StringUtil.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			RuleBean rb = JsonResult.parseGetRuleResult(result);
			if (rb == null) {
				showShortToast(R.string.get_rule_failed);
			} else {
				// The rule screen receives the text under "txt" together with ENTER_TYPE 1.
				Bundle b = new Bundle();
				b.putString("txt", rb.getRule_information());
				b.putInt("ENTER_TYPE", 1);
				openActivity(RuleDetailActivity.class, b);
			}
		}
	}
	
	/**
	 * header:消息，button，checkbox button事件默认关闭窗口，checkbox默认不选中
	 * @param v
	 * @param msg
	 */
	private void showPromptWithOrNotPopupWindow(View v, String msg) {
		// Every other popup, including the base class's menu popup, is closed first so that only
		// this prompt shows.
		if (mPromptPopupWindow != null && mPromptPopupWindow.isShowing()) {
			mPromptPopupWindow.dismiss();
		}
		if (mPromptPopupWindow1 != null && mPromptPopupWindow1.isShowing()) {
			mPromptPopupWindow1.dismiss();
		}
		
		if(mGiftPromptPopupWindow != null && mGiftPromptPopupWindow.isShowing()){
			mGiftPromptPopupWindow.dismiss();
		}

		if (mGiftPopupWindow != null && mGiftPopupWindow.isShowing()) {
			mGiftPopupWindow.dismiss();
		}
		
		if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
			mMenuPopupWindow.dismiss();
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_shakecoin_prompt_with_ornot, null);

		TextView tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
		if (StringUtil.isNotEmpty(msg)) {
			tvPrompt.setText(msg);
		}

		// The box starts unchecked. Ticking it and pressing the button saves gameShakeCoins as
		// true in the default preferences, which the channel click listener reads to stop showing
		// this hint.
		final CheckBox cbShow = (CheckBox) view.findViewById(R.id.cb_show);

		Button btnKnown = (Button) view.findViewById(R.id.btn_known);
		btnKnown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cbShow.isChecked()) {
					// This local sp is the default preferences file and hides the SoundPool field
					// of the same name inside this listener.
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(ShakeCoinsActivity.this);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("gameShakeCoins", cbShow.isChecked());
					editor.commit();
				}
				mPromptPopupWindow.dismiss();
				mPromptPopupWindow = null;
			}
		});
		
		// Width is screenW / 1.2; on a 1080 px wide screen that is about 900 px, and on 720 px
		// about 600 px.
		mPromptPopupWindow = new PopupWindow(view, (int) (screenW * (1 /
				1.2)), LayoutParams.WRAP_CONTENT);
		mPromptPopupWindow.setBackgroundDrawable(new ColorDrawable(
				R.color.black));
		mPromptPopupWindow.setOutsideTouchable(true);
		mPromptPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPromptPopupWindow.update();

		mPromptPopupWindow.setTouchable(true);
		// Making it focusable lets the popup take key input from the activity while it is shown.
		mPromptPopupWindow.setFocusable(true);

		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPromptPopupWindow.dismiss();
				mPromptPopupWindow = null;
			}
		});

		// A freshly built window is not showing yet, so this branch dismisses only when no anchor
		// view is given. Otherwise the prompt opens centred, unless the activity is finishing.
		if (mPromptPopupWindow.isShowing() || v == null) {
			mPromptPopupWindow.dismiss();
			mPromptPopupWindow = null;
		} else {
			if(!(this instanceof Activity)||!this.isFinishing()){
				mPromptPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	}
	
	/**
	 * Follows the same build steps as showPromptWithOrNotPopupWindow, but its checkbox shows and
	 * changes the push setting instead of the hint flag.
	 */
	private void showPromptWithOrNotPopupWindow1(View v, String msg) {
		if (mPromptPopupWindow != null && mPromptPopupWindow.isShowing()) {
			mPromptPopupWindow.dismiss();
		}
		if (mPromptPopupWindow1 != null && mPromptPopupWindow1.isShowing()) {
			mPromptPopupWindow1.dismiss();
		}
		
		if(mGiftPromptPopupWindow != null && mGiftPromptPopupWindow.isShowing()){
			mGiftPromptPopupWindow.dismiss();
		}

		if (mGiftPopupWindow != null && mGiftPopupWindow.isShowing()) {
			mGiftPopupWindow.dismiss();
		}
		
		if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
			mMenuPopupWindow.dismiss();
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_shakecoin_prompt_with_ornot1, null);

		TextView tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
		if (StringUtil.isNotEmpty(msg)) {
			tvPrompt.setText(msg);
		}

		final CheckBox cbShow = (CheckBox) view.findViewById(R.id.cb_show);
		// The checkbox starts from SP_PUSH, which is on by default.
		cbShow.setChecked(shakeMoment_spref.getBoolean("SP_PUSH",true));

		Button btnKnown = (Button) view.findViewById(R.id.btn_known);
		btnKnown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button sends the box state as the last argument, 1 when checked and 0 when
				// not; handlePushSwitchResult saves whatever the server confirms.
				if(cbShow.isChecked()){
					SendRequest.sendSettingRequest(handler,PUSH_SWITCH_ACTION, user_id,0,1);
				}else{
					SendRequest.sendSettingRequest(handler,PUSH_SWITCH_ACTION, user_id,0,0);
				}
				mPromptPopupWindow1.dismiss();
				mPromptPopupWindow1 = null;
			}
		});

		mPromptPopupWindow1 = new PopupWindow(view,(int) (screenW * (1 / 1.2)), LayoutParams.WRAP_CONTENT);
		mPromptPopupWindow1.setBackgroundDrawable(new ColorDrawable(R.color.black));
		mPromptPopupWindow1.setOutsideTouchable(true);
		mPromptPopupWindow1.setAnimationStyle(android.R.style.Animation_Dialog);
		mPromptPopupWindow1.update();

		mPromptPopupWindow1.setTouchable(true);
		mPromptPopupWindow1.setFocusable(true);

		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPromptPopupWindow1.dismiss();
				mPromptPopupWindow1 = null;
			}
		});

		if (mPromptPopupWindow1.isShowing() || v == null) {
			mPromptPopupWindow1.dismiss();
			mPromptPopupWindow1 = null;
		} else {
			if(!(this instanceof Activity)||!this.isFinishing()){
				mPromptPopupWindow1.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	}
	
	/**
	 * Shows the won prize with its name, provider and image. Get claims it at once using the saved
	 * mobile number and the prize id, and Later only closes the window, which is held in
	 * mGiftPromptPopupWindow.
	 */
	private void showGiftPopupWindow(View v, String giftName, String custoby,
			String gift_image, long expired, final int id) {
		if (mPromptPopupWindow != null && mPromptPopupWindow.isShowing()) {
			mPromptPopupWindow.dismiss();
		}
		if (mPromptPopupWindow1 != null && mPromptPopupWindow1.isShowing()) {
			mPromptPopupWindow1.dismiss();
		}
		
		if(mGiftPromptPopupWindow != null && mGiftPromptPopupWindow.isShowing()){
			mGiftPromptPopupWindow.dismiss();
		}

		if (mGiftPopupWindow != null && mGiftPopupWindow.isShowing()) {
			mGiftPopupWindow.dismiss();
		}
		
		if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
			mMenuPopupWindow.dismiss();
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_gift,
				null);

		TextView tvGiftName = (TextView) view.findViewById(R.id.tv_gift_name);
		if (StringUtil.isNotEmpty(giftName)) {
			tvGiftName.setText(giftName);
		}
		TextView tvSn = (TextView) view.findViewById(R.id.tv_sn);

		if (StringUtil.isNotEmpty(custoby)) {
			tvSn.setText("摇中由" + custoby + "提供的奖品");
		}

		ImageView ivGift = (ImageView) view.findViewById(R.id.iv_gift);
		ImageManager.load(gift_image, ivGift, ImageManager.getNormalDisplayOptions());

		Button btnGet = (Button) view.findViewById(R.id.btn_get);
		btnGet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mobilephone is sent as an empty string when it was never saved.
				String mt = shakeMoment_spref.getString("mobilephone", "");
				sendGetGiftRequest(mt, id);
				mGiftPromptPopupWindow.dismiss();
				mGiftPromptPopupWindow = null;

			}
		});

		Button btnGetLater = (Button) view.findViewById(R.id.btn_getlater);
		btnGetLater.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mGiftPromptPopupWindow.dismiss();
				mGiftPromptPopupWindow = null;
			}
		});

		mGiftPromptPopupWindow = new PopupWindow(view, (int) (screenW * (1 / 1.2)),
				LayoutParams.WRAP_CONTENT);
		
		mGiftPromptPopupWindow.setBackgroundDrawable(new ColorDrawable(
				R.color.black));
		mGiftPromptPopupWindow.setOutsideTouchable(true);
		mGiftPromptPopupWindow
				.setAnimationStyle(android.R.style.Animation_Dialog);
		mGiftPromptPopupWindow.update();

		mGiftPromptPopupWindow.setTouchable(true);
		mGiftPromptPopupWindow.setFocusable(true);

		// Shown only when an anchor view is given and the activity is not finishing.
		if (mGiftPromptPopupWindow.isShowing() || v == null) {
			mGiftPromptPopupWindow.dismiss();
			mGiftPromptPopupWindow = null;
		} else {
			if(!(this instanceof Activity)||!this.isFinishing()){
				mGiftPromptPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	}
	
	/**
	 * The dialog opened here is closed by the handler when the GET_GIFT_REQUEST reply arrives.
	 */
	private void sendGetGiftRequest(String mobile, int id) {
		SendRequest.sendGetGiftRequest(handler, GET_GIFT_REQUEST, mobile, id);
		showProgressDialog(R.string.common_prompt, R.string.gift_get_in, null);
	}
	
	/**
	 * 处理领取奖品返回的结果
	 * 
	 * @param result
	 */
	private void handleGetGiftResult(String result) {
		if (StringUtil.isEmpty(result)) {
			Toast.makeText(mContext,
					res.getString(R.string.common_tips_cannot_connect_server),
					Toast.LENGTH_SHORT).show();
		} else {
			// Only code 0 counts as a successful claim; any other code shows the failure toast.
			int resultMode = JsonResult.parseGeneralResult(result);
			switch (resultMode) {
			case 0:
				showShortToast(R.string.coin_receive_successful);
				break;
			default:
				showShortToast(R.string.coin_receive_fail);
				break;
			}
		}
	}
	
	/**
	 * An empty reply or a null parse leaves the marquee unchanged with no message; only empty text
	 * is logged.
	 */
	private void handleGetSlidingResult(String result) {
		if (!StringUtil.isEmpty(result)) {
			SlidingBean sb = JsonResult.parseGetSlidingBeanResult(result);
			if (sb != null) {
				if (StringUtil.isEmpty(sb.getSlidingTxt())) {
					LogCat.e(TAG, "#! StringUtil.isEmpty(sb.getSlidingTxt())");
				} else {
					tvMarquee.setText(sb.getSlidingTxt());
				}
			}
		}
	}
	
	/**
	 * The first tick comes after 5000 ms and later ticks every 10000 ms. Calling this again
	 * replaces the running timer, so only one rotation runs at a time.
	 */
	private void startToPlayGallery() {
		if(gTimerTask != null) {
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
				if (!isPauseAd) {
					handler.sendEmptyMessage(GALLERY_SELECTED_ACTION);
				}
			}
		};
		if (gTimer != null && gTimerTask != null) {
			gTimer.schedule(gTimerTask, FIRST_SELECTED_GALLERY_DELAY_TIME, GALLERY_SELECTED_PERIOD);
		}
	}
	
	/**
	 * Opens an ad's detail only when the ad has content, passing its file name along unchanged.
	 */
	class GalleryOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			AdBean ab = (AdBean) mGalleryAdapter.getItem(arg2);
			if(ab != null) {
				String fileName = ab.getAdFileName();
				String content = ab.getAd_content();
				if (StringUtil.isNotEmpty(content)) {
					CommonUtil.openAdDetail(mContext, fileName, content);
				}
			}
		}
	}
	
	class GalleryOnItemSelectedListener implements OnItemSelectedListener {
		
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, final int arg2,
				long arg3) {
			
			// Returns early on an empty list, since the modulo below would divide by zero.
			if(mGalleryAdapter.getListSize() == 0) {
				return;
			}
			
			pointsLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Gallery positions can exceed the ad count, so the position is folded: with 3
					// ads, position 7 lights dot 7 % 3 = 1. This runs 300 ms later on the dot
					// layout's queue.
					changePointCur(arg2 % mGalleryAdapter.getListSize());
				}
			}, 300);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}
	
	/**
	 * 用于改变画廊指示点
	 * 
	 * @param curPosition
	 */
	private void changePointCur(int curPosition) {
		// Each child is cast to ImageView, which holds because only handleGetAdResult fills the
		// layout. A position past the last dot lights none of them.
		for (int i = 0; i < pointsLayout.getChildCount(); i++) {
			if (curPosition == i) {
				((ImageView) pointsLayout.getChildAt(i)).setImageResource(R.drawable.point_cur);
			} else {
				((ImageView) pointsLayout.getChildAt(i)).setImageResource(R.drawable.point_def);
			}
		}
	}
	
	/**
	 * Reads the ads AdBean already holds. A null list is only logged, and an empty list leaves the
	 * gallery as it was.
	 */
	private void handleGetAdResult() {
		List<AdBean> mAdList = AdBean.getAdList();
		if (mAdList == null) {
			LogCat.e(TAG, "# handleGetAdResult ---> mAdList == null");
		} else {
			if(mAdList.size() > 0) { //广告
				// Makes one dot per ad with 5 px of right padding, the first one marked current.
				pointsLayout.removeAllViews();
				for (int i = 0; i < mAdList.size(); i++) {
					ImageView img = new ImageView(mContext);
					if (i == 0) {
						img.setImageResource(R.drawable.point_cur);
					} else {
						img.setImageResource(R.drawable.point_def);
					}
					img.setPadding(0, 0, 5, 0);
					pointsLayout.addView(img);
				}
				// The timer starts before the adapter is filled, but its first tick comes only
				// 5000 ms later.
				startToPlayGallery();
				
				mGalleryAdapter.clear();
				mGalleryAdapter.appendToList(mAdList);
				// Ad clicks are wired only once a non-empty list has loaded.
				mGallery.setOnItemClickListener(new GalleryOnItemClickListener());
			}
		}
	}
	
	/**
	 * 处理开启或关闭消息推送的结果
	 * 
	 * @param result
	 */
	private void handlePushSwitchResult(String result) {
		// Code 0 stores the push state the server returned, true only when push is 1. Other codes
		// show a failure toast, and an unparsable reply does nothing.
		if (StringUtil.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			PushBean pb = JsonResult.parsePushSwitchResult(result);
			if (pb != null) {
				switch (pb.getResult()) {
				case 0:
					if (pb.getPush() == 1) {
						shakeMoment_spref.edit().putBoolean("SP_PUSH", true).commit();

					} else {
						shakeMoment_spref.edit().putBoolean("SP_PUSH", false).commit();
					}
					break;
				default:
					showShortToast(R.string.common_tips_push_switch_fail);
					break;
				}
			}
		}
	}
	
	/**
	 * true hides the marquee, ad area, shortcut menu, sound and rule icons, coin label and channel
	 * selector; false shows them again. mMenuLay must already have been set by findViews.
	 */
	private void switchViewVisbility(boolean isHide) {
		if (isHide) {
			marqueeLayout.setVisibility(View.GONE);
			adLayout.setVisibility(View.GONE);
			
			mMenuLay.setVisibility(View.GONE);
			
			ivToggle.setVisibility(View.GONE);
			ivRule.setVisibility(View.GONE);
			
			tvGoldCount.setVisibility(View.GONE);
			channelLay.setVisibility(View.GONE);
		} else {
			marqueeLayout.setVisibility(View.VISIBLE);
			tvGoldCount.setVisibility(View.VISIBLE);
			
			mMenuLay.setVisibility(View.VISIBLE);

			adLayout.setVisibility(View.VISIBLE);
			ivToggle.setVisibility(View.VISIBLE);
			ivRule.setVisibility(View.VISIBLE);
			channelLay.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示频道列表
	 */
	private void showChannelPop() {
		// Builds the drop-down on first use and otherwise rebinds it to the current mPdList. It is
		// dismissed and shown again below the channel label, so repeated calls re-anchor it.
		if (!isFinishing()) {
			if (popChannel == null) {
				createPopChannel();
			} else {
				initPopChannelView(popChannel.getContentView());
			}
			if (channelLay != null) {
				popChannel.dismiss();
				popChannel.showAsDropDown(channelLay);
			}

		}
	}
	/**
	 * 创建频道列表浮窗
	 */
	private void createPopChannel() {
		View view = getLayoutInflater().inflate(
				R.layout.popup_channel_shake, null);
		// Passing true makes the window focusable from creation, and setFocusable repeats it.
		popChannel = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
		popChannel.setFocusable(true);
		
		// Any touch that reaches the content view itself dismisses the open drop-down.
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (popChannel != null && popChannel.isShowing()) {
					popChannel.dismiss();
					return true;
				}
				return false;
			}
		});
		
		// The view has to be focusable in touch mode to receive the back key; releasing back
		// closes the drop-down.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_UP)
						&& (keyCode == KeyEvent.KEYCODE_BACK)) {
					popChannel.dismiss();
					return true;
				} else {
					return false;
				}
			}

		});
		initPopChannelView(view);
	}
	/**
	 * 初始化频道列表浮窗控件
	 * @param view
	 */
	private void initPopChannelView(View view) {

		GridView tvGv = (GridView) view.findViewById(R.id.gv_tv_channel);
		// A new adapter is made on every call, so a replaced mPdList appears the next time the
		// list opens.
		tvGv.setAdapter(new ChannelGvAdapter(this, mPdList));
		tvGv.setOnItemClickListener(new channelGvTvOnItemClickListener());
	}
	
	private class channelGvTvOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Shows the picked channel's name and stores its id in pd_id. If Util.toInt returns
			// its -1 fallback, shaking stays blocked just as before a choice.
			String pid = mPdList.get(position).getId();
			String pname = mPdList.get(position).getName();
			mChannelTxt.setText(pname);
			pd_id = Util.toInt(pid, -1);
			
			popChannel.dismiss();
			
			// gameShakeCoins defaults to false, so the shake hint appears after each pick until
			// its checkbox has been saved.
			boolean isFirst = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("gameShakeCoins", false);
			
			if(!isFirst){
				handler.sendEmptyMessage(showFirstPromt);
			}
		}
	}
	
	/**
	 * initOffset runs before the views are found and wired. Then the toggle spins once, from 0 to
	 * 360 degrees over 200 ms.
	 */
	private void initMenuShake() {
		MenuAnimations.initOffset(this);
		findViews();
		setListener();
		composerButtonsShowHideButton.startAnimation(MenuAnimations.getRotateAnimation(0, 360, 200));
	}
	
	
	private void findViews() {
		mMenuLay = (RelativeLayout) findViewById(R.id.rl_menu_shake);
		composerButtonsWrapper = (RelativeLayout) findViewById(R.id.composer_buttons_wrapper);
		composerButtonsShowHideButton = (RelativeLayout) findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButtonIcon = (ImageView) findViewById(R.id.composer_buttons_show_hide_button_icon);
	}
	
	private void setListener() {
		composerButtonsShowHideButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opening shows the wrapper and animates the buttons in while the icon turns to
				// -225 degrees; closing hides the wrapper and turns the icon back to 0.
				if (!areButtonsShowing) {
					composerButtonsWrapper.setVisibility(View.VISIBLE);
					MenuAnimations.startAnimationsIn(composerButtonsWrapper, 300);
					composerButtonsShowHideButtonIcon.startAnimation(MenuAnimations.getRotateAnimation(0, -225, 300));
				} else {
					composerButtonsWrapper.setVisibility(View.GONE);
					MenuAnimations.startAnimationsOut(composerButtonsWrapper, 300);
					composerButtonsShowHideButtonIcon.startAnimation(MenuAnimations.getRotateAnimation(-225, 0, 300));

				}
				// Flips the flag after either branch.
				areButtonsShowing = !areButtonsShowing ? true : false;
			}
		});
		
		// Every child of the wrapper must be an ImageView. Each one gets a listener that knows its
		// own index.
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			final ImageView smallIcon = (ImageView) composerButtonsWrapper.getChildAt(i);
			final int position = i;
			smallIcon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					composerButtonsShowHideButtonIcon.startAnimation(MenuAnimations.getRotateAnimation(-225, 0, 300));
					
					// Picking a shortcut counts as closing the menu. The icon turns back, the
					// picked button grows over 400 ms, and the others shrink while the wrapper is
					// hidden.
					areButtonsShowing = !areButtonsShowing;
					smallIcon.startAnimation(MenuAnimations.getMaxAnimation(400));
					for (int j = 0; j < composerButtonsWrapper.getChildCount(); j++) {
						if (j != position) {
							ImageView smallIcon = (ImageView) composerButtonsWrapper.getChildAt(j);
							smallIcon.startAnimation(MenuAnimations.getMiniAnimation(300));
							composerButtonsWrapper.setVisibility(View.GONE);
						}
					}
					// Only the rank shortcut checks login, through MemberSession rather than
					// Constants.isLogin; the others open their screens directly.
					switch (v.getId()) {
					case R.id.composer_button_rank:
						if(!MemberSession.getSession().isLogin()){
							GL2Act.enterLogin(ShakeCoinsActivity.this, LoginFragment.ENTER_RANK);
							Toast.makeText(ShakeCoinsActivity.this, R.string.common_tips_login, Toast.LENGTH_LONG).show();
						}else{
							openActivity(RankActivity.class);
						}
						break;
					case R.id.composer_button_video:
						openActivity(VideoMainActivity.class);
						break;
					case R.id.composer_button_present:
						openActivity(PresentMarketActivity.class);
						break;
					case R.id.composer_button_games:
						openActivity(GameActivity.class);
						break;
					case R.id.composer_button_news:
						openActivity(NewsActivity.class);
						break;
					}
				}
			});
		}
	}
}
