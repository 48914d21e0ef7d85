/*
 * Runs a coin-betting dice game against the computer: the player enters a bet in a popup, the bet
 * goes to the server, and the reply carries both sides' three dice, a win flag and the new coin
 * balance. Network replies, shake events and gallery timer ticks all arrive as messages on the one
 * Handler built in initData, which routes them by their what code. playDice first animates the
 * computer's roll and then sets isUserPlaying, so the next shake message animates the user's roll
 * and, after it, a result popup offering replay or exit. The flags isPcPlaying, isUserPlaying,
 * isPlaying and isCanUserExit together decide which popups, buttons and exits each stage allows.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.brivolix.shakemoment.bean.CoinsBetBean;
import com.brivolix.shakemoment.bean.PcDiceBean;
import com.brivolix.shakemoment.bean.RuleBean;
import com.brivolix.shakemoment.bean.UserDiceBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.network.NetWorkHelper;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.utils.ShakeListener;
import com.brivolix.shakemoment.widget.MyGallery;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameDiceActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * What codes for Handler messages: a request helper is given the handler and one of these
	 * codes, and handleMessage switches on the code to pick the result handler.
	 */
	private static final int GET_RULE_ACTION = 2011;

	private static final int BET_REQUEST_ACTION = 1030;

	private static final int GALLERY_SELECTED_ACTION = 3010;
	/**
	 * Milliseconds for the gallery Timer: the first advance comes 5000 ms after scheduling, then
	 * one every 10000 ms.
	 */
	private static final int GALLERY_SELECTED_PERIOD = 10000;
	private static final int FIRST_SELECTED_GALLERY_DELAY_TIME = 5000;

	private static final String TAG = "GameDiceActivity";

	private ImageView ivBack;

	private Button btnBet;
	private LinearLayout bgLayout;

	/**
	 * The three dice faces; playDice blanks them when a roll starts and sets the final faces when
	 * its animation ends.
	 */
	private ImageView img1, img2, img3;

	/**
	 * Milliseconds passed to Vibrator.vibrate when the user's roll starts.
	 */
	private static final long VIBRATE_DURATION = 500;

	// 摇一摇状态
	private boolean isPlaying = false;
	
	// 音效
	private SoundPool sp;
	/**
	 * Sound id returned by SoundPool.load, passed to play for each roll.
	 */
	private int music;
	/**
	 * Reloaded from the "SP_GAME_SOUND" preference in onResume; the iv_toggle button flips it.
	 */
	private boolean isMusicOn = true;
	private ImageView ivToggle;
	
	private Handler handler;

	/**
	 * Set from the bet reply and read only after the user's roll ends, to choose the end message;
	 * a value other than -1, 0 or 1 shows no end popup.
	 */
	private int is_win = 0;// 1=赢 0=平局 -1=输

	/**
	 * isPcPlaying is true from a successful bet reply until the computer's animation ends;
	 * isUserPlaying is then true until the next shake. While either is set, the bet button opens
	 * nothing.
	 */
	private boolean isPcPlaying = false;
	private boolean isUserPlaying = false;
	/**
	 * Betting count from the last successful reply; while it is still 0, a shake outside the
	 * user's turn prompts for a bet.
	 */
	private int betCoun = 0;

	/**
	 * Dice beans from the last successful bet reply; the user's roll reads udb and the end popup
	 * reads both totals.
	 */
	private PcDiceBean pdb;
	private UserDiceBean udb;
	private String user_id;
	/**
	 * Holds either the bet popup or the turn prompt popup; the code sets it to null whenever it
	 * closes one by button.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Posted 700 ms after initView to open the first bet popup.
	 */
	private static final int SHOW_BET_POPUP = 4431;

	private PopupWindow mEndPopupWindow;
	private TextView tvGoldCount;
	/**
	 * Balance string read once in onCreate for the first label; later refreshes read the "glcoin"
	 * preference directly.
	 */
	private String gold_count;

	private ImageView ivHelp;
	/**
	 * False from an accepted bet until the user's roll animation ends; the back key and back icon
	 * then only show a toast.
	 */
	private boolean isCanUserExit = true;

	/**
	 * Stream id returned by SoundPool.play, used to stop the roll sound when muted; 0 before any
	 * sound plays.
	 */
	private int currentStreamId = 0;
	
	// gallery
	private MyGallery mGallery;
	/**
	 * Recreated by startToPlayGallery and cancelled in onDestroy.
	 */
	private Timer gTimer;
	private TimerTask gTimerTask;
	private HomeGalleryAdapter mGalleryAdapter;
	/**
	 * Set in onPause and cleared in onResume; while set, the timer keeps running but its task
	 * posts nothing.
	 */
	private boolean isPauseAd = false;
	/**
	 * Holds one indicator ImageView per ad, rebuilt by handleGetAdResult.
	 */
	private LinearLayout pointsLayout;
	// 广告栏
	private FrameLayout adLayout;

	/**
	 * A message with this code reruns handleGetAdResult.
	 */
	private static final int GET_AD_REQUEST_ACTION = 2020;

	// if the page is first in
	private boolean isFirstIn = true;

	// 震动调用
	private Vibrator mVibrator;
	// 是否允许震动
	private boolean enableVibrate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dice);
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		gold_count = shakeMoment_spref.getString("glcoin", "0");
		LogCat.s("gold_count：" + gold_count);
		// initData must run before initView, because initView posts SHOW_BET_POPUP on the handler
		// that initData creates; handleGetAdResult below needs the gallery and indicator views
		// that initView finds.
		initControl();
		initData();
		initView();
		LogCat.i(TAG, "#! NetWorkHelper.isNetworkAvailable(this) == > "
				+ NetWorkHelper.isNetworkAvailable(this));
		if (!(NetWorkHelper.isNetworkAvailable(this))) {
			showLongToast(R.string.common_network_disconnected);
		}

		// Shake input stays detached until onResume calls startShakeListener.
		stopShakeListener();
		handleGetAdResult();
	}

	// 初始化震动
	private void initControl() {

		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		enableVibrate = true;
	}
	
	private void initData() {
		// SoundPool allowing up to 10 streams on the system audio stream; the third argument is
		// the sample-rate quality.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// 第一个参数是Context,这里用this(当前的activity);
		// 第二个是资源文件,放于res/raw/ 目录下,通过资源id引用
		// 第三个是音乐的优先级
		music = sp.load(this, R.raw.rotate, 1);
		// Created on the main thread, so every case below runs on the UI thread. Each message, of
		// any kind, first schedules closeDialog 250 ms later, which is how the progress dialog
		// opened by sendBetRequest goes away once the reply arrives.
		handler=new Handler(){
			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				bgLayout.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						closeDialog();
					}
				}, 250);
				switch (msg.what) {
				case BET_REQUEST_ACTION:
					String result = "";
					if (msg.obj != null) {
						result = msg.obj.toString();
					}
					handleBetResult(result);
					break;
				case GET_RULE_ACTION:
					String s = msg.obj != null ? msg.obj.toString() : "";
					handleGetRuleResult(s);
					break;
				case SHOW_BET_POPUP:
					showBetPopupWindow(bgLayout);
					
					break;
				// Messages with this what run handleShakeEvent; startShakeListener hands this
				// handler to ShakeListener.
				case 16887:
					handleShakeEvent();
					break;
				case GET_AD_REQUEST_ACTION:
					handleGetAdResult();
					break;

				case GALLERY_SELECTED_ACTION:
					// Sending a right D-pad key press to the gallery moves it on by one item.
					mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
					break;

				default:
					break;
				}
			}

		};
	}

	private void initView() {
		mGallery = (MyGallery) findViewById(R.id.gallery);
		// The adapter is told once, at creation, whether a network is available.
		mGalleryAdapter = new HomeGalleryAdapter(mContext, NetWorkHelper.isNetworkAvailable(GameDiceActivity.this));
		mGallery.setAdapter(mGalleryAdapter);

		mGallery.setOnItemSelectedListener(new GalleryOnItemSelectedListener());

		pointsLayout = (LinearLayout) findViewById(R.id.gallery_points_layout);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		btnBet = (Button) findViewById(R.id.btn_bet);
		btnBet.setOnClickListener(this);

		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);

		tvGoldCount = (TextView) findViewById(R.id.tv_gold_count);
		tvGoldCount.setText("我的乐币：" + gold_count);
		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
		// The background is an animation list; playDice casts the background to AnimationDrawable,
		// so this must be set before any roll.
		bgLayout.setBackgroundResource(R.anim.dices_list);
		ivHelp = (ImageView) findViewById(R.id.iv_help);
		ivHelp.setOnClickListener(this);

		// Delayed so the popup is shown after the activity window exists; a PopupWindow shown
		// during onCreate has no window token yet.
		handler.sendEmptyMessageDelayed(SHOW_BET_POPUP, 400+300);
		
		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		
		ivToggle = (ImageView) findViewById(R.id.iv_toggle);
		ivToggle.setOnClickListener(this);
		
		adLayout = (FrameLayout) findViewById(R.id.layout_ad);
	}
	
	/**
	 * Called from onResume, so a sound setting changed elsewhere is applied each time the page
	 * comes back.
	 */
	private void checkIsMusicOn() {
		isMusicOn = shakeMoment_spref.getBoolean("SP_GAME_SOUND", true);
		if (isMusicOn) {
			ivToggle.setImageResource(R.drawable.icon_sound_on);
		} else {
			ivToggle.setImageResource(R.drawable.icon_sound_off);
		}
	}
	
	/**
	 * On the user's turn, closes the turn prompt and plays the user's roll. Otherwise it acts only
	 * while no bet has ever succeeded (betCoun 0), showing a toast and the bet popup; after a
	 * first bet, shakes outside the user's turn, including during the computer's roll, do nothing.
	 */
	private void handleShakeEvent() {
		if (isUserPlaying) {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			playBeepSoundAndVibrate();
		} else {
			if (betCoun == 0) {
				showShortToast(R.string.please_lower_right_bet);
				showBetPopupWindow(bgLayout);
			}
		}
	}
	
	/**
	 * Clearing these static fields on ShakeListener stops shakes from reaching this handler.
	 */
	private void stopShakeListener() {
		ShakeListener.handler = null;
		ShakeListener.isSensoron = false;
	}
	
	/**
	 * One ShakeListener is shared through CommonUtil.sl, created on first use and then reused; its
	 * static handler is pointed at this activity's handler.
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
			// 控制声音开关
			isMusicOn = !isMusicOn;
			if (isMusicOn) {
				ivToggle.setImageResource(R.drawable.icon_sound_on);
			} else {
				ivToggle.setImageResource(R.drawable.icon_sound_off);
				// Muting also cuts a roll sound that is already playing.
				sp.stop(currentStreamId);
			}
			break;
		case R.id.iv_back:
			// Once the activity is finishing, further back presses are ignored so animFinish runs
			// only once.
			if (this instanceof Activity && isFinishing())
			{
				break;
			}
			if (!isCanUserExit) {
				showShortToast(R.string.game_after_exit_please_continue_game);
			} else {
				animFinish();
			}
			break;
		// Only warns during a game; otherwise it does nothing.
		case R.id.iv_nav:
			if (!isCanUserExit) {
				showShortToast(R.string.game_after_exit_please_continue_game);
			}
			break;
		case R.id.iv_help:
			sendGetRuleRequest();
			break;
		case R.id.btn_bet:
			// The bet popup opens only between rounds, when neither side is rolling.
			if (!isPcPlaying && !isUserPlaying) {
				showBetPopupWindow(bgLayout);
			} else {
				LogCat.i(TAG, "#! isPcPlaying||isUserPlaying ");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back never reaches the superclass: during a game it shows a toast and returns false,
		// otherwise it finishes with animFinish and returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this instanceof Activity && isFinishing())
			{
				return ret;
			}
			if (!isCanUserExit) {
				showShortToast(R.string.game_after_exit_please_continue_game);
			} else {
				animFinish();
				ret = true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Stops the shared shake listener before the default key handling runs.
			if (CommonUtil.sl != null) {
				CommonUtil.sl.stop();
			}
			ret = super.onKeyDown(keyCode, event);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 震动并播放用户的摇色子动画
	 */
	private void playBeepSoundAndVibrate() {
		if (enableVibrate) {
			mVibrator.vibrate(VIBRATE_DURATION);
		}
		// Cleared before the roll so a second shake cannot replay it; udb is set, since
		// isUserPlaying is only set after the computer's roll of a reply that had both dice beans.
		isUserPlaying = false;
		playDice(udb.getFirstDice(), udb.getSecondDice(), udb.getThirdDice(),
				udb.getTotal());
	}

	// 摇色子
	private void playDice(final int firstDice, final int secondDice,
			final int thirdDice, final int total) {
		// Blanks the faces, starts the sound and background animation, and 1500 ms later shows the
		// faces and moves the game to its next stage. isPlaying drops a call made while a roll is
		// running: the faces are still blanked, but the pending runnable sets them again.
		img1.setImageBitmap(null);
		img2.setImageBitmap(null);
		img3.setImageBitmap(null);
		if (!isPlaying) {
			isPlaying = true;
			if (isMusicOn) {
				//参数依次为左右声道的音量、优先级、循环次数（0为1次）、播放速度（1为正常速度） 返回值为播放的id
				currentStreamId = sp.play(music, 1, 1, 0, 0, 1);
			}
			
			final AnimationDrawable ad = (AnimationDrawable) bgLayout
					.getBackground();
			// Stopping first makes start replay from the first frame; start is posted so it runs
			// after this message finishes.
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
			// If this was the computer's roll, shows its total and hands the turn to the user
			// (e.g. dice 4, 2, 5 show a red 11). Otherwise the round is over: the result popup
			// follows 1500 ms later, and controls, exit and balance are restored.
			bgLayout.postDelayed(new Runnable() {

				@Override
				public void run() {
					isPlaying = false;
					if (isPcPlaying) {
						isPcPlaying = false;
						showBetPromptPopupWindow(
								bgLayout,
								"对手摇得点数： <font color='red'>" + total
										+ "</font>", "现在该您摇动手机了");
						isUserPlaying = true;
					} else {
						btnBet.setVisibility(View.VISIBLE);
						switch (is_win) {
						case -1:
							tvGoldCount.postDelayed(new Runnable() {

								@Override
								public void run() {
									showEndPopupWindow(bgLayout,
											"再接再厉，大奖等着您！");
								}
							}, 1500);
							break;
						case 0:
							tvGoldCount.postDelayed(new Runnable() {

								@Override
								public void run() {
									showEndPopupWindow(bgLayout,
											res.getString(R.string.deuce_again));
								}
							}, 1500);
							break;
						case 1:
							tvGoldCount.postDelayed(new Runnable() {

								@Override
								public void run() {
									showEndPopupWindow(
											bgLayout,
											res.getString(R.string.congratulations_you_win));
								}
							}, 1500);
							break;

						default:
							break;
						}
						isCanUserExit = true;
						// handleBetResult has already stored the new balance, so the label only
						// shows it once the round ends.
						tvGoldCount.setText("我的乐币："
								+ shakeMoment_spref.getString("glcoin", "0"));
						adLayout.setVisibility(View.VISIBLE);
						ivToggle.setVisibility(View.VISIBLE);
						ivHelp.setVisibility(View.VISIBLE);
						
					}
					// getImgResId returns -1 for any value outside 1 to 6.
					img1.setImageResource(getImgResId(firstDice));
					img2.setImageResource(getImgResId(secondDice));
					img3.setImageResource(getImgResId(thirdDice));
				}
			}, 1500);
		}
	}

	private void showBetPopupWindow(View v) {
		// Closes any open popup, then builds a fresh bet popup each call.
		if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		if ((mEndPopupWindow != null) && mEndPopupWindow.isShowing()) {
			mEndPopupWindow.dismiss();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_bet, null);

		String cout = shakeMoment_spref.getString("glcoin", "0");
		final float goldCount = TypeCast.toFloat(cout);

		// A zero balance only shows a toast; the popup still opens, and OK rejects any bet above
		// the balance.
		if (goldCount <= 0) {
			showShortToast(R.string.your_coin_not_enough_to_game);
		}

		final EditText etBet = (EditText) view.findViewById(R.id.et_bet);
		
		LinearLayout pLayout = (LinearLayout) view.findViewById(R.id.p_layout);
		pLayout.setOnClickListener(new  View.OnClickListener()
		{
			@Override
			public void onClick(View v){
				hideKeyboard(etBet);
			}
		});

		Button btnOK = (Button) view.findViewById(R.id.popup_btn);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetWorkHelper.isNetworkAvailable(mContext)) {
					showLongToast(R.string.currently_no_network_please_connect);
				} else {
					String etBetText = etBet.getText().toString();
					if (TextUtils.isEmpty(etBetText)) {
						showShortToast(R.string.popup_bet_count_not_empty);
					} else {
						// Example with balance 30: "0" or "101" fails the range check, "50" fails
						// the balance check, and "20" is sent.
						int betCount = Integer.parseInt(etBet.getText()
								.toString());
						if (betCount <= 0 || betCount >= 101) {
							showShortToast(R.string.bet_count_less_one_big_hundred);
						} else {
							if (betCount > goldCount) {
								showShortToast(R.string.bet_count_not_big_total_coin);
							} else {
								sendBetRequest(betCount);
								// This runs before the reply arrives, so the label still shows the
								// old balance.
								tvGoldCount.setText("我的乐币："
										+ shakeMoment_spref.getString(
												"glcoin", "0"));

								mPopupWindow.dismiss();
								mPopupWindow = null;
							}
						}
					}
				}
			}
		});

		// 0.8333333333333334 is 5/6 of the screen width; a 1080 px wide screen gives a 900 px
		// popup.
		mPopupWindow = new PopupWindow(view, (int) (screenW * 0.8333333333333334),
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(R.color.black));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);

		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});

		// A newly built window is not showing yet, so this shows it unless the activity is
		// finishing.
		if (!mPopupWindow.isShowing()) {
			if (this instanceof Activity && isFinishing())
			{
				return;
			}
			mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	/**
	 * the request of bet
	 */
	private void sendBetRequest(int betCount) {
		// The reply comes back as a BET_REQUEST_ACTION message; the handler's delayed closeDialog
		// closes the progress dialog shown next.
		String user_sn = shakeMoment_spref.getString("vipsn", "");
		SendRequest.sendCoinsBetRequest(handler, BET_REQUEST_ACTION, user_id,
				user_sn, betCount);
		showProgressDialog(R.string.common_prompt,
				R.string.opponents_shake_point, null);
	}

	/**
	 * handle the result of bet
	 */
	private void handleBetResult(String result) {
		// Only result code 0 is handled; other codes end silently. On success the new balance is
		// saved to Constants and the "glcoin" preference before any animation.
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			CoinsBetBean cbb = JsonResult.parseCoinsBetResult(result);
			if (cbb == null) {
				showShortToast(R.string.send_bet_request_failed);
			} else {
				switch (cbb.getResult()) {
				case 0:
					LogCat.i(TAG, "#! pc_dice --> " + cbb.getPc_dice());
					LogCat.i(TAG, "#! user_dice --> " + cbb.getUser_dice());
					LogCat.i(TAG, "#! bettingCount --> "
							+ cbb.getBetting_count());
					LogCat.i(TAG, "#! gold_count --> " + cbb.getGold_count());

					pdb = cbb.getPc_dice_bean();
					udb = cbb.getUse_dice_bean();
					is_win = cbb.getIs_win();

					Constants.USER.GOLE_COUNT = cbb.getGold_count();

					shakeMoment_spref.edit()
							.putString("glcoin", cbb.getGold_count()).commit();

					// Both dice beans are needed, because the user's roll and the end popup read
					// them; if either is missing, no roll starts although the balance is already
					// saved.
					if (!(null == pdb || null == udb)) {
						playDice(pdb.getFirstDice(), pdb.getSecondDice(),
								pdb.getThirdDice(), pdb.getTotal());
						// While the computer rolls, the ad, sound toggle, help and bet controls
						// are hidden and exiting is blocked.
						adLayout.setVisibility(View.GONE);
						ivToggle.setVisibility(View.GONE);
						ivHelp.setVisibility(View.GONE);
						isPcPlaying = true;
						btnBet.setVisibility(View.INVISIBLE);
						betCoun = cbb.getBetting_count();
						isCanUserExit = false;
					} else {
						LogCat.e(TAG, "#! pdb==null || udb==null");
					}
					break;
				default:
					break;
				}
			}
		}
	}

	private int getImgResId(int dice) {

		// Maps faces 1 to 6 to their images; any other value yields -1.
		int resId = -1;
		switch (dice) {
		case 1:
			resId = R.drawable.dice_1;
			break;
		case 2:
			resId = R.drawable.dice_2;
			break;
		case 3:
			resId = R.drawable.dice_3;
			break;
		case 4:
			resId = R.drawable.dice_4;
			break;
		case 5:
			resId = R.drawable.dice_5;
			break;
		case 6:
			resId = R.drawable.dice_6;
			break;
		default:
			break;
		}
		return resId;
	}

	/**
	 * get the gaming rules
	 */
	private void sendGetRuleRequest() {
		// The two numeric arguments are passed through unchanged; the reply returns as
		// GET_RULE_ACTION.
		SendRequest.sendGetRuleRequest(handler, GET_RULE_ACTION, 0, 5);
	}

	/**
	 * handler the rule obtained
	 */
	private void handleGetRuleResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			RuleBean rb = JsonResult.parseGetRuleResult(result);
			if (rb == null) {
				showShortToast(R.string.get_rule_failed);
			} else {
				// The rule text goes under "txt" with ENTER_TYPE 2 for RuleDetailActivity.
				Bundle b = new Bundle();
				b.putString("txt", rb.getRule_information());
				b.putInt("ENTER_TYPE", 2);
				openActivity(RuleDetailActivity.class, b);
			}
		}
	}

	private void showEndPopupWindow(View v, String msg) {
		// Reads pdb and udb totals, so it is only reached after a successful bet reply.
		if (this instanceof Activity && isFinishing())
		{
			return;
		}
		if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		if ((mEndPopupWindow != null) && mEndPopupWindow.isShowing()) {
			mEndPopupWindow.dismiss();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_bet_end,
				null);
		TextView tvPrompt = (TextView) view.findViewById(R.id.end_prompt);
		if (!TextUtils.isEmpty(msg)) {
			tvPrompt.setText(msg);
		}
		TextView tvDiceNum = (TextView) view.findViewById(R.id.end_result);
		// Example: computer total 9 and user total 12 show two red numbers, 9 and 12.
		tvDiceNum.setText(Html.fromHtml(res.getString(R.string.pc_roll)
				+ " <font color='red'>" + pdb.getTotal() + "</font>"
				+ res.getString(R.string.you_roll) + " <font color='red'>"
				+ udb.getTotal() + "</font>点"));

		Button btnAgain = (Button) view.findViewById(R.id.btn_again);
		btnAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// showBetPopupWindow already dismisses this showing end popup; the next lines
				// clear the reference.
				showBetPopupWindow(bgLayout);
				mEndPopupWindow.dismiss();
				mEndPopupWindow = null;
			}
		});

		Button btnExit = (Button) view.findViewById(R.id.btn_exit);
		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEndPopupWindow.dismiss();
				mEndPopupWindow = null;
				animFinish();
			}
		});

		mEndPopupWindow = new PopupWindow(view, (int) (screenW * 0.8333333333333334),
				LayoutParams.WRAP_CONTENT);
		mEndPopupWindow.setBackgroundDrawable(new ColorDrawable(R.color.black));
		mEndPopupWindow.setOutsideTouchable(true);
		mEndPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mEndPopupWindow.update();
		mEndPopupWindow.setTouchable(true);
		mEndPopupWindow.setFocusable(true);

		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEndPopupWindow.dismiss();
				mEndPopupWindow = null;
			}
		});

		if (!mEndPopupWindow.isShowing()) {
			mEndPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			mEndPopupWindow.dismiss();
			mEndPopupWindow = null;
		}
	}

	/**
	 * open the detail of the clicked ad in gallery
	 */
	class GalleryOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opens the ad detail only when the ad has content text.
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

	/**
	 * handler the gallery of picture displayed
	 */
	class GalleryOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				final int position, long id) {
			// Returning early on an empty list also keeps the modulo below from dividing by zero.
			if (mGalleryAdapter.getListSize() == 0) {
				return;
			}
			pointsLayout.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Maps the gallery position onto an ad index; with 3 ads, position 7 becomes
					// 1.
					int realPosition = position % mGalleryAdapter.getListSize();
					changePointCur(realPosition);
				}
			}, 300);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	// start to play gallery
	private void startToPlayGallery() {
		// Cancelling the old timer and task first keeps repeated calls from stacking timers.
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
				// The task runs on the Timer thread, so it only posts a message; the handler moves
				// the gallery on the main thread.
				if (isPauseAd) {
					return;
				}
				handler.sendEmptyMessage(GALLERY_SELECTED_ACTION);
			}
		};
		if (gTimer != null && gTimerTask != null) {
			gTimer.schedule(gTimerTask, FIRST_SELECTED_GALLERY_DELAY_TIME,
					GALLERY_SELECTED_PERIOD);
		}
	}

	/**
	 * highlight the indicator point of the current ad picture
	 */
	private void changePointCur(int curPosition) {
		// Highlights the child at curPosition and resets the rest; an index past the last child
		// highlights none.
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
	 * show the ad list in the gallery
	 */
	private void handleGetAdResult() {
		// Reads the static ad list; null is logged and an empty list leaves the gallery as it was.
		List<AdBean> mAdList = AdBean.getAdList();
		if (mAdList == null) {
			LogCat.e(TAG, "# handleGetAdResult ---> mAdList == null");
			return;
		}
		if (mAdList.size() > 0) {
			// Builds one indicator per ad with the first highlighted, restarts the timer, then
			// refills the adapter.
			pointsLayout.removeAllViews();
			for (int i = 0; i < mAdList.size(); i++) {
				ImageView img = new ImageView(mContext);
				if (i == 0) {
					img.setImageResource(R.drawable.point_cur);
				} else {
					img.setImageResource(R.drawable.point_def);
				}
				// Five pixels of right padding space the indicators apart.
				img.setPadding(0, 0, 5, 0);
				pointsLayout.addView(img);
			}
			startToPlayGallery();
			mGalleryAdapter.clear();
			mGalleryAdapter.appendToList(mAdList);
			mGallery.setOnItemClickListener(new GalleryOnItemClickListener());
		}
	}

	// msg is shown as HTML, msg2 as plain text
	private void showBetPromptPopupWindow(View v, String msg, String msg2) {
		// The prompt reuses mPopupWindow, so handleShakeEvent can close it when the user's roll
		// starts.
		if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		if ((mEndPopupWindow != null) && mEndPopupWindow.isShowing()) {
			mEndPopupWindow.dismiss();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_bet_prompt,
				null);
		TextView tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
		if (!TextUtils.isEmpty(msg)) {
			tvPrompt.setText(Html.fromHtml(msg));
		}
		TextView tvPrompt2 = (TextView) view.findViewById(R.id.tv_prompt_2);
		if (!TextUtils.isEmpty(msg2)) {
			tvPrompt2.setText(msg2);
		}

		mPopupWindow = new PopupWindow(view, (int) (screenW * 0.8333333333333334),
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(R.color.black));
		// Outside touches are off, so the prompt stays up until the user shakes.
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();

		if (!mPopupWindow.isShowing()) {
			if (this instanceof Activity && isFinishing())
			{
				return;
			}
			mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reattaches shake input and reloads the sound setting each time the page is shown.
		checkIsMusicOn();
		startShakeListener();
		if (isFirstIn) {
			// Flipped to false on the first resume; nothing else here reads it.
			isFirstIn = !isFirstIn;
		}
		isPauseAd = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detaches shake input and pauses gallery ticks while the page is hidden.
		stopShakeListener();
		isPauseAd = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches shake input, cancels the gallery Timer thread and releases the SoundPool, which
		// cannot play after release.
		stopShakeListener();
		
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

}
