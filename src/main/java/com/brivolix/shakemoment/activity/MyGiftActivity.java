/*
 * Shows the user's gift packages in a pull-to-refresh list, loaded from the server and mirrored
 * into a local GiftDao cache keyed by user id. When the network is unavailable, or a reply is
 * empty or cannot be parsed, the list is filled from that cache instead. The adapter is built with
 * this activity's handler, which handles the list fetch result, the claim result and item taps
 * that carry a list position in msg.obj. A tap on a gift's claim action opens a confirmation
 * popup. Confirming sends a claim request with the stored phone number, and a successful claim
 * triggers a fresh list fetch so the list shows the new state.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.adapter.MyGiftAdapterTwo;
import com.brivolix.shakemoment.bean.GiftBean;
import com.brivolix.shakemoment.bean.GiftResultBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.db.dao.GiftDao;
import com.brivolix.shakemoment.network.NetWorkHelper;

import java.util.List;

public class MyGiftActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "MyGiftActivity";
	private static final int GET_MY_GIFT = 1010; // 用户获取我的礼包列表请求
	private static final int GET_GIFT_REQUEST = 333; // 用户领取礼包请求

	public static final String ENTER_MODE = "ENTER_MODE";

	/**
	 * The what value for an item tap that opens MyGiftDetailActivity for the gift at the position
	 * in msg.obj.
	 */
	public static final int RECORD_TO_DETAIL = 822; // 记录跳转到它的详情
	private FrameLayout bgLayout;
	private ImageView ivBack;
	private TextView tvNoData;

	private String user_id;
	private GiftDao giftDAO;
	private int enter_mode = 0;
	/**列表下拉刷新*/
	private PullToRefreshListView mPullRefreshListView;
	private MyGiftAdapterTwo mAdapter;
	/**
	 * Static, so it is shared by all instances; onCreate resets it to 1 each time the screen is
	 * created.
	 */
	private static int pageNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift);
		pageNo = 1;
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		initControl();
		initData();
		initView();
		// Read from the intent with a default of 0 when the extra is missing.
		enter_mode = this.getIntent().getIntExtra(ENTER_MODE, 0);
		LogCat.i(TAG, "#! enter_mode ---> " + enter_mode);
		// Offline start: the cached list is shown at once, and the empty text changes from the
		// loading message to the empty-list message.
		if (NetWorkHelper.isNetworkAvailable(this)) {
			sendGetMyGiftRequest();
		} else {
			initCachedGiftList();
			tvNoData.setText(R.string.common_tips_my_gift_empty);
		}
	}

	private void initControl() {
		giftDAO = new GiftDao(this);
	}

	private void initData() {
		// The adapter gets the handler so its rows can send item messages back to this activity.
		mAdapter = new MyGiftAdapterTwo(this, handler);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		
		bgLayout = (FrameLayout) findViewById(R.id.bg_layout);
		tvNoData = (TextView) findViewById(R.id.tv_noData);
		// Shown as the list's empty view until the first result or the cache replaces it.
		tvNoData.setText("加载数据中");
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.my_gift_list);
		mPullRefreshListView.setEmptyView(tvNoData);
		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Sets the "last updated" label to the current date and time in
						// abbreviated form before refetching.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						sendGetMyGiftRequest();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (this instanceof Activity && isFinishing()) {
			} else {
				animFinish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this instanceof Activity && isFinishing()) {
				return false;
			} else {
				animFinish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including item taps, so any open progress dialog is closed
			// first.
			closeDialog();
			switch (msg.what) {
			case RECORD_TO_DETAIL: // 点击进入详情
				// msg.obj holds the tapped position; it is converted to text and parsed to find
				// the adapter item.
				int enter_pos = Integer.parseInt(msg.obj.toString());
				LogCat.i(TAG, "#! ----> ENTER_TO_DETAIL ---> " + enter_pos);
				GiftBean gb = (GiftBean) mAdapter.getItem(enter_pos);

				Bundle bundle = new Bundle();
				// The whole GiftBean is passed to the detail screen as a Serializable under the
				// "giftBean" key.
				bundle.putSerializable("giftBean", gb);
				openActivity(MyGiftDetailActivity.class, bundle);
				break;
			case GET_MY_GIFT:
				String result = "";
				if (msg.obj != null) {
					result = msg.obj.toString();
				}
				handleGetMyGiftResult(result);
				break;
			case GET_GIFT_REQUEST:
				String contentStr = "";
				if (msg.obj != null) {
					contentStr = msg.obj.toString();
				}
				handleGetGiftResult(contentStr);
				break;
			// Claim tap: looks up the gift at the given position and opens the confirmation popup
			// with its id; a null item is ignored.
			case 222: // 点击领取礼包
				int gift_pos = Integer.parseInt(msg.obj.toString());
				GiftBean giftbean = (GiftBean) mAdapter.getItem(gift_pos);
				if (giftbean != null) {
					showGiftPopupWindow(bgLayout, giftbean.getId());
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 发送获取我的礼包列表请求
	 */
	private void sendGetMyGiftRequest() {
		SendRequest.sendGetMyGiftRequest(handler, GET_MY_GIFT, user_id);
	}

	/**
	 * 解析向服务器请求我的礼包列表返回的信息
	 */
	private void handleGetMyGiftResult(String result) {
		// Stops the refresh spinner and switches the empty text before the result is examined, so
		// both happen whether the fetch succeeds or fails.
		mPullRefreshListView.onRefreshComplete();
		tvNoData.setText(R.string.common_tips_my_gift_empty);
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext,res.getString(R.string.common_tips_cannot_connect_server),
					Toast.LENGTH_SHORT).show();
			initCachedGiftList();
		} else {
			GiftResultBean grb = JsonResult.parseGetAllGiftResult(result);
			if (grb == null) {
				LogCat.e(TAG, "#!grb==null ");
				initCachedGiftList();
			} else {
				List<GiftBean> mGiftList = grb.getList();
				if (mGiftList != null) {
					// The cache is replaced only when the server sends a list: all of this user's
					// rows are deleted, then each gift is inserted. An empty list therefore clears
					// both the cache and the adapter.
					giftDAO.deleteAll(user_id);
					for (GiftBean gb : mGiftList) {
						giftDAO.insertGiftInfos(user_id, gb.getGift_image(),
								gb.getBtype(), gb.getCoupon_code(),
								gb.getOutdate(), gb.getExchange_status(),
								gb.getGift_name(), gb.getGift_receive(),
								gb.getExchange_num());
					}
					mAdapter.clear();
					mAdapter.appendToList(mGiftList);
				} else {
					LogCat.e(TAG, "#!  mGiftList == null ");
					initCachedGiftList();
				}
			}
		}
	}

	/**
	 * 显示缓存在本地的礼包信息
	 */
	private void initCachedGiftList() {
		LogCat.i(TAG, "#! --> initCachedGiftList() ");
		// If the cache returns null, the adapter has still been cleared, so the list shows its
		// empty view.
		List<GiftBean> mGiftList = giftDAO.getAllGiftInfos(user_id);
		mAdapter.clear();
		if (mGiftList != null) {
			mAdapter.appendToList(mGiftList);
		}
	}

	private PopupWindow mPopupWindow;

	/**
	 * 弹出领取礼包确认框
	 */
	private void showGiftPopupWindow(View v, final int id) {
		// Dismisses any popup that is still open so that only one confirmation shows at a time.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenW = dm.widthPixels;
		final int screenH = dm.heightPixels;

		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.popup_disclaimer, null);
		Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mt = shakeMoment_spref.getString("mobilephone",
						"");
				// The phone number is read when the user confirms, not when the popup is built.
				sendGetGiftRequest(mt, id);
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});

		// The popup is 5/6 of the screen in each direction; for example, 1080×1920 pixels gives
		// (int)(1080×0.8333…) = 900 by (int)(1920×0.8333…) = 1600.
		mPopupWindow = new PopupWindow(view,
				(int) (screenW * 0.8333333333333334),
				(int) (screenH * 0.8333333333333334));
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(
				R.color.black));

		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);

		// The window was just created, so this check passes and it is shown centred over v.
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	/**
	 * 领取礼包请求
	 */
	private void sendGetGiftRequest(String mobile, int id) {
		SendRequest.sendGetGiftRequest(handler, GET_GIFT_REQUEST, mobile, id);
		// The progress dialog stays up until handler receives the GET_GIFT_REQUEST reply, since
		// every message closes it.
		showProgressDialog(R.string.common_prompt, R.string.gift_receive, null);
	}

	/**
	 * 解析领取礼包返回的信息
	 */
	private void handleGetGiftResult(String result) {
		// An empty reply only shows a toast; the list is not refreshed.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext,res.getString(R.string.common_tips_cannot_connect_server),
					Toast.LENGTH_SHORT).show();
		} else {
			int resultMode = JsonResult.parseGeneralResult(result);
			switch (resultMode) {
			// A result of 0 means the claim succeeded, and the list is fetched again so the gift's
			// new status is shown.
			case 0:
				showShortToast(R.string.accept_success);
				sendGetMyGiftRequest();
				break;
			default:
				showShortToast(R.string.accept_fail);
				break;
			}
		}
	}
}
