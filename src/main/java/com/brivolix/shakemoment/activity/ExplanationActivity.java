/*
 * Shows rule text fetched from the server in a WebView built in code, with back navigation through
 * the icon or the back key. onCreate builds the views and then sends the request. The handler
 * passes the reply for this request's code to handleGetContactUsResult, which wraps the HTML in a
 * 16px span and loads it. initView must create the WebView before any reply is handled.
 */
package com.brivolix.shakemoment.activity;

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

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.bean.RuleContent;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;

public class ExplanationActivity extends BaseActivity implements View.OnClickListener{
	private ImageView ivBack;
	private LinearLayout layoutContent;
	/**
	 * Sent with the request and matched against msg.what in the handler to pick out this request's
	 * reply.
	 */
	private static final int GET_RULE_WEEK_LIST_ACTION = 17;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explanation);
		initControl();
		initData();
		initView();
	
		sendGetWeekList();
	}

	private void initControl() {
		
	}

	private void initData() {
		
	}
	

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		
		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);
		
		layoutContent = (LinearLayout) findViewById(R.id.content_layout);
		
		// If the WebView cannot be created, the screen closes, since there would be nowhere to
		// show the text.
		try {
			initWebView();
		} catch (Exception e) {
			e.printStackTrace();
			defaultFinish();
		}
	}
	
	private void initWebView() {
		mWebView = new WebView(this);
		layoutContent.addView(mWebView);
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setLoadsImagesAutomatically(true);
	}

	private void sendGetWeekList() {
		SendRequest.sendGetRuleWeekListRequest(handler,
				GET_RULE_WEEK_LIST_ACTION);

	}

	private void handleGetContactUsResult(String result) {
		// An empty reply, including a null payload turned into an empty string, shows the
		// connection toast; text that fails to parse shows the rule-failed toast.
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
			return;
		} else {
			RuleContent rc = JsonResult.parseGetRuleContentResult(result);
			if (rc == null) {
				showShortToast(R.string.get_rule_failed);
				return;
			}

			// The span sets every piece of loaded content to a 16px font size.
			String content = "<span style='font-size:16px;'>" + rc.getContent() + "</span>";
			mWebView.loadDataWithBaseURL(
					"", 
					content,
					"text/html", 
					"utf-8", 
					"");
			mWebView.setEnabled(false);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_RULE_WEEK_LIST_ACTION:
				String result = msg.obj != null ? msg.obj.toString() : "";
				handleGetContactUsResult(result);
				break;
			default:
				break;
			}
		}
	};
	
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
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false while finishing leaves the key to the system; otherwise the exit
			// animation runs and the event is consumed.
			if (this instanceof Activity && isFinishing()) {
				status = false;
			} else {
				animFinish();
				status = true;
			}
		} else {
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}
}
