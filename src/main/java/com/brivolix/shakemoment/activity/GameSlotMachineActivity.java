/*
 * Runs a three-reel slot game. Reel images come from the local image store, the server decides
 * each spin's outcome, and the wheels are animated to land on the returned image indices. After a
 * fixed delay the multiplier, balance, win or loss and prize pool are shown. Every server reply
 * arrives on the shared Handler, keyed by a request-code constant; the Handler closes any progress
 * dialog and then dispatches to the matching handle method. isPlaying blocks overlapping spins: it
 * is set on the start click and cleared on every failure path or when the delayed result runnable
 * finishes.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.base.utility.StringUtil;
import com.base.utility.TypeCast;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.adapter.AbstractWheelAdapter;
import com.brivolix.shakemoment.adapter.SlotGridAdapter;
import com.brivolix.shakemoment.bean.ImageTypeBean;
import com.brivolix.shakemoment.bean.RollTotalBean;
import com.brivolix.shakemoment.bean.RuleBean;
import com.brivolix.shakemoment.bean.SlotMachineBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.db.dao.ImgDAO;
import com.brivolix.shakemoment.network.NetWorkHelper;
import com.brivolix.shakemoment.utils.ImageManager;
import com.brivolix.shakemoment.utils.Utility;
import com.brivolix.shakemoment.widget.MarqueeTextView;
import com.brivolix.shakemoment.widget.OnWheelChangedListener;
import com.brivolix.shakemoment.widget.OnWheelScrollListener;
import com.brivolix.shakemoment.widget.SvGridView;
import com.brivolix.shakemoment.widget.WheelView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 转转乐老虎机
 */
