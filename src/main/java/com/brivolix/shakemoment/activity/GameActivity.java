/*
 * Shows the game hub: an auto-advancing ad gallery with position dots, a marquee line, and entries
 * to the dice, slot machine, scratch card, gift market, interactive and user-center screens.
 * Network replies come back as messages to one Handler, which dispatches by action code to the
 * result handlers. A roll-image reply drives a sync of ImgDAO rows and image files under imgPath,
 * and the downloads run on ThreadPoolManager. A Timer posts gallery-advance messages while the
 * screen is not paused, and onDestroy cancels it. Game entries check the network first and then
 * login, and show a popup when either is missing.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseMenuActivity;
import com.brivolix.shakemoment.adapter.HomeGalleryAdapter;
import com.brivolix.shakemoment.bean.AdBean;
import com.brivolix.shakemoment.bean.ImageTypeBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.db.dao.ImgDAO;
import com.brivolix.shakemoment.network.NetWorkHelper;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.utils.ThreadPoolManager;
import com.brivolix.shakemoment.widget.MarqueeTextView;
import com.brivolix.shakemoment.widget.MyGallery;
import com.gl.activity.LoginFragment;
import com.gl.activity.UserCenterAct;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends BaseMenuActivity implements View.OnClickListener {
	/** 该类的标签 */
	private static final String TAG = "GameActivity";
	/** 获取广告链接请求的action */
	private static final int GET_AD_REQUEST_ACTION = 2020;
	/** 获取滚动链接请求的action */
	private static final int GET_SLIDING_ACTION = 888;
	/** 获取滚动图片请求的action */
	private static final int GET_ROLL_IMAGES_ACTION = 3355;
	/** 画廊项初始时的延迟时间 */
	private static final int FIRST_SELECTED_GALLERY_DELAY_TIME = 5 * 1000;
	/** 画廊的选择时间间距 */
	private static final int GALLERY_SELECTED_PERIOD = 10 * 1000;
	/** 画廊选择的action */
	private static final int GALLERY_SELECTED_ACTION = 3010;

	/**
	 * Timer and task that drive the gallery auto-advance; startToPlayGallery replaces both on each
	 * call and onDestroy cancels them.
	 */
	private Timer gTimer;
	private TimerTask gTimerTask;
	/** 用于显示游戏中心图片的画廊 */
	private MyGallery mGallery;
	/** 画廊的适配器 */
	private HomeGalleryAdapter mGalleryAdapter;
	/** 画廊状态的圆点布局 */
	private LinearLayout pointsLayout;

	private MarqueeTextView tvMarquee;

	private ImageView ivBack;
	private TextView tvInterActive;
	private TextView tvUserCenter;
	private RelativeLayout layoutScrape;
	private RelativeLayout layoutSlotMachine;
	private RelativeLayout layoutCoinBet;
	private LinearLayout presentMarketLayout;

	private LinearLayout bgLayout;
	/**
	 * Gold count read once in onCreate from the shared preference key SP_GOLE_COUNT, as an empty
	 * string when absent, and handed to the slot machine screen.
	 */
	private String gold;
	/**
	 * True while the activity is paused; the timer keeps running but its ticks post nothing, so
	 * the gallery stops advancing in the background.
	 */
	private boolean isPauseAd = false;

	private ImgDAO imgDAO;
	/**
	 * Directory for downloaded roll images, always ending in a separator so a file name can be
	 * appended directly.
	 */
	private String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_game);
		// initControl runs first because the roll-image reply path uses imgDAO and imgPath.
		initControl();
		initData();
		initView();

		gold = shakeMoment_spref.getString("SP_GOLE_COUNT", "");
		LogCat.i(TAG, "#! gold ----> " + gold);

		// Runs after initView because bgLayout is assigned there; the next call fills the gallery
		// from whatever ad list AdBean already holds, without waiting for a reply.
		initMenu(bgLayout);
		// 处理广告列表
		handleGetAdResult();
		// The reply arrives as GET_ROLL_IMAGES_ACTION and starts the image sync in
		// handleGetRollResult.
		SendRequest.sendGetRollImagesRequest(handler, GET_ROLL_IMAGES_ACTION);
	}

	private void initControl() {
		imgDAO = new ImgDAO(GameActivity.this);
		imgPath = CommonUtil.createSubFolderPath(GameActivity.this, "Images") + File.separator;
	}

	private void initData() {

	}

	private void initView() {
		// Gallery
		mGallery = (MyGallery) findViewById(R.id.gallery);
		// The adapter is told once, at creation, whether a network was available; the flag is not
		// refreshed later.
		mGalleryAdapter = new HomeGalleryAdapter(mContext, NetWorkHelper.isNetworkAvailable(GameActivity.this));
		mGallery.setAdapter(mGalleryAdapter);
		mGallery.setOnItemSelectedListener(new GalleryOnItemSelectedListener());
		pointsLayout = (LinearLayout) findViewById(R.id.gallery_points_layout);

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		layoutScrape = (RelativeLayout) findViewById(R.id.layout_scrapte);
		layoutScrape.setOnClickListener(this);

		layoutSlotMachine = (RelativeLayout) findViewById(R.id.layout_slotMachine);
		layoutSlotMachine.setOnClickListener(this);

		layoutCoinBet = (RelativeLayout) findViewById(R.id.layout_coinbet);
		layoutCoinBet.setOnClickListener(this);

		presentMarketLayout = (LinearLayout) findViewById(R.id.layout_presentMarket);
		presentMarketLayout.setOnClickListener(this);
		
		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		
		tvInterActive = (TextView) findViewById(R.id.tv_interactive);
		tvInterActive.setOnClickListener(this);

		tvUserCenter = (TextView) findViewById(R.id.tv_user_center);
		tvUserCenter.setOnClickListener(this);

		tvMarquee = (MarqueeTextView) findViewById(R.id.tv_marquee);
		// tvMarquee is assigned before the request so the GET_SLIDING_ACTION reply has a view to
		// write into.
		SendRequest.sendGetSlidingRequest(handler, GET_SLIDING_ACTION, Constants.Sliding.GAME_PAGE, 20);

		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
	}

	/**
	 * Handler
	 */
	private Handler handler = new Handler() {
		// The handler is created as a field during construction on the main thread, so messages
		// run there and may touch views; every message, the gallery ticks included, first calls
		// closeDialog.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			closeDialog();
			String result = "";
			switch (msg.what) {
			// 处理获取广告的返回结果
			case GET_AD_REQUEST_ACTION:
				handleGetAdResult();
				break;

			case GET_ROLL_IMAGES_ACTION:
				// A null reply becomes an empty string, which the result handlers treat as nothing
				// to do.
				result = "";
				if (msg.obj != null) {
					result = msg.obj.toString();
				}
				handleGetRollResult(result);
				break;

			case GET_SLIDING_ACTION:
				result = "";
				if (msg.obj != null) {
					result = msg.obj.toString();
				}
				handleGetSlidingResult(result);
				break;

			case GALLERY_SELECTED_ACTION:
				// Simulates a right D-pad press so the gallery moves to the next item as it would
				// from a key; the null event goes straight to MyGallery.
				mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the side menu's user display each time the screen returns to the foreground.
		notifyMenuUserChange();

		isPauseAd = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPauseAd = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops further ticks, so no gallery messages reach the handler after
		// destruction.
		if (gTimerTask != null) {
			gTimerTask.cancel();
			gTimerTask = null;
		}
		if (gTimer != null) {
			gTimer.cancel();
			gTimer = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (this instanceof Activity) {
				// Ignored while already finishing, so repeated taps do not start a second finish
				// animation.
				if (isFinishing()) {
					return;
				}
			}
			animFinish();
			break;

		case R.id.iv_nav:
			if (menu != null) {
				menu.toggle();
			}
			break;

		case R.id.layout_coinbet:
			// Dice, slot machine and scratch card share one gate: with no network a prompt
			// appears, with no login the login popup opens with that game's entry code, and
			// otherwise the game opens.
			if (!NetWorkHelper.isNetworkAvailable(GameActivity.this)) {
				showPromptPopupWindow(bgLayout, res.getString(R.string.common_network_disconnected));
			} else {
				if (!Constants.isLogin) {

					showLoginPopupWindow(bgLayout, LoginFragment.ENTER_GAME_DICE);
				} else {
					openActivity(GameDiceActivity.class);
				}
			}
			break;

		case R.id.layout_slotMachine:

			if (!NetWorkHelper.isNetworkAvailable(GameActivity.this)) {
				showPromptPopupWindow(bgLayout, res.getString(R.string.common_network_disconnected));
			} else {
				if (!Constants.isLogin) {
					showLoginPopupWindow(bgLayout, LoginFragment.ENTER_GAME_SLOT);
				} else {
					Bundle b = new Bundle();
					// The slot machine receives the gold string read in onCreate, which is not
					// re-read on resume.
					b.putString("gold", gold);
					openActivity(GameSlotMachineActivity.class, b);
				}
			}

			break;

		case R.id.layout_scrapte:
			if (!NetWorkHelper.isNetworkAvailable(GameActivity.this)) {
				showPromptPopupWindow(bgLayout, res.getString(R.string.common_network_disconnected));
			} else {
				if (!Constants.isLogin) {
					showLoginPopupWindow(bgLayout, LoginFragment.ENTER_GAME_SCRAPE);
				} else {
					// The scratch-card prompt appears until the user ticks its checkbox, which
					// stores true under this key; with the default false the prompt shows first
					// and its button then opens the game.
					if (!PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(
							"gameScrapeAdActivityPromptWinShow", false)) {
						showPromptWithOrNotPopupWindow(bgLayout, res.getString(R.string.scrape_every_game_three_coin));
					} else {
						openActivity(GameScrapeActivity.class);
					}
				}
			}
			break;
		case R.id.layout_presentMarket:
			if (!NetWorkHelper.isNetworkAvailable(this)) {
				showPromptPopupWindow(bgLayout, res.getString(R.string.common_network_disconnected));
				return;
			}
			openActivity(PresentMarketActivity.class);
			break;
		case R.id.tv_interactive:
		case R.id.tv_user_center:
			if (!NetWorkHelper.isNetworkAvailable(this)) {
				showPromptPopupWindow(bgLayout, res.getString(R.string.common_network_disconnected));
				return;
			}
			// Both text entries share the checks; isFriends picks both the login entry code and
			// the target screen, e.g. tv_user_center gives ENTER_USER_CENTER and UserCenterAct.
			boolean isFriends = v.getId() == R.id.tv_interactive;
			if (!Constants.isLogin) {
				Bundle b = new Bundle();
				b.putInt("ENTER_TO_LOGIN", isFriends ? LoginFragment.ENTER_INTERACTIVE : LoginFragment.ENTER_USER_CENTER);
				// Login opens as a clear-top activity carrying ENTER_TO_LOGIN, instead of the
				// popup used for the games.
				openActivityClearTop(LoginFragment.class, b);
				return;
			}
			openActivity(isFriends ? InteractiveActivity.class : UserCenterAct.class);
			break;
			
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes an open side menu first and returns true so the activity stays; a second
			// back finishes it with the animation.
			if (menu.isMenuShowing()) {
				menu.toggle();
				return true;
			} else {
				if (this instanceof Activity) {
					if (isFinishing()) {
						return false;
					}
				}
				animFinish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 处理获取滚动链接请求的返回结果
	 * 
	 * @param result
	 */
	private void handleGetSlidingResult(String result) {
		// Empty replies are ignored, and an empty parsed text is only logged, so the marquee keeps
		// its previous text.
		if (!TextUtils.isEmpty(result)) {
			String slidingTxt = JsonResult.parseGetSlidingResult(result);
			if (TextUtils.isEmpty(slidingTxt)) {
				LogCat.e(TAG, "#! TextUtils.isEmpty(slidingTxt)");
			} else {
				tvMarquee.setText(slidingTxt);
			}
		}
	}

	/**
	 * 开启画廊自动选择的定时器
	 */
	private void startToPlayGallery() {
		// Any earlier timer is cancelled first, so a repeated ad result leaves one timer running
		// instead of stacking advances.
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
			// With these constants, ticks occur at 5 s, 15 s, 25 s and so on after scheduling.
			gTimer.schedule(gTimerTask, FIRST_SELECTED_GALLERY_DELAY_TIME, GALLERY_SELECTED_PERIOD);
		}
	}

	/**
	 * 改变画廊的点
	 * 
	 * @param curPosition
	 *            改变成当前点
	 */
	private void changePointCur(int curPosition) {
		// Relies on every child of pointsLayout being an ImageView, as handleGetAdResult builds
		// them; a position with no matching child leaves all dots at point_def.
		for (int i = 0; i < pointsLayout.getChildCount(); i++) {
			if (curPosition == i) {
				((ImageView) pointsLayout.getChildAt(i)).setImageResource(R.drawable.point_cur);
			} else {
				((ImageView) pointsLayout.getChildAt(i)).setImageResource(R.drawable.point_def);
			}
		}
	}

	/**
	 * 处理广告列表，填充画廊
	 */
	private void handleGetAdResult() {
		List<AdBean> mAdList = AdBean.getAdList();

		// A null or empty list leaves the gallery, the dots and the timer untouched.
		if (mAdList == null) {
			LogCat.e(TAG, "# handleGetAdResult ---> mAdList == null");
		} else {
			if (mAdList.size() > 0) {
				// Builds one dot per ad with the first highlighted, e.g. three ads give the dots
				// cur, def, def, each with 5 px of right padding.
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
				// The timer restarts before the adapter is refilled, and the click listener is set
				// only once ads exist.
				startToPlayGallery();
				mGalleryAdapter.clear();
				mGalleryAdapter.appendToList(mAdList);
				mGallery.setOnItemClickListener(new GalleryOnItemClickListener());
			}
		}
	}

	/**
	 * 画廊Item项监听器
	 */
	class GalleryOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// A click does nothing when the item is null or its content is empty; otherwise
			// CommonUtil opens the detail with the file name and content.
			AdBean ab = (AdBean) mGalleryAdapter.getItem(arg2);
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
	 * 画廊状态项监视器
	 */
	class GalleryOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
			// Returning early on an empty list also keeps the modulo below from dividing by zero.
			if (mGalleryAdapter.getListSize() == 0) {
				return;
			}
			// The dot update runs 300 ms later on pointsLayout's queue, and the position wraps by
			// the list size, e.g. position 7 with 3 ads highlights dot 1.
			pointsLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					changePointCur(arg2 % mGalleryAdapter.getListSize());
				}
			}, 300);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	private PopupWindow mPromptPopupWindow;

	/** 显示提示并选择是否提醒的弹框 */
	private void showPromptWithOrNotPopupWindow(View v, String msg) {
		// A prompt that is already on screen is dismissed before the new one is built.
		if (mPromptPopupWindow != null && mPromptPopupWindow.isShowing()) {
			mPromptPopupWindow.dismiss();
		}
		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenW = dm.widthPixels;

		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_shakecoin_prompt_with_ornot, null);

		// 提示消息
		TextView tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
		if (!TextUtils.isEmpty(msg)) {
			tvPrompt.setText(msg);
		}

		final CheckBox cbShow = (CheckBox) view.findViewById(R.id.cb_show);
		Button btnKnown = (Button) view.findViewById(R.id.btn_known);
		btnKnown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The preference is written only when the box is checked, so leaving it unchecked
				// keeps the prompt for next time; the game opens either way.
				if (cbShow.isChecked()) {
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(GameActivity.this);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("gameScrapeAdActivityPromptWinShow", cbShow.isChecked());
					editor.commit();
				}

				// 进入刮刮卡页面
				openActivity(GameScrapeActivity.class);

				mPromptPopupWindow.dismiss();
				mPromptPopupWindow = null;
			}
		});

		// Width is five sixths of the screen width, e.g. 1080 px gives 900 px; height wraps the
		// content.
		mPromptPopupWindow = new PopupWindow(view, (int) (screenW * 5 / 6.0), ViewGroup.LayoutParams.WRAP_CONTENT);

		mPromptPopupWindow.setBackgroundDrawable(new ColorDrawable(R.color.black));
		mPromptPopupWindow.setOutsideTouchable(true);
		mPromptPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPromptPopupWindow.update();
		// Focusable lets the popup take key input such as back, and outside touches are enabled so
		// tapping outside the popup dismisses it.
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

		if (!mPromptPopupWindow.isShowing()) {
			if (this instanceof Activity) {
				// The popup is shown centered over v only while the activity is not finishing.
				if (!isFinishing()) {
					mPromptPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			}
		} else {
			mPromptPopupWindow.dismiss();
			mPromptPopupWindow = null;
		}
	}

	/**
	 * 处理滚动图片请求的返回结果
	 * 
	 * @param result
	 */
	private void handleGetRollResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			List<ImageTypeBean> list = JsonResult.parseGetRollImagesResult(result);
			// Only a non-empty parsed list starts the sync, so an empty or unparsable reply keeps
			// the stored images and rows as they are.
			if (list != null && list.size() > 0) {
				toDownLoadImg(list);
			}
		}
	}

	/**
	 * 开始下载图片相关操作
	 * 
	 * @param list
	 */
	private void toDownLoadImg(List<ImageTypeBean> list) {
		if (list == null) {
			LogCat.e(TAG, "#! toDownLoadImg     list==null ");
		} else {
			LogCat.i(TAG, "### toDownLoadImg---> ");
			// 更新DB中的表中状态为无效的数据
			imgDAO.updataAdInfosTStatusByType(0, 1);
			// 删除指定状态的表中图片对应数据
			imgDAO.deleteDownloadFilesInfoByStatus(1);

			// Runs after the two reset calls above and before the cleanup and download queries,
			// which select rows by the status values these steps set.
			updateCurrentAdInfos(list);

			// 删除文件
			deleteFilesNotNeed();

			// 获取存在的但没有被下载的图片对象
			List<ImageTypeBean> mList = imgDAO.getImgInfosByTypeStatus(1, 0);
			// Each pending image is queued on the thread pool; this loop returns before any
			// download finishes.
			for (final ImageTypeBean itb : mList) {
				String imgUrl = itb.getImg();
				String imagePath = itb.getPath();

				// 下载
				downloadHappyRollImg(imgUrl, imagePath);
			}
		}
	}

	/**
	 * 更新最新广告的相关信息到DB中
	 */
	private void updateCurrentAdInfos(List<ImageTypeBean> mList) {
		LogCat.i(TAG, "### updateCurrentAdInfos ");
		// 对data中获取的数据进行操作
		if (mList != null && mList.size() > 0) {
			for (ImageTypeBean atb : mList) {
				// true存在 false不存在
				boolean isHasAd = imgDAO.isHasAdInfoByUrl(atb.getImg());
				// 在数据库中存在该条记录
				if (isHasAd) {
					// Rows that already exist are only re-marked with 1, while new ones are
					// inserted with the id and power from the reply.
					LogCat.i(TAG, "### updateCurrentAdInfos ---> hasAd");
					// 更新DB中的表中status字段
					imgDAO.updataAdInfosByUrl(atb.getImg(), 1);
				} else {
					LogCat.i(TAG, "### updateCurrentAdInfos ---> insertAd");
					// The file name is the text after the last slash, e.g. a/b/pic.png gives
					// pic.png and the stored path imgPath plus pic.png; with no slash the whole
					// URL is used, since lastIndexOf returns -1.
					String name = atb.getImg().substring(atb.getImg().lastIndexOf("/") + 1, atb.getImg().length());
					// 将获取到的广告写入数据库
					imgDAO.insertImgInfos(atb.getImg(), imgPath + name, atb.getId(), 0, 1, 1, atb.getPower());
				}
			}
		}
	}

	/**
	 * 删除不需要的图片文件
	 */
	private void deleteFilesNotNeed() {
		LogCat.i(TAG, "### deleteFilesNotNeed---> ");
		List<ImageTypeBean> mNoNeedList = imgDAO.getImgInfosByTypeTStatus(1, 0);
		for (final ImageTypeBean itb : mNoNeedList) {
			// Each returned row is removed from disk when its file exists and then from the
			// database by URL.
			File f = new File(itb.getPath());
			if (f.exists()) {
				f.delete();
			}
			imgDAO.deleteDownloadFilesInfoByUrl(itb.getImg());
		}
	}

	/**
	 * 下载图片
	 * 
	 * @param imgUrl
	 * @param imagePath
	 */
	private void downloadHappyRollImg(final String imgUrl, final String imagePath) {
		// 下载滚动图的网络操作
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					LogCat.i(TAG, "### downloadHappyRollImg Run()---> " + imgUrl);
					URL url = new URL(imgUrl);
					URLConnection conn = url.openConnection();
					// Connect and read each wait at most 5000 ms; a timeout surfaces as an
					// IOException and the image is skipped for this run.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.connect();

					InputStream in = conn.getInputStream();

					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 1 decodes the image at full resolution.
					options.inSampleSize = 1;
					Bitmap bitmap = BitmapFactory.decodeStream(in, new Rect(0, 0, 0, 0), options);

					// The row is marked only after a bitmap decodes, so a failed decode leaves it
					// unmarked.
					if (bitmap != null) {
						// 保存在本地文件
						saveImage(imagePath, bitmap);
						saveImageByDb(imgUrl);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					LogCat.e(TAG, "图片url不存在");
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		};
		// 请求放入线程池
		ThreadPoolManager.getInstance().addTask(runnable);
	}

	/**
	 * 该bitmap保存到路径 需一个bitmap
	 * 
	 * @param imagePath
	 *            （文件路径）
	 * @param bm
	 */
	public static void saveImage(String imagePath, final Bitmap bm) {
		// Returns without writing for a null bitmap or a null or empty path.
		if (bm == null || imagePath == null || "".equals(imagePath))
			return;

		File f = new File(imagePath);
		// An existing file is kept as it is, so a second download never overwrites it.
		if (!f.exists()) {
			try {
				File parentFile = f.getParentFile();
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				f.createNewFile();

				FileOutputStream fos = new FileOutputStream(f);
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
				LogCat.i(TAG, "### saveImage---> " + imagePath);
				fos.close();
			} catch (FileNotFoundException e) {
				// A failed write deletes the file, which may be only partly written.
				f.delete();
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				f.delete();
			}
		}
	}

	/**
	 * 在DB中标记该图片已下载
	 * 
	 * @param imgUrl
	 */
	private void saveImageByDb(String imgUrl) {
		LogCat.i(TAG, "### saveImageByDb---> " + imgUrl);
		// Runs on the pool thread that downloaded the image and passes 1 as the new value for that
		// URL's row.
		imgDAO.updataInfos(imgUrl, 1);
	}
}
