/*
 * Shows a page of HTML fetched from the server, plus the app's version name, with a back icon that
 * leaves through a slide animation. onCreate builds the views, including a WebView created in code
 * and added to a container, and then sends the request. The reply comes back through the handler,
 * which passes its text to handleGetContactUsResult to render it. initView runs before
 * sendGetContactUs so the WebView already exists when the reply is handled.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.bean.RuleContent;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;

public class ContactActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	/**
	 * Passed to SendRequest with the handler and matched against msg.what, so the handler can pick
	 * out this request's reply.
	 */
	private static final int GET_RULE_CONTACT_US_ACTION = 16;
	private WebView mWebView;
	private LinearLayout layoutDetail;
	private TextView tvVersion;
	private LinearLayout bgLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		initControl();
		initData();
		initView();
		sendGetContactUs();
	}

	private void initControl() {

	}

	private void initData() {

	}

	private void initView() {
		bgLayout = (LinearLayout) findViewById(R.id.content_layout);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		ImageView ivNav = (ImageView) findViewById(R.id.iv_nav);
		ivNav.setOnClickListener(this);

		tvVersion = (TextView) findViewById(R.id.tv_version);
		// An empty name, which is what a failed lookup returns, leaves the label as the layout set
		// it.
		String versionName = getVersionName();
		if (!TextUtils.isEmpty(versionName)) {
			tvVersion.setText("版本：" + getVersionName());
		}

		layoutDetail = (LinearLayout) findViewById(R.id.content_detail);
		// If the WebView cannot be built, the screen closes instead of staying open with nowhere
		// to show the page.
		try {
			initWebView();
		} catch (Exception e) {
			e.printStackTrace();
			defaultFinish();
		}
	}

	private void initWebView() {
		mWebView = new WebView(this);
		layoutDetail.addView(mWebView);
		WebSettings ws = mWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setDefaultTextEncodingName("utf-8");
		// With no cache, each visit loads the server's current text.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setLoadsImagesAutomatically(true);
	}

	private void sendGetContactUs() {
		SendRequest.sendGetRuleContactUsRequest(handler,
				GET_RULE_CONTACT_US_ACTION);
	}

	private void handleGetContactUsResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showShortToast(R.string.common_tips_cannot_connect_server);
			return;
		} else {
			RuleContent rc = JsonResult.parseGetRuleContentResult(result);
			if (rc == null) {
				showShortToast(R.string.get_rule_failed);
				return;
			}

			// Empty base and history URLs; the HTML string is loaded directly as UTF-8 text.
			mWebView.loadDataWithBaseURL("", rc.getContent(), "text/html",
					"utf-8", "");
			mWebView.setEnabled(false);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_RULE_CONTACT_US_ACTION:
				// A null payload becomes an empty string, which handleGetContactUsResult treats as
				// a failed connection.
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
			// A tap while the activity is already finishing is ignored, so the exit runs only
			// once.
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
	public void finish() {
		super.finish();
		// Any call to finish on this activity gets the slide-right transition, whichever path led
		// to it.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public String getVersionName() {
		String versionName;
		try {
			// ---get the package info---
			PackageManager manager = getPackageManager();
			// Flags 0 asks for basic package info only; any exception makes the method return an
			// empty string rather than null.
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			versionName = "";
			e.printStackTrace();
		}
		return versionName;
	}
}
