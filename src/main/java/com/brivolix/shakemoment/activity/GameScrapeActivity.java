/*
 * Runs a scratch-card game screen paid for with coins, with a rotating ad banner above it. On
 * creation it reads the user id and coin balance from shared preferences, and when the balance is
 * at least 3 it sends a scrape request whose reply comes back through the handler. A successful
 * reply stores the new balance, writes the prize under the rubber view, reveals the view and sets
 * isPlaying. Wiping past 40% shows the result popup once and clears isPlaying; while it is set,
 * back and the gift market ask for confirmation instead. A Timer posts a message to the handler
 * that advances the gallery, muted by isPauseAd between onPause and onResume.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.base.utility.TypeCast;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.adapter.HomeGalleryAdapter;
import com.brivolix.shakemoment.bean.AdBean;
import com.brivolix.shakemoment.bean.RuleBean;
import com.brivolix.shakemoment.bean.ScrapeBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.network.NetWorkHelper;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.widget.MyGallery;
import com.brivolix.shakemoment.widget.RubberView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏刮刮卡界面
 */
public class GameScrapeActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String AGENT_ID = "AGENT_ID";

	private static final String TAG = "GameScrapeActivity";

	private ImageView ivBack;
	private ImageView ivHelp;
	private ImageView ivToggle;

	private LinearLayout contentLayout;

	// 是不是声音开关
	private boolean isMusicOn = true;

	/**
	 * Scratch layer showing the prize text; its tag holds a Boolean telling whether the result
	 * popup has already been shown for this card.
	 */
	private RubberView rubberView;
	/**
	 * Placeholder that stays visible until a successful scrape hides it and shows rubberView
	 * instead.
	 */
	private TextView tvFakeView;
	private TextView tvGoldCount;

	private LinearLayout layoutPresentMarket;

	// 声音控制
	private SoundPool sp;
	/**
	 * Sound ids returned by SoundPool.load: music plays while scratching, music2 plays once when
	 * the result is revealed.
	 */
	private int music;
	private int music2;

	/**
	 * Stream id of the last sound started; every stop call targets it, so only the most recent
	 * sound can be stopped.
	 */
	private int currentStreamId = 0;

	/**
	 * Balance string read from the "glcoin" preference at creation, parsed as a number for the
	 * 3-coin check.
	 */
	private String gold_count;
	private String user_id;

	private int agentId = 0;

	/**
	 * True from a successful scrape until the card is wiped past 40%; back key, back icon and gift
	 * market check it.
	 */
	private boolean isPlaying = false;

	/**
	 * Reply of the last successful scrape; the wipe listener reads its prize count for the popup
	 * text.
	 */
	private ScrapeBean currentSb;

	private PopupWindow mPopupWindow;
	private PopupWindow mEndPopupWindow;

	// 广告轮播
	private MyGallery mGallery;
	// 广告轮播适配器
	private HomeGalleryAdapter mGalleryAdapter;
	// 广告小圆点
	private LinearLayout pointsLayout;
	// 轮播广告时间与时间倒计时
	private Timer gTimer;
	private TimerTask gTimerTask;

	// 进入首页后轮播第一张图片的延迟时间
	private static final int FIRST_SELECTED_GALLERY_DELAY_TIME = 5000;
	// 轮播每张广告图片之间的时间间隔
	private static final int GALLERY_SELECTED_PERIOD = 10000;

	/**
	 * Set in onPause and cleared in onResume; the timer task keeps running but sends no message
	 * while it is true.
	 */
	private boolean isPauseAd = false;

	/**
	 * Message codes: the request helpers are given these codes, and the handler switches on
	 * msg.what to route each reply.
	 */
	private static final int SCRAPE_REQUEST_ACTION = 1010;
	private static final int GET_RULE_ACTION = 2011;

	private static final int GET_AD_REQUEST_ACTION = 2020;

	private static final int GALLERY_SELECTED_ACTION = 3010;

	/**
	 * Created without a Looper argument, so it runs on the thread that built the activity, the UI
	 * thread, and widgets can be touched inside it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, gallery ticks included, closes the progress dialog, so the
			// non-cancellable scrape dialog ends with the first message that arrives.
			closeDialog();
			switch (msg.what) {
			case SCRAPE_REQUEST_ACTION:
				// A null reply becomes an empty string, which handleScrapeResult reports as a
				// connection failure.
				String result = "";
				if (msg.obj != null) {
					result = msg.obj.toString();
				}
				handleScrapeResult(result);
				break;

			case GET_AD_REQUEST_ACTION:
				handleGetAdResult();
				break;
			case GET_RULE_ACTION:
				String txt = "";
				if (msg.obj != null) {
					txt = msg.obj.toString();
				}
				handleGetRuleResult(txt);
				break;
			case GALLERY_SELECTED_ACTION:
				// Simulating a right D-pad press moves the gallery one item forward, which fires
				// the selection listener and updates the dots.
				mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scrape);
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		gold_count = shakeMoment_spref.getString("glcoin", "0");

		LogCat.s("gold_count：" + gold_count);
		// 初始化控件
		initControl();

		// 初始化界面
		initView();

		if (!NetWorkHelper.isNetworkAvailable(this)) {
			showLongToast(R.string.common_network_disconnected);
		}

		// Ads come from the list AdBean already holds rather than from a request made here.
		handleGetAdResult();
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(this, R.raw.scrape, 1);
		music2 = sp.load(this, R.raw.location, 1);
	}

	/**
	 * 初始化界面显示
	 */
	private void initView() {
		mGallery = (MyGallery) findViewById(R.id.gallery);
		mGalleryAdapter = new HomeGalleryAdapter(mContext,
				 NetWorkHelper.isNetworkAvailable(this));
		mGallery.setAdapter(mGalleryAdapter);
		mGallery.setOnItemSelectedListener(new GalleryOnItemSelectedListener());
		pointsLayout = (LinearLayout) findViewById(R.id.gallery_points_layout);

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		ivToggle = (ImageView) findViewById(R.id.iv_switch);
		ivToggle.setOnClickListener(this);

		// 刮刮乐的显示
		rubberView = (RubberView) findViewById(R.id.rubberView);
		rubberView.setOnClickListener(this);
		// false means the result popup has not been shown yet for this card.
		rubberView.setTag(false);
		// 刮开面积超过40%时显示结果
		rubberView.setOnWipeListener(new RubberView.onWipeListener() {
			@Override
			public void onWipe(int percent) {
				String flag = rubberView.getTag().toString();
				// The listener fires repeatedly while wiping; 41% passes and 40% does not, and the
				// tag turns the first pass into a one-time event.
				if (percent > 40 && !Boolean.parseBoolean(flag)) {
					isPlaying = false;
					// The preference already holds the post-game balance, written in
					// handleScrapeResult.
					tvGoldCount.setText("我的乐币："
							+ shakeMoment_spref.getString("glcoin", "0"));
					if (currentSb.getGet_gold_count() != 0) {
						showEndPopupWindow(contentLayout, "恭喜您获得"
								+ currentSb.getGet_gold_count() + "个乐币 \n");
					} else {
						showEndPopupWindow(contentLayout,
								res.getString(R.string.unfortunately_you_not_get_coins));
					}
					rubberView.setTag(true);
					if (isMusicOn) {
						// Stops the scratching sound before playing the reveal sound, keeping the
						// new stream id for later stops.
						sp.stop(currentStreamId);
						currentStreamId = sp.play(music2, 1, 1, 0, 0, 1);
					}
				}
			}
		});

		rubberView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				switch (action) {

				case MotionEvent.ACTION_DOWN:
					if (isMusicOn) {
						currentStreamId = sp.play(music, 1, 1, 0, 0, 1);
					}
					break;

				case MotionEvent.ACTION_UP:
					// Stops on lift even when muted; stopping a stream that has already ended has
					// no audible effect.
					sp.stop(currentStreamId);
					break;
				}

				// Returning false leaves the event unconsumed, so RubberView still handles the
				// touch and wiping works.
				return false;
			}
		});

		tvFakeView = (TextView) findViewById(R.id.tv_fakeView);
		tvFakeView.setOnClickListener(this);

		ivHelp = (ImageView) findViewById(R.id.iv_help);
		ivHelp.setOnClickListener(this);

		tvGoldCount = (TextView) findViewById(R.id.tv_gold_count);
		tvGoldCount.setText("我的乐币：" + gold_count);

		layoutPresentMarket = (LinearLayout) findViewById(R.id.layout_presentMarket);
		layoutPresentMarket.setOnClickListener(this);

		// Three coins are needed to play: a stored "2" only shows a toast and no request is sent,
		// while "3" sends it.
		if (TypeCast.toFloat(gold_count) >= 3) {
			// 发送刮刮卡请求
			sendScrapeRequest(agentId);
		} else {
			showShortToast(R.string.your_coin_not_enough_to_game);
		}

		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);

		// Popups are anchored to this layout; it is looked up last, but it is only used later, by
		// click and wipe callbacks.
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
	}

	/**
	 * 判断当前声音开关是开还是关
	 */
	private void checkIsMusicOn() {
		// Reloads the stored sound setting on each resume; the toggle in onClick changes only the
		// field, so a resume restores the stored value.
		isMusicOn = shakeMoment_spref.getBoolean(
				"SP_GAME_SOUND", true);
		if (isMusicOn) {
			ivToggle.setImageResource(R.drawable.icon_sound_on);
		} else {
			ivToggle.setImageResource(R.drawable.icon_sound_off);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkIsMusicOn();
		isPauseAd = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancels the ticker so no gallery message is posted after destruction, then frees the
		// sound pool's native resources.
		if (gTimerTask != null) {
			gTimerTask.cancel();
			gTimerTask = null;
		}
		if (gTimer != null) {
			gTimer.cancel();
			gTimer = null;
		}
		sp.release();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (isPlaying) {
				showComfireWindow(contentLayout,
						res.getString(R.string.please_blow_prize_later_exit));
			} else {
				// Skips finishing when the activity is already finishing, so a second back press
				// does not run the exit animation twice.
				if (!(this instanceof Activity && isFinishing())) {
					animFinish();
				}

			}

			break;

		case R.id.iv_help:
			// 发送获取刮刮乐规则请求
			sendGetRuleRequest();
			break;

		case R.id.layout_presentMarket:
			if (isPlaying) {
				showComfireWindow(contentLayout,
						res.getString(R.string.please_blow_prize_later_exit));
			} else {
				openActivity(PresentMarketActivity.class);
			}

			break;

		case R.id.iv_switch:
			// Muting stops the current stream; unmuting plays nothing until the next touch down.
			isMusicOn = !isMusicOn;
			if (isMusicOn) {
				ivToggle.setImageResource(R.drawable.icon_sound_on);
			} else {
				ivToggle.setImageResource(R.drawable.icon_sound_off);
				sp.stop(currentStreamId);
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		// Silences any playing sound and mutes ad ticks before the activity goes to the
		// background.
		sp.stop(currentStreamId);
		isPauseAd = true;
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only when the back key finished the activity; the confirmation path returns
		// false.
		boolean isBacking = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (isPlaying) {
				showComfireWindow(contentLayout,
						res.getString(R.string.please_blow_prize_later_exit));
			} else {
				if (!(this instanceof Activity && isFinishing())) {
					animFinish();
					isBacking = true;
				}

			}

		} else {
			isBacking = super.onKeyDown(keyCode, event);
		}

		return isBacking;
	}

	/**
	 * 发送刮刮卡请求
	 */
	private void sendScrapeRequest(int ad_id) {
		// The member serial from preferences goes with the user id and ad id in the request.
		String user_sn = shakeMoment_spref.getString("vipsn", "");
		SendRequest
				.sendScrapeRequest(handler, SCRAPE_REQUEST_ACTION, user_id, user_sn, ad_id);
		// The dialog cannot be dismissed by the user; it stays until the handler receives a
		// message.
		showNotCancelProgressDialog(getResources().getString(
				R.string.common_prompt), getString(R.string.scraping), null);
	}

	/**
	 * 发送获取规则请求
	 */
	private void sendGetRuleRequest() {
		SendRequest.sendGetRuleRequest(handler, GET_RULE_ACTION, 0, 7);
	}

	/**
	 * 处理刮刮卡请求返回的结果
	 * 
	 * @param result刮刮卡请求返回的结果
	 */
	private void handleScrapeResult(String result) {
		// Empty reply gives a connection toast, a reply that parses to null gives a failure toast,
		// and only result code 0 changes the screen.
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			ScrapeBean sb = JsonResult.parseScrapeResult(result);
			if (sb == null) {
				showShortToast(R.string.send_scrape_request_failed);
			} else {
				// 0-刮卡成功
				switch (sb.getResult()) {
				case 0:
					LogCat.i(TAG, "#! sb.getGold_count() --> " + sb.getGold_count());
					LogCat.i(TAG, "#! sb.getGet_type() --> " + sb.getGet_type());
					LogCat.i(TAG, "#! sb.getGift_id() --> " + sb.getGift_id());
					LogCat.i(TAG, "#! sb.getGet_gold_count() --> " + sb.getGet_gold_count());
					currentSb = sb;
					isPlaying = true;
					// The new balance is stored both in the global constant and in preferences;
					// commit writes synchronously.
					Constants.USER.GOLE_COUNT = sb.getGold_count();
					shakeMoment_spref.edit().putString("glcoin", sb.getGold_count()).commit();
					// The prize text is set under the scratch layer before the layer is made
					// visible.
					rubberView.setText(String.valueOf(sb.getGet_gold_count())
							+ "个乐币");
					tvFakeView.setVisibility(View.GONE);
					rubberView.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	/**
	 * 处理获取游戏规则请求返回的结果
	 * 
	 * @param result
	 *            获取游戏规则请求返回的结果
	 */
	private void handleGetRuleResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			RuleBean rb = JsonResult.parseGetRuleResult(result);
			if (rb == null) {
				showShortToast(R.string.get_rule_failed);
			} else {
				// Passes the rule text and an entry type to RuleDetailActivity.
				Bundle b = new Bundle();
				b.putString("txt", rb.getRule_information());
				b.putInt("ENTER_TYPE", 4);
				openActivity(RuleDetailActivity.class, b);
			}
		}
	}

	/**
	 * 自定义PopupWindow
	 * 
	 * @param v
	 *            显示PopupWindow的布局
	 */
	private void showComfireWindow(View v, String msg) {
		// 一个自定义的布局，作为显示的内容
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			// Dismisses an open confirmation before a new one replaces the field, so repeated
			// presses do not stack windows.
			mPopupWindow.dismiss();
		}

		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_comfire, null);

		TextView tvPrompt = (TextView) view.findViewById(R.id.end_prompt);
		if (!TextUtils.isEmpty(msg)) {
			tvPrompt.setText(msg);
		}
		// The "again" button here leaves the screen through animFinish, while the exit button and
		// the close icon only dismiss the popup.
		Button btnAgain = (Button) view.findViewById(R.id.btn_again);
		btnAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow = null;

				animFinish();
			}
		});
		Button btnExit = (Button) view.findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		// 创建PopupWindow实例
		mPopupWindow = new PopupWindow(view, (int) (0.8333333333333334 * screenW),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 背景
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(
				R.color.black));
		// 这个地方使PopupWindow的外部能够点击
		mPopupWindow.setOutsideTouchable(true);
		// The width set above is 0.8333… of the screen width, so a 1080-pixel-wide screen gives a
		// 900-pixel popup.
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		// Focusable plus outside-touchable lets a tap outside or the back key dismiss the window.
		mPopupWindow.setFocusable(true);

		// 关闭按钮
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		// The newly built window is shown centred over the anchor view.
		if (!mPopupWindow.isShowing()) {
			// 将PopupWindow显示在屏幕中央
			mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	/**
	 * 自定义PopupWindow
	 * 
	 * @param v
	 *            显示PopupWindow的布局
	 */
	private void showEndPopupWindow(View v, String msg) {
		// Result popup: unlike the confirmation, outside taps do not dismiss it, the close icon
		// and the "again" button are hidden, and its only button finishes the activity.
		LogCat.i(TAG, "#! ---> showEndPopupWindow()");
		// 一个自定义的布局，作为显示的内容
		if (mEndPopupWindow != null && mEndPopupWindow.isShowing()) {
			mEndPopupWindow.dismiss();
		}

		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_bet_end, null);

		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(R.string.common_prompt);

		TextView tvPrompt = (TextView) view.findViewById(R.id.end_prompt);
		if (!TextUtils.isEmpty(msg)) {
			tvPrompt.setText(msg);
		}
		TextView tvEndResult = (TextView) view.findViewById(R.id.end_result);
		// The result line is hidden because the prize message already carries the outcome.
		tvEndResult.setVisibility(View.GONE);
		Button btnAgain = (Button) view.findViewById(R.id.btn_again);
		btnAgain.setVisibility(View.GONE);
		Button btnExit = (Button) view.findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEndPopupWindow.dismiss();
				mEndPopupWindow = null;
				animFinish();
			}
		});
		// 创建PopupWindow实例
		mEndPopupWindow = new PopupWindow(view,
				(int) (0.8333333333333334 * screenW), ViewGroup.LayoutParams.WRAP_CONTENT);
		// 背景
		mEndPopupWindow.setBackgroundDrawable(new ColorDrawable(
				R.color.black));
		// 点击PopupWindow外部不消失
		mEndPopupWindow.setOutsideTouchable(false);
		mEndPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mEndPopupWindow.update();

		// 关闭按钮
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setVisibility(View.GONE);

		if (!mEndPopupWindow.isShowing()) {
			// 将PopupWindow显示在屏幕中央
			mEndPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			mEndPopupWindow.dismiss();
			mEndPopupWindow = null;
		}
	}

	/**
	 * 开始轮播广告
	 */
	private void startToPlayGallery() {
		// Cancels any earlier ticker first, so repeated calls leave one timer running instead of
		// several.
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
				if (!isPauseAd) {
					handler.sendEmptyMessage(GALLERY_SELECTED_ACTION);
				}
			}
		};
		if (gTimer != null && gTimerTask != null) {
			// First tick after 5 s, then one every 10 s; the task runs on the Timer thread, so it
			// only posts a message for the UI thread to act on.
			gTimer.schedule(gTimerTask, FIRST_SELECTED_GALLERY_DELAY_TIME,
					GALLERY_SELECTED_PERIOD);
		}
	}

	/**
	 * Highlights the dot at curPosition and resets all others; an index past the last dot leaves
	 * none highlighted.
	 */
	private void changePointCur(int curPosition) {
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

	/**
	 * 处理获取广告结果
	 */
	private void handleGetAdResult() {
		// A null list is logged and an empty one is ignored; either way no dots are built and no
		// ticker starts.
		List<AdBean> mAdList = AdBean.getAdList();
		if (mAdList == null) {
			LogCat.e(TAG, "# handleGetAdResult ---> mAdList == null");
		} else if (mAdList.size() > 0) {
			// Rebuilds one dot per ad with the first highlighted and 5 px of right padding,
			// matching the gallery starting at item 0.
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
			// The ticker starts before the adapter is refilled; the first tick comes 5 s later.
			startToPlayGallery();
			// Clearing before appending keeps a repeated call from duplicating the ads.
			mGalleryAdapter.clear();
			mGalleryAdapter.appendToList(mAdList);
			mGallery.setOnItemClickListener(new GalleryOnItemClickListener());
		}
	}

	class GalleryOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Opens the ad's detail only when it has content; a null item or empty content makes
			// the tap do nothing.
			AdBean ab = (AdBean) mGalleryAdapter.getItem(position);
			if (ab != null) {
				String fileName = ab.getAdFileName();
				String content = ab.getAd_content();
				if (!TextUtils.isEmpty(content)) {
					CommonUtil.openAdDetail(mContext, fileName, content);
				}
			}
		}

	}

	class GalleryOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				final int position, long id) {
			// 当广告列表数量大于0时切换广告小圆点
			if (mGalleryAdapter.getListSize() != 0) {
				// The dot change is posted 300 ms after the selection.
				pointsLayout.postDelayed(new Runnable() {

					@Override
					public void run() {
						changePointCur((position % mGalleryAdapter
								.getListSize()));
					}
				}, 300);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}
}
