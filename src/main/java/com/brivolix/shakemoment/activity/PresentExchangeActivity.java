/*
 * Shows two paged gift lists behind two tabs: exchange records and the gift cart. Every list or
 * claim request goes through SendRequest with the shared handler and a message code, and the
 * handler routes each result by msg.what to a parse method. UP codes ask for page 1 and clear the
 * adapter, DOWN codes append the next page, and a page counter advances only when a page brings
 * items. The handler also takes position messages that open the detail screen or a confirm popup.
 * Confirming sends a claim request, and a success code of 0 reloads the first page of records.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.adapter.ExchangeCartAdapter;
import com.brivolix.shakemoment.adapter.ExchangeRecordAdapter;
import com.brivolix.shakemoment.bean.GiftBean;
import com.brivolix.shakemoment.bean.GiftResultBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;

import java.util.List;

/**
 * 礼品兑换
 */

public class PresentExchangeActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "PresentExchangeActivity";
	/**
	 * List message codes. UP means replace the list and DOWN means append to it; the handler turns
	 * each into the isClear flag. The values only need to differ from each other and from the
	 * other codes the handler switches on.
	 */
	private static final int GET_GIFT_COLLECT_LIST_UP = 1010;
	private static final int GET_GIFT_COLLECT_LIST_DOWN = 1020;
	private static final int GET_GIFT_RECORD_LIST_UP = 3010;
	private static final int GET_GIFT_RECORD_LIST_DOWN = 3110;
	/**
	 * Message code for the result of a gift claim sent from the confirm popup.
	 */
	private static final int GET_GIFT_REQUEST = 333;//领取奖品

	// item 从兑换记录到礼品详情
	public static final int RECORD_TO_DETAIL = 822;
	// itemButton 点击弹出领取确认窗口
	public static final int GET_GIFT_CLICK = 222;
	//item button 点击跳转详情页
	public static final int ENTER_DETAIL_CLICK = 111;
	/**
	 * Intent extra key. A value of 1 opens the cart tab; any other value, including the default 0
	 * when the extra is absent, opens the record tab.
	 */
	public static final String ENTER_MODE = "ENTER_MODE";
	
	/**
	 * Tab selectors for changeViewVisibilty; any value other than RECORD selects the cart tab.
	 */
	private static final int RECORD = 11;
	private static final int CART = 12;
	
	private TextView tvRecord;
	private TextView tvCart;
	
	private ImageView ivBack;
	
	private PullToRefreshListView exchangeListView;
	private PullToRefreshListView cartListView;
	private ExchangeRecordAdapter recordAdapter;
	private ExchangeCartAdapter cartAdapter;

	private TextView tvNoDataRecord;
	private TextView tvNoDataCart;
	
	/**
	 * Next record page to request. It is reset to 1 on pull-to-refresh, a tab click or a
	 * successful claim, and raised only after a non-empty page arrives.
	 */
	private int exchangePageNo;
	private int cartPageNo;
	private FrameLayout layoutRecord;
	private FrameLayout layoutCart;
	
	/**
	 * Read from shared preferences, or an empty string if it is not stored; it is sent with both
	 * list requests.
	 */
	private String user_id;
	/**
	 * The confirm popup currently open, or null; both popup buttons dismiss it and reset it to
	 * null.
	 */
	private PopupWindow mPopupWindow;
	private LinearLayout layoutContent;
	
	private int enter_mode=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);	
		
		// user_id must be set before the first list request below uses it.
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		exchangePageNo = 1;
		cartPageNo = 1;
		// initData must run before initView, because initView attaches the adapters it creates.
		initControl();
		initData();
		initView();
		
		// The mode is read after initView because changeViewVisibilty needs the tab views to
		// exist.
		enter_mode=getIntent().getIntExtra(ENTER_MODE, 0);
		LogCat.i(TAG, "#! enter_mode ---> "+enter_mode);
		if(enter_mode==1){
			changeViewVisibilty(CART);
			cartPageNo = 1;
			sendGetGiftCollectListRequest(GET_GIFT_COLLECT_LIST_UP, cartPageNo, 10, "", 1, false);
		}else{
			changeViewVisibilty(RECORD);
			 exchangePageNo = 1;
			sendGetGiftExchangeRecordRequest(GET_GIFT_RECORD_LIST_UP, exchangePageNo, 10, "", 1, false);
		}
	}
	

	private void initControl() {
	
	}

	private void initData() {
		// Both adapters get the shared handler so their click messages come back through it.
		recordAdapter = new ExchangeRecordAdapter(this,handler);
		cartAdapter = new ExchangeCartAdapter(this,handler);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		
		tvNoDataRecord = (TextView) findViewById(R.id.tv_noData_record);
		tvNoDataCart = (TextView) findViewById(R.id.tv_noData_cart);
		// Placeholder shown in each list's empty view until a parsed result replaces it with the
		// "no data" text.
		tvNoDataCart.setText("请稍等，数据读取中");
		tvNoDataRecord.setText("请稍等，数据读取中");
		
		layoutRecord = (FrameLayout) findViewById(R.id.layout_record);
		layoutCart = (FrameLayout) findViewById(R.id.layout_cart);
		
		tvCart = (TextView) findViewById(R.id.tv_cart);
		tvCart.setOnClickListener(this);
		tvRecord = (TextView) findViewById(R.id.tv_record);
		tvRecord.setOnClickListener(this);
		
		exchangeListView = (PullToRefreshListView) findViewById(R.id.exchange_list);
		exchangeListView.setAdapter(recordAdapter);
		exchangeListView.setEmptyView(tvNoDataRecord);
		exchangeListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// After a 1000 ms delay, page 1 is reloaded with the UP code, so the list is
				// cleared and refilled; the result handler then ends the refresh animation.
				exchangeListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						exchangePageNo = 1;
						sendGetGiftExchangeRecordRequest(GET_GIFT_RECORD_LIST_UP,
								exchangePageNo, 10, "", 1, false);
					}
				}, 1000);
			}
		});
		// Load-more asks for the current exchangePageNo with the DOWN code. If the last page was
		// empty the counter did not move, so the same page is requested again.
		exchangeListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				sendGetGiftExchangeRecordRequest(GET_GIFT_RECORD_LIST_DOWN,
						exchangePageNo, 10, "", 1,false);
			}
		});
		
		cartListView = (PullToRefreshListView) findViewById(R.id.cart_list);
		cartListView.setAdapter(cartAdapter);
		cartListView.setEmptyView(tvNoDataCart);
		cartListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				cartListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						cartPageNo = 1;

						sendGetGiftCollectListRequest(GET_GIFT_COLLECT_LIST_UP,
								cartPageNo, 10, "", 1, false);
					}
				}, 1000);
			}
		});
		cartListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				sendGetGiftCollectListRequest(GET_GIFT_COLLECT_LIST_DOWN,
						cartPageNo, 10, "", 1,false);
			}
		});
		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		
		layoutContent = (LinearLayout) findViewById(R.id.layout_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// If the activity is already finishing the click is ignored; otherwise animFinish
			// closes it.
			if (this instanceof Activity && isFinishing()) {
				return;
			}
			animFinish();
			break;
		// Each tab click shows that tab and reloads its first page, replacing what was listed.
		case R.id.tv_cart:
			changeViewVisibilty(CART);
			cartPageNo = 1;
			sendGetGiftCollectListRequest(GET_GIFT_COLLECT_LIST_UP, cartPageNo, 10, "", 1, false);
			break;
		case R.id.tv_record:
			changeViewVisibilty(RECORD);
			exchangePageNo = 1;
			sendGetGiftExchangeRecordRequest(GET_GIFT_RECORD_LIST_UP, exchangePageNo, 10, "", 1, false);
			break;		

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false while finishing so default handling applies; otherwise animFinish
		// runs and the key is consumed.
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this instanceof Activity
					&& isFinishing()) {
				result = false;
			} else {
				animFinish();
				result = true;
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	

	/**
	 * The selected tab gets black text and the pressed background, and only its FrameLayout stays
	 * visible; the other tab is set to GONE.
	 */
	private void changeViewVisibilty(int type){
		if(type == RECORD){
			tvRecord.setTextColor(res.getColor(R.color.black));
			tvCart.setTextColor(res.getColor(R.color.dark_text_color));

			tvRecord.setBackgroundResource(R.drawable.bg_exchange_pressed);
			tvCart.setBackgroundResource(R.drawable.bg_exchange_normal);
			
			layoutCart.setVisibility(View.GONE);
			layoutRecord.setVisibility(View.VISIBLE);
		}else{
			tvRecord.setTextColor(res.getColor(R.color.dark_text_color));
			tvCart.setTextColor(res.getColor(R.color.black));
			
			tvRecord.setBackgroundResource(R.drawable.bg_exchange_normal);
			tvCart.setBackgroundResource(R.drawable.bg_exchange_pressed);
			
			layoutCart.setVisibility(View.VISIBLE);
			layoutRecord.setVisibility(View.GONE);
		}
	
	}
	/**
	 * closeDialog runs for every message, click messages included. A null obj leaves result empty,
	 * which the result methods treat as a connection failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			String result = "";
			
			switch(msg.what){
			case GET_GIFT_COLLECT_LIST_UP:
				if(msg.obj != null){
					result = msg.obj.toString();
				}
				handleGetGiftCollectListResult(result, true);
				break;
			case GET_GIFT_COLLECT_LIST_DOWN:
				if(msg.obj != null){
					result = msg.obj.toString();
				}
				handleGetGiftCollectListResult(result, false);
				break;
			case GET_GIFT_RECORD_LIST_UP:
				if(msg.obj != null){
					result = msg.obj.toString();
				}
				handleGetGiftRecordResult(result, true);
				break;
			case GET_GIFT_RECORD_LIST_DOWN:
				if(msg.obj != null){
					result = msg.obj.toString();
				}
				handleGetGiftRecordResult(result, false);
				break;
			case GET_GIFT_REQUEST:
				if(msg.obj != null){
					result = msg.obj.toString();
				}
				handleGetGiftResult(result);
				break;
			case GET_GIFT_CLICK:
				// obj must be a decimal position string for recordAdapter, or parseInt throws. If
				// the adapter returns null for that position, nothing happens.
				int postion = Integer.parseInt(msg.obj.toString());
				GiftBean gb = (GiftBean) recordAdapter.getItem(postion);
				if(gb == null){
					return;
				}else{
					LogCat.i(TAG, "#! GET_GIFT_CLICK---> "+postion);
					// The popup receives the record id from getId, while the detail screens use
					// getGift_id.
					showGiftPopupWindow(layoutContent,gb.getId());
				}
				break;
			case RECORD_TO_DETAIL:
				// Opens the detail screen for a record row, passing getGift_id under the key
				// "gith_id".
				int position = Integer.parseInt(msg.obj.toString());
				LogCat.i(TAG, "#! ----> RECORD_TO_DETAIL ---> "+position);
				gb = (GiftBean) recordAdapter.getItem(position);
				Bundle b = new Bundle();
				b.putInt("gith_id", gb.getGift_id());
				openActivity(PresentDetailActivity.class, b);
				break;
			case ENTER_DETAIL_CLICK:
				// Same as RECORD_TO_DETAIL, but the position indexes the cart adapter.
				gb = (GiftBean) cartAdapter.getItem(Integer.parseInt(msg.obj.toString()));
				b = new Bundle();
				b.putInt("gith_id", gb.getGift_id());
				openActivity(PresentDetailActivity.class, b);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取兑换列表请求
	 * 
	 * @param type
	 * @param page_index
	 * @param record_count
	 * @param search_keyword
	 * @param order_by
	 * @param isRefreshing
	 */
	private void sendGetGiftCollectListRequest (int type,int page_index, int record_count,
			String search_keyword, int order_by, boolean isRefreshing){
		
		// The response reaches the handler with msg.what set to type, which decides whether the
		// cart list is cleared.
		SendRequest.sendGetGiftCollectListRequest(handler, type, user_id, page_index, record_count, search_keyword, order_by);
	}

	/**
	 * 处理兑换列表结果
	 * 
	 * @param result
	 * @param isClear
	 */
	private void handleGetGiftCollectListResult(String result,
			boolean isClear) {
		// The refresh spinner is stopped first, so it ends even when the result is empty or cannot
		// be parsed.
		cartListView.onRefreshComplete();
		// An empty result only shows a toast, leaving the list and the page counter unchanged.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext,
					res.getString(R.string.common_tips_cannot_connect_server),
					Toast.LENGTH_SHORT).show();

		}else {
			GiftResultBean grb = JsonResult
					.parseGetGiftCollectListResult(result);
			if (grb == null) {
				LogCat.e(TAG, "#!grb==null ");
			}else {
				List<GiftBean> mGiftList = grb.getList();
				if(mGiftList == null){
					LogCat.e(TAG, "#!  mGiftList == null ");
				}else {
					// The placeholder becomes the empty-cart text only once a list parses, even if
					// that list is empty.
					tvNoDataCart.setText(R.string.common_tips_cart_null);
					// For example, page 1 returns 10 items so cartPageNo becomes 2, and the next
					// DOWN request asks for page 2. If that page returns 0 items, the counter
					// stays at 2 and nothing is appended.
					if (mGiftList.size()>0) {
						cartPageNo++;
					}
					if (isClear) {
						cartAdapter.clear();
					}
					
					cartAdapter.appendToList(mGiftList);
					
					// A new listener is set after every successful load, replacing the previous
					// one.
					cartListView.setOnItemClickListener(new MyItemClickListener());
				}
			}
		}
	}
	
	class MyItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Positions are offset by one: position 0 is skipped, and position 1 maps to adapter
			// item 0.
			if(arg2-1<0){
				return;
			}else {
				GiftBean gb = (GiftBean) cartAdapter.getItem(arg2-1);
				Bundle b = new Bundle();
				b.putInt("gith_id", gb.getGift_id());
				openActivity(PresentDetailActivity.class, b);
			}
		}
		
	}

	/**
	 * 获取兑换记录请求
	 * 
	 * @param type
	 * @param page_index
	 * @param record_count
	 * @param search_keyword
	 * @param order_by
	 * @param isRefreshing
	 */
	private void sendGetGiftExchangeRecordRequest (int type,int page_index, int record_count,
			String search_keyword, int order_by, boolean isRefreshing){
		// Same routing as the cart request, using the record list's message codes.
		SendRequest.sendGetGiftExchangeRecordListRequest(handler, type, user_id, page_index, record_count, search_keyword, order_by);
	}

	/**
	 * 处理兑换记录结果
	 * 
	 * @param result
	 * @param isClear
	 */
	private void handleGetGiftRecordResult(String result,
			boolean isClear) {
		// As in the cart handler, the spinner is stopped before the result is checked.
		exchangeListView.onRefreshComplete();
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext,
					res.getString(R.string.common_tips_cannot_connect_server),
					Toast.LENGTH_SHORT).show();

		}else {
			GiftResultBean grb = JsonResult
					.parseGetGiftRecordListResult(result);
			if (grb == null) {
				LogCat.e(TAG, "#!grb==null ");
			}else {
				List<GiftBean> mGiftList = grb.getList();
				if(mGiftList == null){
					LogCat.e(TAG, "#!  mGiftList == null ");
				}else {
					// The placeholder becomes the "no exchanged gifts" text once a list parses.
					tvNoDataRecord.setText(R.string.common_tips_not_exchange_present);
					if (mGiftList.size()>0) {
						exchangePageNo++;
					}
					if (isClear) {
						recordAdapter.clear();
					}
					
					recordAdapter.appendToList(mGiftList);
				}
			}
		}
	}

	/**
	 * 确认领取礼品
	 * @param v
	 * @param id
	 */
	private void showGiftPopupWindow(View v,final int id) {
		// Any popup still showing is dismissed before a new one replaces the field.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		DisplayMetrics dm = new DisplayMetrics();
		// The screen size in pixels sets the popup size below.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		int screenH = dm.heightPixels;

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_disclaimer, null);
		
		Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored phone number, or an empty string if none is stored, is sent with the
				// claim.
				String mt = shakeMoment_spref.getString("mobilephone", "");
				sendGetGiftRequest(mt,id);
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
	
		// The popup is 0.8333… of the screen in each dimension, cut to an int. For example, a
		// 1080x1920 screen gives 900x1600.
		mPopupWindow = new PopupWindow(view,(int) (screenW * 0.8333333333333334), (int) (screenH * 0.8333333333333334));
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(R.color.black));
		// With a background drawable set, outside touches and focus let a tap outside or the back
		// key dismiss the popup.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		
		// The window was just built, so it is not yet showing, and it appears centered over v.
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(v,
					Gravity.CENTER, 0, 0);
		} else {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	/**
	 * 领取礼品请求
	 * 
	 * @param mobile  手机号
	 * @param id   礼品记录id
	 */
	private void sendGetGiftRequest(String mobile, int id) {
		SendRequest.sendGetGiftRequest(handler, GET_GIFT_REQUEST,mobile,id);
		// The progress dialog opens after the request is sent; the handler's closeDialog hides it
		// when the result arrives.
		showProgressDialog(R.string.common_prompt, R.string.gift_get_in,null);
	}


	/**
	 * 处理领取礼品结果
	 * 
	 * @param result
	 */
	private void handleGetGiftResult(String result) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext,
					res.getString(R.string.common_tips_cannot_connect_server),
					Toast.LENGTH_SHORT).show();
		} else {
			// Result 0 means the claim succeeded; any other value shows the failure toast.
			int resultMode = JsonResult.parseGeneralResult(result);
			switch (resultMode) {
			case 0:
				showShortToast(R.string.receive_successful);
				// After a successful claim, the first page of records is reloaded and replaces the
				// list.
				exchangePageNo = 1;
				sendGetGiftExchangeRecordRequest(GET_GIFT_RECORD_LIST_UP, exchangePageNo, 10, "", 1, false);
				break;
			default:
				showShortToast(R.string.receive_fail);
				break;
			}
		}
	}
	
	class MyRecordItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
		}
		
	}
}
