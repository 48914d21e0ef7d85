/*
 * Shows the details of one gift passed in through the launching Intent under the key "giftBean".
 * onCreate looks up the views first and only then reads the bean, because initAllData writes into
 * those views; when the bean is absent the screen keeps what the layout defines. initAllData fills
 * in the image, type-dependent labels, code, expiry date and status, and builds a WebView at
 * runtime for any receiving text. The back arrow and the hardware back key both close the screen
 * through animFinish, and the disclaimer text opens DisclaimActivity.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.bean.GiftBean;
import com.brivolix.shakemoment.utils.ImageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyGiftDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MyGiftDetailActivity";
	private ImageView ivBack;
	private ImageView ivPImage;
	private TextView tvStatus;					//领取状态
	private TextView tvDisclaim;
	private TextView tvName;	
	private TextView tvIdenty;
	private TextView tvLDate;		
	private TextView tvDate;
	private TextView tvIdentyTxt;
	private LinearLayout contentLayout;
	private WebView mWebView;
	
	/**
	 * Gift shown on this screen; null when the Intent has no "giftBean" extra, in which case
	 * initAllData changes no view.
	 */
	private GiftBean gb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift_detail);
		
		initControl();	//初始化控制器
		initData();		//初始化数据
		initView();		//初始化视图
		
		//初始化界面
		gb =(GiftBean) this.getIntent().getSerializableExtra("giftBean");
		// Must come after initView, since it writes into the views that initView looks up.
		initAllData();
	}
	
	private void initControl () {

	}
	

	private void initData () {

	}
	

	private void initView () {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		
		ivPImage = (ImageView) findViewById(R.id.iv_pImage);

		tvStatus = (TextView) findViewById(R.id.tv_status);
		
		tvDisclaim = (TextView) findViewById(R.id.tv_disclaim);
		tvDisclaim.setOnClickListener(this);
		
		tvName = (TextView) findViewById(R.id.tv_name);
		
		tvIdenty = (TextView) findViewById(R.id.tv_identy);
		
		tvLDate = (TextView) findViewById(R.id.l_date);
		
		tvDate = (TextView) findViewById(R.id.tv_date);
		
		tvIdentyTxt =  (TextView) findViewById(R.id.tt_ident);
		
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
	}
	
	private void initAllData(){
		
		if( gb != null ){
			
			String img_url = gb.getGift_image();
			
			// A null or empty URL shows the bundled placeholder drawable instead of starting a
			// load.
			if( !TextUtils.isEmpty(img_url) ){
				
				ImageManager.load(img_url, ivPImage
						, ImageManager.getNormalDisplayOptions());
			}else{
				
				ivPImage.setImageResource(R.drawable.default_480_125_empty_image);
			}

			// Type "2" gets the validity-date and coupon-code labels and the bare name. Any other
			// type gets the deadline and redemption-code labels and the quantity appended, so a
			// name "Cup" with exchange_num 2 becomes "Cup（2个）".
			if(gb.getBtype().equals("2")) {
				tvLDate.setText("·有效日期：");
				tvIdentyTxt.setText("·劵码：");
				tvName.setText(gb.getGift_name());
			}else {
				tvLDate.setText("·截止日期：");
				tvIdentyTxt.setText("·兑换码：");
				tvName.setText(gb.getGift_name()+"（"+gb.getExchange_num()+"个）");
			}

			tvIdenty.setText(gb.getCoupon_code());

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// The expiry is stored in seconds and multiplied by 1000L in long arithmetic to get
			// the milliseconds Date expects, so 1,700,000,000 s becomes 1,700,000,000,000 ms.
			tvDate.setText(sdf.format(new Date(gb.getOutdate() * 1000L)));
			
			// Status 3 reads as awaiting collection, 4 as expired and 5 as collected; any other
			// value leaves the status text as the layout sets it.
			switch( gb.getExchange_status() ){
			
	            case 3:
	            	tvStatus.setText("待领取");
	            	break;
	            case 4:
	            	tvStatus.setText("已过期");
	            	break;
	            case 5:
	            	tvStatus.setText("已领取");
	            	break;
			}
			
			// The receiving text is HTML wrapped in a 13px span. If building the WebView throws,
			// the trace is printed and the screen closes.
			if( !TextUtils.isEmpty(gb.getGift_receive()) ){
				
				try{
					initWebView("<span style='font-size:13px;'>"
							+gb.getGift_receive()+"</span>");
				} catch (Exception e) {
					e.printStackTrace();
					defaultFinish();
				} 
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				// If the activity is already finishing, a repeated tap returns without starting
				// another finish animation.
				if((this instanceof Activity) && isFinishing()) {
					return;
				}
				animFinish();
				break;
			case R.id.tv_disclaim:
				openActivity(DisclaimActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as handled (true) after animFinish, or as unhandled (false) when
		// already finishing; every other key goes to the superclass.
		boolean result_flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if((this instanceof Activity) && isFinishing()) {
				return false;
			}
			animFinish();
			break;
		default:
			result_flag = super.onKeyDown(keyCode, event);
			break;
		}

		return result_flag;
	}

	/*
	 * 初始化WebView
	 */
	private void initWebView(String content) {
		// Created here and appended to contentLayout, so a WebView exists only for gifts that have
		// receiving text.
		mWebView = new WebView(this);
		contentLayout.addView(mWebView);
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setLoadsImagesAutomatically(true);		
		mWebView.loadDataWithBaseURL("", content,  "text/html", "utf-8", ""); 
	}
}
