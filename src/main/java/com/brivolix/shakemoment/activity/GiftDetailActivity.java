/*
 * Shows one gift's image, name, price and HTML description, fetched from the server by the gift_id
 * extra and the user id stored under SP_USER_ID. onCreate binds the views, then sends the request
 * and shows a progress dialog. The handler closes the dialog and passes the reply text to
 * handleGetGiftDetailResult, which parses it and fills the screen through initAllData. The
 * description goes into a WebView created at that moment and added to contentLayout. Tapping the
 * image opens ImageShower in its download mode.
 */
package com.brivolix.shakemoment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.bean.GiftDetailBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.ImageManager;

/**
 * 礼品详情
 */
public class GiftDetailActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "GiftDetailActivity";
	/********************************************控件 **************************************/
	private ImageView ivBack;
	private ImageView ivDetailImg;
	private TextView tvName;
	private TextView tvPrice;
	/********************************************控件 **************************************/
	
	/********************************************传参 **************************************/
	public static final String GIFTBEAN = "GIFTBEAN";
	/********************************************传参 **************************************/
	 
	/********************************************WebView **************************************/
	/** 宝贝详情 */
	private WebView mWebView;
	private LinearLayout contentLayout;
	/********************************************WebView **************************************/

	/** 获取礼品详情的action */
	private final static int GET_DETAIL_ACTION = 1010;
	/**
	 * Messages with GET_DETAIL_ACTION carry the reply. A null obj becomes an empty string, which
	 * is reported as no server connection.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			switch (msg.what) {
			case GET_DETAIL_ACTION:
				String json = (msg.obj == null) ? "" : msg.obj.toString();
				handleGetGiftDetailResult(json);
				break;
			}
		}
	};
	private String user_id;
	private int gift_id=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		// An empty string is used when no user id is stored. It is read before the request is
		// sent, because sendGetGiftDetailRequest passes this field along.
		user_id =  shakeMoment_spref.getString("SP_USER_ID","");
		initControl();
		initData();
		initView();
		// A missing extra gives gift_id 0, which is still sent.
		gift_id = this.getIntent().getIntExtra("gift_id", 0);
		sendGetGiftDetailRequest(gift_id);
		
	}

	private void initControl() {
		
	}

	private void initData() {
		
	}

	private void initView() {
		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		ImageView ivNav = (ImageView)findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		ivDetailImg = (ImageView)findViewById(R.id.iv_pImage);
		tvName = (TextView)findViewById(R.id.tv_pName);
		tvPrice = (TextView)findViewById(R.id.tv_price);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
	}

	
	/**
	 * A null bean leaves the screen unchanged. With an image URL, the image is loaded and made
	 * tappable. Without one, a default drawable is set and no click listener is added. A missing
	 * name keeps the layout's own text.
	 */
	private void initAllData(GiftDetailBean gdb) {
		if(gdb!=null){
			final String image_url = gdb.getGift_image_list();
			gdb.getGift_integral();
			String present_name = gdb.getGift_name();
			String present_des = gdb.getGift_desc();
			if(!TextUtils.isEmpty(image_url)){
				ivDetailImg.setVisibility(View.VISIBLE);
				ImageManager.load(image_url, ivDetailImg, ImageManager.getNormalDisplayOptions());
				//点击查看大图
				ivDetailImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// enter_tag 1 tells ImageShower to download path rather than read a local
						// file.
						bundle.putInt("enter_tag", 1);
						bundle.putString("path", image_url);
						openActivity(ImageShower.class, bundle);
					}
				});
			}else{
				ivDetailImg.setImageResource(R.drawable.default_480_125_empty_image);
			}
			if(!TextUtils.isEmpty(present_name)){
				tvName.setText(present_name);
			}
			// The price is passed through String.valueOf and wrapped in the unit-price label and
			// yuan sign. For example, a value whose string form is 12.5 shows as 单价：12.5元.
			tvPrice.setText("单价："+String.valueOf(gdb.getGift_price())+"元");
			
			// 利用Webview显示图文详情
			try {
				// The description is placed inside the span so it renders at 13px; any markup it
				// contains is rendered as HTML.
				String html = "<span style='font-size:13px;'>" + present_des + "</span>";
				initWebView(html);
			} catch (Exception e) {
				// Any exception while building the WebView ends the activity.
				e.printStackTrace();
				this.defaultFinish();
				return;
			}
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if(!(this instanceof Activity)||!this.isFinishing()){
				this.animFinish();
			}
			break;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!(this instanceof Activity)||!this.isFinishing()){
				this.animFinish();
				return true;
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	};



	/**
	 * 创建WebView并加入内容布局，显示传入的html
	 * @param html
	 */
	private void initWebView(String html) {
		// 创建含有图文内容的WebView
		mWebView = new WebView(this);
		// 在布局中添加WebView
		contentLayout.addView(mWebView);
		// Each call adds a new WebView to contentLayout; the handler reaches this once per
		// successful reply. The settings turn on JavaScript and zoom, use single-column layout and
		// utf-8, and skip the cache.
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);// 支持JS
		ws.setSupportZoom(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局
		ws.setDefaultTextEncodingName("utf-8");// 设置编码格式
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setLoadsImagesAutomatically(true);// 开启WebView的内容自动加载功能
		// The base URL and history URL are empty, and the html string is the whole page, read as
		// utf-8.
		mWebView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
	}
	
	
	
	private void sendGetGiftDetailRequest(int gift_id) {
		// The request goes out first, then the progress dialog is shown; the handler closes it
		// when the reply arrives.
		SendRequest.sendGetGiftDetailRequest(handler,GET_DETAIL_ACTION,user_id, gift_id);
		showProgressDialog(R.string.common_prompt, R.string.common_tips_get_present_detail, null);
	}
	
	
	private void handleGetGiftDetailResult(String result) {
		
		// Empty text means there is no reply body and is shown as a toast. A null parse is only
		// logged, leaving the layout defaults on screen.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, res.getString(R.string.common_tips_cannot_connect_server), Toast.LENGTH_SHORT).show();
		} else {
			GiftDetailBean gdb = JsonResult.parseGetGiftDetailResult(result);
			if(gdb==null){
				LogCat.e(TAG, "#!gdb==null ");
				return;
			}
			initAllData(gdb);
		}
	}
}
