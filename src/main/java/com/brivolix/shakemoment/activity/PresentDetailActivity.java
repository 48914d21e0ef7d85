/*
 * Shows one gift's details and lets the user choose a quantity and exchange coins for it. onCreate
 * reads the stored user id and the gift id from the Intent, then starts the detail request;
 * replies come back through the Handler as action codes. The detail reply fills the views, keeps
 * the parsed bean in gdb, and builds a WebView for the HTML description. The quantity field's
 * watcher and the +/- buttons recompute the coin total from gdb. The exchange button checks login
 * and the stored coin balance before sending the exchange request, whose reply updates the stored
 * balance and moves on to the user's gift list.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.base.utility.TypeCast;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseMenuActivity;
import com.brivolix.shakemoment.bean.ExchangeResultBean;
import com.brivolix.shakemoment.bean.GiftDetailBean;
import com.brivolix.shakemoment.config.Constants;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.ImageManager;

/**
 * 礼品详情
 */
public class PresentDetailActivity extends BaseMenuActivity implements
		OnClickListener {
	private static final String TAG = "PresentDetailActivity";
	private PopupWindow mPopupWindow;
	private LinearLayout contentLayout;
	
	private ScrollView parentView;
	private ImageView ivBack,ivDetailImg;
	private TextView tvName,tvIntegral,tvPrice,tvExchangeMethod,tvSum,tvAdd,tvMin;
	TextView tvFavoriteNum, tvExchangeNum;
	private Button btnExchange,btnCollect;
	
	private EditText etSum;
	private WebView mWebView;
	/**
	 * Parsed detail reply; it stays null until the detail request succeeds, so every total
	 * calculation checks it first.
	 */
	private GiftDetailBean gdb;
	// 请求成功
	private static final int RQUEST_SUCCESS = 0;
	// 请求礼品详情
	private static final int GET_DETAIL_ACTION = 1010;
	private static final int COLLECT_ACTION = 1020;
	private static final int GIFT_EXCHANGE_ACTION = 1030;
	private static final int COLLECT_TYPE_ADD = 1;
	private static final int COLLECT_TYPE_CANCEL = 2;
	private TextView tvGoldCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_present_detail);

		// Must be read before the detail request, because that request sends this id and falls
		// back to "0" when it is empty.
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		initView();
		// The extra key is spelled "gith_id"; if the Intent lacks it the id defaults to 0.
		currentGiftId = getIntent().getIntExtra("gith_id", 0);
		sendGetGiftDetailRequest(currentGiftId);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every return to this screen, so a balance changed elsewhere, or by a successful
		// exchange here, is shown again.
		tvGoldCount.setText(shakeMoment_spref.getString("SP_GOLE_COUNT", "0"));
	}
	
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		parentView = (ScrollView) findViewById(R.id.parent_scrollview);
		btnExchange = (Button) findViewById(R.id.btn_exchange);
		btnExchange.setOnClickListener(this);
		ivDetailImg = (ImageView) findViewById(R.id.iv_pImage);
		tvName = (TextView) findViewById(R.id.tv_pName);
		tvIntegral = (TextView) findViewById(R.id.tv_integral);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvExchangeMethod = (TextView) findViewById(R.id.tv_exchange_method);
		
		tvFavoriteNum = (TextView) findViewById(R.id.tv_favorite_num);
		tvExchangeNum = (TextView) findViewById(R.id.tv_exchange_num);
		
		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		
		tvSum = (TextView) findViewById(R.id.tv_sum);
		etSum = (EditText) findViewById(R.id.et_sum);
		tvGoldCount = (TextView) findViewById(R.id.tv_gold_count);
		
		//注意此处为TextWatch
		etSum.addTextChangedListener(new TextWatcher() {
			//输入文本之前的状态
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				LogCat.i(TAG, "#! ---> beforeTextChanged ");
			}
			//输入文本中的状态
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogCat.i(TAG, "#! ---> onTextChanged ");
				
			}
			//输入文字后的状态
			@Override
			public void afterTextChanged(Editable s) {
				LogCat.i(TAG, "#! ---> afterTextChanged ");
				// Clearing the field writes "1", which fires this watcher again with a non-empty
				// value, so the field is never left empty.
				if(TextUtils.isEmpty(s.toString())){
					etSum.setText("1");
					
				}else {
					// Keeps the cursor at the end after any change.
					etSum.setSelection(s.toString().length());
					// 礼品详情尚未加载时无法计算总价
					if (gdb != null) {
						// The total is the unit coin cost times the quantity, for example 50 coins
						// × 3 = 150.
						int money=gdb.getGift_integral()*Integer.parseInt(s.toString());
						tvSum.setText(""+money);
					}
					
				}
				
			}
		});
		etSum.setSelection(etSum.getText().toString().length());
		tvAdd = (TextView) findViewById(R.id.tv_add);
		tvMin = (TextView) findViewById(R.id.tv_min);
		tvAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String etCount = etSum.getText().toString();
				if(!TextUtils.isEmpty(etCount)){
					int count = Integer.parseInt(etCount);
					count++;
					// The quantity is kept between 1 and 99: pressing + at 99 gives 100, which is
					// clamped back to 99. The new text goes through the watcher, so the total
					// updates too.
					if(count > 99){
						count = 99;
					}
					etSum.setText(String.valueOf(count));
				}
			}
		});
		tvMin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String etCount = etSum.getText().toString();
				if(!TextUtils.isEmpty(etCount)){
					int count = Integer.parseInt(etCount);
					count--;
					if(count < 1){
						count = 1;
					}
					etSum.setText(String.valueOf(count));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Skips the finish animation if the activity is already finishing, so a second tap
			// does not run it again.
			if (this instanceof Activity && isFinishing()) {
				return;
			}
			animFinish();
			break;
		case R.id.btn_exchange:
			if(!Constants.isLogin){
				showLoginPopupWindow(contentLayout,-1);
				return ;
			}
			// In the shown code tvSum is only filled once the gift details are loaded, so an empty
			// total means there is nothing to exchange yet.
			if (TextUtils.isEmpty(tvSum.getText().toString())) {
				showShortToast("暂时无法兑换！");
				return;
			}
			// The total is compared with the balance cached in preferences, not with a fresh
			// server value.
			int total = Integer.parseInt(tvSum.getText().toString());
			if (total > TypeCast.toInt(shakeMoment_spref.getString(
					"SP_GOLE_COUNT", "0"))) {
				showPromptPopupWindow(contentLayout,
						getString(R.string.your_coin_not_enough));
				return;
			}
			if(gdb != null){
				String mt = shakeMoment_spref.getString("mobilephone", "");
				// Operate type 1 and the stored mobile number go with the quantity typed in the
				// field.
				sendGiftExchangeRequest(gdb.getGift_id(),Integer.parseInt(etSum.getText().toString()), mt, 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the screen closes with the same animation as the back icon.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this instanceof Activity && isFinishing()) {
				return false;
			}
			animFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Builds a notice popup whose confirm button sends the exchange request for the current
	 * quantity. Any popup already showing is dismissed first, so only one is open at a time.
	 */
	private void showPopupWindow(View v) {
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_notify, null);
		
		TextView tvTitle =(TextView) view.findViewById(R.id.pop_title);
		tvTitle.setText("通知");
		
		Button btnKnown = (Button) view.findViewById(R.id.btn_known);
		btnKnown.setText("确定");
		btnKnown.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mt = shakeMoment_spref.getString("mobilephone", "");
				sendGiftExchangeRequest(gdb.getGift_id(),Integer.parseInt(etSum.getText().toString()), mt, 1);
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		
		// Width is 5/6 of the screen, for example 1080 px gives 900 px, and the height wraps the
		// content.
		mPopupWindow = new PopupWindow(view,
				(int) (screenW * 0.8333333333333334),
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(
				R.color.black));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		
		ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});
		
		// A freshly built window is not showing, so this normally shows it at the centre, unless
		// the activity is finishing.
		if (!mPopupWindow.isShowing()) {
			if (!(this instanceof Activity && isFinishing())) {
				mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		} else {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		
		
	}
	private void handleGetGiftDetailResult(String result) {
		
		// An empty string is what the Handler passes when the message has no reply object, and it
		// is treated as a connection failure.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext,
					res.getString(R.string.common_tips_cannot_connect_server),
					Toast.LENGTH_SHORT).show();
			return;
		} 
		gdb = JsonResult.parseGetGiftDetailResult(result);
		if (gdb == null) {
			LogCat.e(TAG, "#!gdb==null ");
		} else {
			final String image_url = gdb.getGift_image_list();
			int price = gdb.getGift_price();
			int integral = gdb.getGift_integral();
			String gift_name = gdb.getGift_name();
			final String gift_desc = gdb.getGift_desc();
			int is_favorite = gdb.getIs_favorite();
			int gift_id = gdb.getGift_id();
			String exchangeMethod = gdb.getExchange_method();
			
			if (!TextUtils.isEmpty(image_url)) {
				ivDetailImg.setVisibility(View.VISIBLE);
				ImageManager.load(image_url, ivDetailImg,
						ImageManager.getNormalDisplayOptions());
				// Tapping the image opens the full-size viewer, passing the image URL and an enter
				// tag of 1.
				ivDetailImg.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("enter_tag", 1);
						bundle.putString("path", image_url);
						openActivity(ImageShower.class, bundle);
					}
				});
			}else {
				ivDetailImg.setImageResource(R.drawable.default_480_125_empty_image);
			}
			if (!TextUtils.isEmpty(gift_name)) {
				tvName.setText(gift_name);
			}
			if (!TextUtils.isEmpty(exchangeMethod)) {
				tvExchangeMethod.setText(exchangeMethod);
			}
			tvIntegral.setText("兑换摇币:"+String.valueOf(integral));
			tvPrice.setText("单价:"+String.valueOf(price)+"元");

			tvFavoriteNum.setText(String.valueOf(gdb.getFavorite_num()));
			tvExchangeNum.setText(String.valueOf(gdb.getExchange_num()));
			
			// The detail may arrive after the user has changed the quantity, so the total is
			// recomputed here from the current field value.
			int money= gdb.getGift_integral()*Integer.parseInt(etSum.getText().toString());
			tvSum.setText(String.valueOf(money));
			
			try {
				// The description is wrapped in a 13px span. If building the WebView throws, the
				// screen closes instead of showing partial details.
				initWebView("<span style='font-size:13px;'>" + gift_desc + "</span>");
			} catch (Exception e) {
				e.printStackTrace();
				defaultFinish();
			}
		}
	}
	private String user_id;
	/**
	 * The collect action and type constants declared above are not referenced anywhere else in the
	 * shown methods.
	 */
	private int currentCollectType = 0;
	private int currentGiftId = 0;
	/**
	 * Created on the main thread, so it runs the reply callbacks on the UI thread, where they can
	 * touch the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply closes the progress dialog that the matching send method opened,
			// whatever the action.
			closeDialog();
			switch (msg.what) {
			case GET_DETAIL_ACTION:
				String detailResult = msg.obj != null ? msg.obj.toString() : "";
				handleGetGiftDetailResult(detailResult);
				break;
			case COLLECT_ACTION:
				String collectResult = msg.obj != null ? msg.obj.toString() : "";
				break;
			case GIFT_EXCHANGE_ACTION:
				String exchangeResult = msg.obj != null ? msg.obj.toString() : "";
				handleGiftExchangeResult(exchangeResult);
				
				break;
			default:
				break;
			}
		}
	};
	/**
	 * A user who is not logged in is sent as user "0", so the details still load.
	 */
	private void sendGetGiftDetailRequest(int gift_id) {
		if(!TextUtils.isEmpty(user_id)){
			SendRequest.sendGetGiftDetailRequest(handler, GET_DETAIL_ACTION,
				user_id, gift_id);
		}else {
			SendRequest.sendGetGiftDetailRequest(handler, GET_DETAIL_ACTION,
					"0", gift_id);
			
		}
		// The dialog is opened after the request is dispatched and is closed in the Handler when
		// the reply arrives.
		showProgressDialog(R.string.common_prompt,
				R.string.common_tips_get_present_detail, null);
	}
	private void sendGiftExchangeRequest(int gift_id,int gift_count,String user_mobile,int operate_type) {
		// The member serial comes from preferences, empty if it was never stored.
		String user_sn = shakeMoment_spref.getString("vipsn", "");
		SendRequest.sendGiftExchangeRequest(handler, GIFT_EXCHANGE_ACTION, user_id, user_sn, gift_id, gift_count, user_mobile,operate_type);
		showProgressDialog(R.string.common_prompt,
				R.string.common_tips_send_gift_exchange, null);
	}
	private void handleGiftExchangeResult(String str){
		if(TextUtils.isEmpty(str)){
			showShortToast(R.string.common_tips_cannot_connect_server);
			return;
		}
		ExchangeResultBean result = JsonResult.parseExchangeResult(str);
		if (result != null) {
			// Result 0 means success and 60003 means not enough coins; any other code is reported
			// as a failure. A reply that fails to parse shows nothing.
			switch (result.getResult()) {
			case 0:
				showShortToast(R.string.common_tips_send_gift_exchange_success);
				// The stored balance is replaced with the coin count the server returns, so the
				// next balance check and onResume see the new value.
				shakeMoment_spref.edit().putString("SP_GOLE_COUNT", result.getCoin_num())
				.commit();
				// The one-second delay leaves the success toast visible before this screen closes
				// and the gift list opens.
				ivBack.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						animFinish();
						openActivity(MyGiftActivity.class);
					}
				}, 1000);
				break;
			case 60003:
				showShortToast(R.string.common_tips_send_gift_exchange_not_enough);
				break;
			default:
				showShortToast(R.string.common_tips_send_gift_exchange_failed);
				break;
			}
		}
	}
	
	private void initWebView(String content) {
		// Each call adds another WebView below the existing content; it is called once per detail
		// reply.
		mWebView = new WebView(this);
		contentLayout.addView(mWebView);

		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		ws.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setLoadsImagesAutomatically(true);
		// An empty base URL is used, the HTML is decoded as UTF-8, and caching is disabled so the
		// description is not served from cache.
		mWebView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
		
	}
}