public class GameSlotMachineActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The int codes below are the msg.what values passed to SendRequest and matched in
	 * handleMessage, so they must stay distinct from each other.
	 */
	private static final String TAG = "GameSlotMachineActivity";
	/** 请求摇金币状态码 */
	private static final int SLOT_REQUEST_ACTION = 1010;
	/** 获取滚动广告第一页 */
	private static final int GET_SLIDING_ACTION = 888;
	/** 获取转转乐规则说明 */
	private static final int GET_RULE_ACTION = 2011;
	/** 奖池 */
	private static final int GET_ROLL_TOTAL = 0x1BC;
	/** 显示提示 */
	private static final int SHOW_PROMPT_POPUP = 3312;
	/** 更换转转乐级数 */
	private static final int POWER_TWENTY = 20;
	/**
	 * The POWER values are matched in switchPower against SlotMachineBean.getPower(); any other
	 * value, POWER_ZERO included, falls to the branch that clears every highlight.
	 */
	private static final int POWER_TEN = 10;
	private static final int POWER_FIVE = 5;
	private static final int POWER_THREE = 3;
	private static final int POWER_EIGHT = 8;
	private static final int POWER_ZERO = 0;

	/**
	 * Created in initData, stopped in onPause and released in onDestroy; music is the sample id
	 * from load and currentStreamId the id returned by play, 0 until the first play.
	 */
	private SoundPool sp;
	/**
	 * Reloaded from SP_GAME_SOUND in every onResume; the toggle in onClick changes only this
	 * field, so the stored value comes back on the next resume.
	 */
	private boolean isMusicOn = true;
	private int music;
	private ImgDAO imgDAO;
	private int currentStreamId = 0;
	/**
	 * gold_count is only the initial text of tvGoldCount; the start click reads "glcoin" again so
	 * it sees balances written after each spin.
	 */
	private String user_id, gold_count;// 金币数

	private ImageView ivBack, ivToggle, ivStart, ivHelp;
	private SvGridView slotGridView;
	private TextView tvGoldCount, tvGetGodCount, tvThree, tvFive, tvEight,
			tvTen, tvTwenty, tvGetLost, tvPool;
	private MarqueeTextView tvMarquee;

	private int screenWidth = 0;

	/**
	 * Default 85, raised by initControl; initControl must run before initView because
	 * SlotMachineAdapter decodes its bitmaps at this size in its constructor.
	 */
	int IMAGE_WIDTH = 85;
	int IMAGE_HEIGHT = 85;
	/**
	 * True only when the image DAO returned a non-empty list; the start click refuses to spin
	 * otherwise.
	 */
	private boolean isReadyToplay = false;
	private boolean isPlaying = false;
	/**
	 * Stays null when no images were found; the spin runnable reads it only on a path that
	 * required isReadyToplay.
	 */
	private SlotMachineAdapter mAdapter;
	private SlotGridAdapter mSlotAdapter;
	/** 内容 */
	private LinearLayout contentLayout;

	/**
	 * Runs on the main thread, so the handle methods may touch views; closeDialog runs for every
	 * message, including the prompt timer.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			switch (msg.what) {
			case SHOW_PROMPT_POPUP:
				// The flag is written only by the popup's checkbox, so with the default false the
				// prompt appears until the user opts out.
				boolean isShow = PreferenceManager
						.getDefaultSharedPreferences(mContext).getBoolean(
								"gameSlotMachineActivityPromptWinShow", false);
				if (!isShow) {
					showPromptWithOrNotPopupWindow(contentLayout,
							res.getString(R.string.every_game_three_coin));
				}
				break;
			case SLOT_REQUEST_ACTION:
				// A null reply becomes "", which the slot, rule and pool handlers report as a
				// connection failure and the marquee handler ignores.
				String resultSlot = msg.obj != null ? msg.obj.toString() : "";
				handleSlotResult(resultSlot);
				break;
			case GET_SLIDING_ACTION:
				String resultSliding = msg.obj != null ? msg.obj.toString()
						: "";
				handleGetSlidingResult(resultSliding);
				break;
			case GET_RULE_ACTION:
				String resultRule = msg.obj != null ? msg.obj.toString() : "";
				handleGetRuleResult(resultRule);
				break;
			case GET_ROLL_TOTAL:
				String resultRoll = msg.obj != null ? msg.obj.toString() : "";
				handleGetRollTotalResult(resultRoll);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * True between scroll start and finish, so changedListener calls updateStatus only for changes
	 * reported outside an animated scroll; updateStatus has an empty body.
	 */
	private boolean wheelScrolled = false;
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}

		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
			LogCat.s("轮子---->" + wheel.getCurrentItem());
		}
	};

	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
				updateStatus();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initControl must precede initView for the image size; the pool request is sent last
		// because its reply writes tvPool, which initView assigns.
		setContentView(R.layout.activity_slotmachine);
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		gold_count = shakeMoment_spref.getString("glcoin", "0");
		LogCat.s("gold_count："+gold_count);
		initControl();
		initData();
		initView();
		com.base.utility.LogCat.i(TAG, "#! " + Utility.getScreenParams(this));
		if (!NetWorkHelper.isNetworkAvailable(this)) {
			showLongToast(R.string.common_network_disconnected);
		}

		SendRequest.sendGetHappyRollTotalRequest(handler, GET_ROLL_TOTAL,
				user_id);
	}

	/**
	 * Picks the reel bitmap size from the screen width: 720 px gives 130, 480 px gives 110 (it is
	 * not above 480 but is above 320), and 320 px keeps 85.
	 */
	private void initControl() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		if (screenWidth > 480) {
			IMAGE_WIDTH = 130;
			IMAGE_HEIGHT = 130;
		} else if (screenWidth > 320) {
			IMAGE_WIDTH = 110;
			IMAGE_HEIGHT = 110;
		}
		com.base.utility.LogCat.i(TAG,
				"#! Screent --> " + Utility.getScreenParams(this));
		com.base.utility.LogCat.i(TAG, "#! IMAGE_WIDTH ---> " + IMAGE_WIDTH);
		com.base.utility.LogCat.i(TAG, "#! IMAGE_HEIGHT ---> " + IMAGE_HEIGHT);
	}

	private void initData() {
		// Up to 10 simultaneous streams on the system stream; the loaded lever sound is played
		// only from the spin runnable.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(this, R.raw.lagan, 1);
		mSlotAdapter = new SlotGridAdapter(this);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		ivToggle = (ImageView) findViewById(R.id.iv_toggle);
		ivToggle.setOnClickListener(this);
		imgDAO = new ImgDAO(this);
		List<ImageTypeBean> list = imgDAO.getAllAdInfos(1);
		slotGridView = (SvGridView) findViewById(R.id.slot_gridview);
		// The wheel adapter and the grid adapter share the same list; clearing before appending
		// keeps the grid from holding duplicates.
		if (list != null && list.size() > 0) {
			mAdapter = new GameSlotMachineActivity.SlotMachineAdapter(this,
					list);
			isReadyToplay = true;
			mSlotAdapter.clear();
			slotGridView.setAdapter(mSlotAdapter);
			mSlotAdapter.appendToList(list);
		} else {
			isReadyToplay = false;
		}
		// All three wheels share one adapter and one pair of listeners.
		initWheel(R.id.slot_1);
		initWheel(R.id.slot_2);
		initWheel(R.id.slot_3);
		ivStart = (ImageView) findViewById(R.id.iv_start);
		ivStart.setOnClickListener(this);
		tvGoldCount = (TextView) findViewById(R.id.tv_goldCount);
		tvGoldCount.setText(gold_count);
		tvGetGodCount = (TextView) findViewById(R.id.tv_get_gold_count);
		tvThree = (TextView) findViewById(R.id.tv_three);
		tvFive = (TextView) findViewById(R.id.tv_five);
		tvEight = (TextView) findViewById(R.id.tv_eight);
		tvTen = (TextView) findViewById(R.id.tv_ten);
		tvTwenty = (TextView) findViewById(R.id.tv_twenty);
		tvGetLost = (TextView) findViewById(R.id.tv_get_or_lose);
		ivHelp = (ImageView) findViewById(R.id.iv_help);
		ivHelp.setOnClickListener(this);
		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		// The prompt is anchored on contentLayout, assigned just above; the 700 ms delay gives the
		// window time to attach, which showAtLocation needs.
		handler.sendEmptyMessageDelayed(SHOW_PROMPT_POPUP, 700);

		tvPool = (TextView) findViewById(R.id.tv_pool);
		tvMarquee = (MarqueeTextView) findViewById(R.id.tv_marquee);
		// The reply goes to handleGetSlidingResult, which fills the marquee.
		SendRequest.sendGetSlidingRequest(handler, GET_SLIDING_ACTION,
				Constants.Sliding.ROLL_PAGE, 20);

	}

	private void checkIsMusicOn() {
		isMusicOn = shakeMoment_spref.getBoolean("SP_GAME_SOUND", true);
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
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops only the last stream started, so the lever sound does not continue while the
		// activity is hidden.
		sp.stop(currentStreamId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After release the pool cannot be used, which is why this runs only on destroy.
		sp.release();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_toggle:
			// Turning sound off also stops any lever sound already playing; turning it on affects
			// only the next spin.
			isMusicOn = isMusicOn ? false : true;
			if (isMusicOn) {
				ivToggle.setImageResource(R.drawable.icon_sound_on);
			} else {
				ivToggle.setImageResource(R.drawable.icon_sound_off);
				sp.stop(currentStreamId);
			}
			break;
		case R.id.iv_back:
			// animFinish runs only while the activity is not already finishing, so a second back
			// tap does not start another finish.
			if(this instanceof Activity){
				if(!isFinishing()){
					animFinish();
				}
			}else{
				animFinish();
			}
			
			break;
		case R.id.iv_help:
			sendGetRuleRequest();
			break;
		case R.id.iv_start:
			// isPlaying is set before the checks so a quick second tap is refused; every failed
			// check resets it, and only the sendSlotRequest path leaves it true until
			// handleSlotResult.
			if (isPlaying) {
				showShortToast(R.string.gameing);
			} else {
				isPlaying = true;
				if (!NetWorkHelper.isNetworkAvailable(this)) {
					showLongToast(R.string.currently_no_network_please_connect);
					isPlaying = false;
				} else {
					if (!isReadyToplay) { // 如果没有准备就绪的话
						showShortToast(R.string.scrape_ininotfail_top_server);
						isPlaying = false;
					} else {
						// Re-read from preferences because handleSlotResult stores each new
						// balance there; for example "2.5" is below 3 and is refused, while "3"
						// starts a spin.
						float gold_count = TypeCast.toFloat(shakeMoment_spref.getString(
								"glcoin", "0"));
						if (gold_count <= 0) {
							showShortToast(R.string.your_coin_not_enough_to_game);
							isPlaying = false;
						} else if (gold_count < 3) {
							showShortToast(R.string.your_coin_not_enough_to_game);
							isPlaying = false;
						} else {
							sendSlotRequest();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed when it starts the finish animation; false is returned while
		// already finishing so the default handling proceeds.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(this instanceof Activity){
				if(isFinishing()){
					return false;
				}else{
					animFinish();
					return true;
				}
			}else{
				animFinish();
				return true;
			}
			
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void updateStatus() {

	}

	/**
	 * Wheels are cyclic so long scrolls wrap past the last image, and disabled so only code, not
	 * touch, moves them.
	 */
	private void initWheel(int id) {
		WheelView wheel = getWheel(id);
		wheel.setViewAdapter(mAdapter);
		wheel.setCurrentItem(0);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
		wheel.setEnabled(false);
	}

	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	/**
	 * True when slot_2 and slot_3 stop on the same item index as slot_1.
	 */
	private boolean test() {
		int value = getWheel(R.id.slot_1).getCurrentItem();
		com.base.utility.LogCat.i(TAG, "# value1 ---> " + value);
		com.base.utility.LogCat.i(TAG, "# value2 ---> "
				+ getWheel(R.id.slot_2).getCurrentItem());
		com.base.utility.LogCat.i(TAG, "# value3 ---> "
				+ getWheel(R.id.slot_3).getCurrentItem());
		return testWheelValue(R.id.slot_2, value)
				&& testWheelValue(R.id.slot_3, value);
	}

	private boolean testWheelValue(int id, int value) {
		return getWheel(id).getCurrentItem() == value;
	}

	/**
	 * Scrolls the wheel by round items over time milliseconds.
	 */
	private void mixWheel(int id, int round, int time) {
		WheelView wheel = getWheel(id);
		wheel.scroll(round, time);
	}

	/**
	 * Holds each reel bitmap through a SoftReference so memory pressure can reclaim it; getItem
	 * decodes it again when the reference has been cleared.
	 */
	class SlotMachineAdapter extends AbstractWheelAdapter {

		private Context context;
		private List<ImageTypeBean> mList;

		private List<SoftReference<Bitmap>> images;

		public SlotMachineAdapter(Context context, List<ImageTypeBean> mList) {
			this.context = context;
			this.mList = mList;
			// Every image is decoded synchronously on the calling thread, here the UI thread
			// during initView.
			images = new ArrayList<SoftReference<Bitmap>>(mList.size());
			for (ImageTypeBean itb : mList) {
				images.add(new SoftReference<Bitmap>(loadImage(itb)));
			}
		}

		private Bitmap loadImage(ImageTypeBean itb) {
			// Requests a square target of IMAGE_WIDTH on each side from the file path of the bean.
			ImageSize targetSize = new ImageSize(IMAGE_WIDTH, IMAGE_WIDTH);
			return ImageManager.loadImageSync(
					StringUtil.getFileUri(itb.getPath()), targetSize,
					ImageManager.getNormalDisplayOptions());
		}

		@Override
		public int getItemsCount() {
			return mList.size();
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			ImageView img;
			// A recycled view is reused by casting, which relies on every cached view having come
			// from this method.
			if (cachedView != null) {
				img = (ImageView) cachedView;
			} else {
				img = new ImageView(context);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			// Margins are raw pixels, since LayoutParams values are not scaled by density.
			params.topMargin = 8;
			params.bottomMargin = 8;
			img.setLayoutParams(params);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// 软引用中的图片已被回收时重新加载
			SoftReference<Bitmap> bitmapRef = images.get(index);
			Bitmap bitmap = bitmapRef.get();
			// Reloads a reclaimed bitmap and stores a fresh reference so later calls can reuse it.
			if (bitmap == null) {
				bitmap = loadImage(mList.get(index));
				images.set(index, new SoftReference<Bitmap>(bitmap));
			}
			img.setImageBitmap(bitmap);
			return img;
		}

	}

	private void sendSlotRequest() {

		// All wheels restart at index 0 so the scroll distances computed in handleSlotResult land
		// on the returned image ids.
		getWheel(R.id.slot_1).setCurrentItem(0);
		getWheel(R.id.slot_2).setCurrentItem(0);
		getWheel(R.id.slot_3).setCurrentItem(0);
		// Clears the last win amount and multiplier highlight before the new spin.
		tvGetGodCount.setText("");
		switchPower(POWER_ZERO);

		String user_sn = shakeMoment_spref.getString("vipsn", "");
		SendRequest.sendHappyRollRequest(handler, SLOT_REQUEST_ACTION,
				user_id, user_sn);
		// The dialog cannot be cancelled; handleMessage closes it when the reply arrives.
		showNotCancelProgressDialog(
				getResources().getString(R.string.common_prompt),
				getString(R.string.sloting), null);
	}

	private void handleSlotResult(String result) {
		if (TextUtils.isEmpty(result)) {
			this.showShortToast(R.string.common_tips_cannot_connect_server);
			isPlaying = false;
		} else {
			// Final so both delayed runnables can read the parsed result.
			final SlotMachineBean smb = JsonResult
					.parseSlotMachineResult(result);
			if (smb == null) {
				this.showShortToast(R.string.send_slot_request_failed);
				isPlaying = false;
			} else {
				// Only result 0 is a successful spin; any other code clears isPlaying without a
				// message.
				switch (smb.getResult()) {
				case 0:
					com.base.utility.LogCat.i(TAG, "#! smb.getGold_count() --> "
							+ smb.getGold_count());
					com.base.utility.LogCat.i(TAG, "#! sb.getImage2_type() --> "
							+ smb.getImage2_type().getId());
					com.base.utility.LogCat.i(TAG, "#! sb.getImage1_type() --> "
							+ smb.getImage1_type().getId());
					com.base.utility.LogCat.i(TAG, "#! sb.getImage3_type() --> "
							+ smb.getImage3_type().getId());
					com.base.utility.LogCat.i(TAG, "#! sb.getGet_gold_count() --> "
							+ smb.getGet_gold_count());
					com.base.utility.LogCat.i(TAG, "#!  smb.getPower() --> "
							+ smb.getPower());
					// The new balance is kept in Constants and in preferences so the next start
					// click checks the updated amount.
					Constants.USER.GOLE_COUNT = smb.getGold_count(); // 更新金币数量
					shakeMoment_spref.edit().putString("glcoin", smb.getGold_count()).commit();
					isPlaying = true;
					// After 1 s each wheel scrolls whole turns plus the target index: with 10
					// images and image1 id 4, slot_1 moves 34 items in 3000 ms and stops on index
					// 4, while slot_2 and slot_3 add 5 and 7 turns over 5 and 7 s.
					tvGetGodCount.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (isMusicOn) {
								/* sp是SoundPool 对象 */
								currentStreamId = sp.play(music, 1, 1, 0, 0, 1);
							}
							int count = mAdapter.getItemsCount();
							mixWheel(R.id.slot_1, 3 * count
									+ smb.getImage1_type().getId(), 3000);
							mixWheel(R.id.slot_2, 5 * count
									+ smb.getImage2_type().getId(), 5000);
							mixWheel(R.id.slot_3, 7 * count
									+ smb.getImage3_type().getId(), 7000);
						}
					}, 1000);

					// 8000 ms covers the 1000 ms start delay plus the longest 7000 ms scroll, so
					// the results appear after the last wheel stops.
					tvGoldCount.postDelayed(new Runnable() {

						@Override
						public void run() {
							LogCat.s("转转乐倍数:" + smb.getPower());
							switchPower(smb.getPower());
							tvGoldCount.setText(String.valueOf(smb
									.getGold_count()));
							// 动画完毕，再设
							if (smb.getGet_gold_count() > 0) {
								tvGetLost.setText("本次获得乐币：");
								tvGetGodCount.setText(String.valueOf(smb
										.getGet_gold_count()));
							} else {
								tvGetLost.setText("本次输掉乐币：");
								tvGetGodCount.setText(String.valueOf(Math
										.abs(smb.getGet_gold_count())));
							}
							// 更新奖池余额
							tvPool.setText("奖池："
									+ String.valueOf(smb.getHappy_roll_total()));
							// Only this line ends a successful spin, so the start button stays
							// blocked for about 8 s.
							isPlaying = false;
						}
					}, 8000);
					break;
				default:
					isPlaying = false;
					break;
				}

			}
		}
	}

	/**
	 * 转转乐赔率
	 * 
	 * @param power
	 */
	private void switchPower(int power) {
		// Highlights exactly one multiplier label and resets the other four; 3 uses the left-edge
		// drawable, 20 the right-edge one, and 5, 8 and 10 the centre ones.
		switch (power) {
		case POWER_TWENTY:
			tvThree.setBackgroundResource(R.drawable.btn_slot_left_default);
			tvThree.setTextColor(res.getColor(R.color.slot_num));
			tvFive.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvFive.setTextColor(res.getColor(R.color.slot_num));
			tvEight.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvEight.setTextColor(res.getColor(R.color.slot_num));
			tvTen.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvTen.setTextColor(res.getColor(R.color.slot_num));
			tvTwenty.setBackgroundResource(R.drawable.btn_slot_right_selected);
			tvTwenty.setTextColor(res.getColor(R.color.black));
			break;
		case POWER_TEN:
			tvThree.setBackgroundResource(R.drawable.btn_slot_left_default);
			tvThree.setTextColor(res.getColor(R.color.slot_num));
			tvFive.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvFive.setTextColor(res.getColor(R.color.slot_num));
			tvEight.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvEight.setTextColor(res.getColor(R.color.slot_num));
			tvTen.setBackgroundResource(R.drawable.btn_slot_center_selected);
			tvTen.setTextColor(res.getColor(R.color.black));
			tvTwenty.setBackgroundResource(R.drawable.btn_slot_right_default);
			tvTwenty.setTextColor(res.getColor(R.color.slot_num));
			break;
		case POWER_FIVE:
			tvThree.setBackgroundResource(R.drawable.btn_slot_left_default);
			tvThree.setTextColor(res.getColor(R.color.slot_num));
			tvFive.setBackgroundResource(R.drawable.btn_slot_center_selected);
			tvFive.setTextColor(res.getColor(R.color.black));
			tvEight.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvEight.setTextColor(res.getColor(R.color.slot_num));
			tvTen.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvTen.setTextColor(res.getColor(R.color.slot_num));
			tvTwenty.setBackgroundResource(R.drawable.btn_slot_right_default);
			tvTwenty.setTextColor(res.getColor(R.color.slot_num));
			break;
		case POWER_THREE:
			tvThree.setBackgroundResource(R.drawable.btn_slot_left_selected);
			tvThree.setTextColor(res.getColor(R.color.black));
			tvFive.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvFive.setTextColor(res.getColor(R.color.slot_num));
			tvEight.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvEight.setTextColor(res.getColor(R.color.slot_num));
			tvTen.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvTen.setTextColor(res.getColor(R.color.slot_num));
			tvTwenty.setBackgroundResource(R.drawable.btn_slot_right_default);
			tvTwenty.setTextColor(res.getColor(R.color.slot_num));
			break;
		case POWER_EIGHT:
			tvThree.setBackgroundResource(R.drawable.btn_slot_left_default);
			tvThree.setTextColor(res.getColor(R.color.slot_num));
			tvFive.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvFive.setTextColor(res.getColor(R.color.slot_num));
			tvEight.setBackgroundResource(R.drawable.btn_slot_center_selected);
			tvEight.setTextColor(res.getColor(R.color.black));
			tvTen.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvTen.setTextColor(res.getColor(R.color.slot_num));
			tvTwenty.setBackgroundResource(R.drawable.btn_slot_right_default);
			tvTwenty.setTextColor(res.getColor(R.color.slot_num));
			break;
		case POWER_ZERO:
		default:
			tvThree.setBackgroundResource(R.drawable.btn_slot_left_default);
			tvThree.setTextColor(res.getColor(R.color.slot_num));
			tvFive.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvFive.setTextColor(res.getColor(R.color.slot_num));
			tvEight.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvEight.setTextColor(res.getColor(R.color.slot_num));
			tvTen.setBackgroundResource(R.drawable.btn_slot_center_default);
			tvTen.setTextColor(res.getColor(R.color.slot_num));
			tvTwenty.setBackgroundResource(R.drawable.btn_slot_right_default);
			tvTwenty.setTextColor(res.getColor(R.color.slot_num));
			break;
		}
	}

	private void sendGetRuleRequest() {
		// The reply returns through the handler as GET_RULE_ACTION and is handled by
		// handleGetRuleResult.
		SendRequest.sendGetRuleRequest(handler, GET_RULE_ACTION, 0, 6);
	}

	private void handleGetRuleResult(String result) {
		if (TextUtils.isEmpty(result)) {
			this.showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			final RuleBean rb = JsonResult.parseGetRuleResult(result);
			if (rb == null) {
				this.showShortToast(R.string.get_rule_failed);
			} else {
				// The rule text goes to RuleDetailActivity under "txt", with ENTER_TYPE 3.
				Bundle bundle = new Bundle();
				bundle.putString("txt", rb
						.getRule_information());
				bundle.putInt("ENTER_TYPE", 3);
				openActivity(RuleDetailActivity.class, bundle);
			}
		}
	}

	// 轮奖池
	private void handleGetRollTotalResult(String result) {
		// Fills the pool label at startup; a non-zero result code or an unparsable reply leaves
		// the label unchanged, and a spin later refreshes it from its own reply.
		if (TextUtils.isEmpty(result)) {
			this.showShortToast(R.string.common_tips_cannot_connect_server);
		} else {
			final RollTotalBean rb = JsonResult.parseGetRollResult(result);
			if (rb == null) {
				com.base.utility.LogCat.e(TAG, "#! rb == null");
			} else {
				switch (rb.getResult()) {
				case 0:
					tvPool.setText("奖池：" + String.valueOf(rb.getHappy_roll_total()));
					break;
				default:
					break;
				}
			}
		}
	}

	/** 处理滚动广告返回结果 */
	private void handleGetSlidingResult(String result) {
		// Failures are silent and the marquee keeps whatever text it already had.
		if (!TextUtils.isEmpty(result)) {
			String slidingTxt = JsonResult.parseGetSlidingResult(result);
			if (TextUtils.isEmpty(slidingTxt)) {
				com.base.utility.LogCat.e(TAG, "#! TextUtils.isEmpty(slidingTxt)");
			} else {
				tvMarquee.setText(slidingTxt);
			}
		}
	}

	/**
	 * At most one prompt is kept here; both close paths dismiss it and set it to null.
	 */
	private PopupWindow mPromptPopupWindow;

	private void showPromptWithOrNotPopupWindow(View v, String msg) {
		// Dismisses an open prompt first so repeated calls do not stack windows.
		if (mPromptPopupWindow != null && mPromptPopupWindow.isShowing()) {
			mPromptPopupWindow.dismiss();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_shakecoin_prompt_with_ornot, null);

		TextView tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
		if (!TextUtils.isEmpty(msg)) {
			tvPrompt.setText(msg);
		}
		final CheckBox cbShow = (CheckBox) view.findViewById(R.id.cb_show);
		Button btnKnown = (Button) view.findViewById(R.id.btn_known);
		btnKnown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a checked box is written, so an unchecked box leaves any earlier opt-out in
				// place.
				if (cbShow.isChecked()) {
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(GameSlotMachineActivity.this);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("gameSlotMachineActivityPromptWinShow",
							cbShow.isChecked());
					editor.commit();
				}
				mPromptPopupWindow.dismiss();
				mPromptPopupWindow = null;
			}
		});
		// Width is five sixths of the screen width, truncated: a 720 px screen gives 600 px.
		mPromptPopupWindow = new PopupWindow(view, (int) ((5.0 / 6.0) * screenW),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPromptPopupWindow.setBackgroundDrawable(new ColorDrawable(
				R.color.black));
		// With a background drawable set, an outside touch dismisses the popup; focusable lets it
		// take key events such as back.
		mPromptPopupWindow.setOutsideTouchable(true);
		mPromptPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPromptPopupWindow.update();
		mPromptPopupWindow.setTouchable(true);
		mPromptPopupWindow.setFocusable(true);

		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPromptPopupWindow.dismiss();
				mPromptPopupWindow = null;
			}
		});

		// Shown only while the activity is not finishing, so no window is added to a closing
		// activity.
		if (!mPromptPopupWindow.isShowing()) {
			if(this instanceof Activity){
				if(!isFinishing()){
					mPromptPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			}else{
				mPromptPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
			
		} else {
			mPromptPopupWindow.dismiss();
			mPromptPopupWindow = null;
		}
	}
}
