/*
 * Shows a share text passed in by the launching intent and, when the submit button is pressed,
 * posts it to one of three services chosen by an integer mode: WeChat moments, Sina Weibo or
 * Tencent Weibo. onCreate reads the intent extras and the stored Sina token, and registers the
 * WeChat API, before building the views, so the title and the detail text depend on that data.
 * share() dispatches on the mode and each branch posts the detail label's current text. The Sina
 * and Tencent branches first check for a stored token and show a failure toast if there is none.
 */
package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.StatusList;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.sina.mb.AccessTokenKeeper;

public class WeiBoShareDetailActivity extends BaseActivity implements View.OnClickListener  {
	private static final String TAG = "WeiBoShareDetailActivity";
	
	/** 微信API */
	private IWXAPI mWxapi;

	private ImageView ivBack;
	private TextView tvDetail;
	private Button btnSubmit;
	private TextView tvTitle;
	
	private String shareDetail = "";
	/**
	 * Target service: 0 WeChat moments, 1 Sina Weibo, 2 Tencent Weibo; any other value, including
	 * the -1 default, leaves the layout's title unchanged and makes the submit button do nothing.
	 */
	private int share_mode = -1;
	/**
	 * Intent extra keys read in initData: SHARE_LINK carries the text, SHARE_MODE the target
	 * service number.
	 */
	public static final String SHARE_LINK = "SHARE_LINK";
	public static final String SHARE_MODE = "SHARE_MODE";
	
	/**
	 * Created afresh on each Sina share.
	 */
	private StatusesAPI mStatusesAPI;
	
	private Oauth2AccessToken mAccessToken;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_detail);
		// Order matters: initData must fill shareDetail and share_mode before initView uses them
		// for the detail text and the title.
		initControl();
		initData();
		initView();
	}
	
	private void initControl() {
		
	}

	private void initData() {
		// getStringExtra returns null when SHARE_LINK is absent, replacing the empty default; the
		// TextUtils.isEmpty check in initView covers both null and empty.
		shareDetail = getIntent().getStringExtra(SHARE_LINK);
		share_mode = getIntent().getIntExtra(SHARE_MODE,-1);
		
		// 读取Token。
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		
		// The false argument turns WeChat signature checking off; registering the app id here in
		// onCreate is what shareToWX relies on.
		mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
	    mWxapi.registerApp("YOUR_WX_APP_ID");
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvDetail = (TextView) findViewById(R.id.tv_detail);
		if(!TextUtils.isEmpty(shareDetail)){
			// The shown and shared text is the title string followed by the link; when shareDetail
			// is empty the layout's own text stays, and that is what gets shared.
			tvDetail.setText(res.getString(R.string.weibo_share_detail_title) + shareDetail);
		}
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		if(share_mode == 0) {
			tvTitle.setText("朋友圈");
		}else if(share_mode == 1) {
			tvTitle.setText("新浪微博");
		}else if(share_mode == 2) {
			tvTitle.setText("腾讯微博");
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back key: if the activity is already finishing, returns false so the key is not
		// consumed; otherwise closes with animFinish and consumes the event, while other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this instanceof Activity && isFinishing()) {
				return false;
			}
			animFinish();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Skips a second close when the activity is already finishing, e.g. after a double
			// tap.
			if (this instanceof Activity && isFinishing()) {
				break;
			}
			animFinish();
			break;
		case R.id.btn_submit:
			share();
			break;
		default:
			break;
		}
	}
	
	
	///*****************************************************************************/
	
	/**
	 * @Description: 分享
	 * 
	 */
	private void share() {
		switch (share_mode) {
		case 0:
			shareToWX();
			break;
		case 1:
			updateToSinaWeibo();
			break;
		case 2:
			sendMsgToTencentWeibo();
			break;
		// Unknown modes share nothing and give no feedback.
		default:
			break;
		}
	}
	
	//***************************************微信********************************************
	
	/**
	 * @Description: 分享到微信
	 * 
	 */
	private void shareToWX() {
		WXTextObject textObj = new WXTextObject();
        // Both the text object and the description take the label's full text, title prefix
        // included.
        textObj.text = tvDetail.getText().toString();
        
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = tvDetail.getText().toString();
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "text" followed by the millisecond clock, so each request gets
        // its own tag.
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;//发送到微信朋友圈
        mWxapi.sendReq(req);
        LogCat.i(TAG, "# send to wei xin ");
	}
	
	//***************************************微博********************************************
	
	/**
	 * @Description: 分享到新浪微博
	 * 
	 */
    private void updateToSinaWeibo() {
        // Needs a valid token read in initData; otherwise it logs and shows the
        // identification-failure toast without contacting Sina.
        if (mAccessToken.isSessionValid()) {
			mStatusesAPI = new StatusesAPI(mAccessToken);
			// The reply arrives asynchronously in mListener.
			mStatusesAPI.update(tvDetail.getText().toString(), null, null,mListener);
		} else {
			LogCat.e(TAG,"#! updateToSinaWeibo()--->!mAccessToken.isSessionValid()");
			showShortToast(R.string.weibo_identifying_fail);
		}
	}
    
    /**
     * Handles Sina replies, telling them apart by the leading JSON key of the body rather than by
     * parsing it in full.
     */
    private RequestListener mListener = new RequestListener() {
		
		@Override
		public void onWeiboException(WeiboException e) {
			LogCat.e(TAG,e.getMessage());
			// ErrorInfo.parse reads the exception message as the error body, and the toast shows
			// its string form.
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			Toast.makeText(WeiBoShareDetailActivity.this, info.toString(), Toast.LENGTH_LONG).show();
			
		}
		
		@Override
		public void onComplete(String response) {
			// Empty or null responses are ignored, with no toast.
			if (!TextUtils.isEmpty(response)) {
				LogCat.i(TAG,response);
		    	// A body starting with {"statuses" is a list of posts; a toast with its count
		    	// appears only if total_number is above zero.
		    	if (response.startsWith("{\"statuses\"")) {
		    		StatusList statuses = StatusList.parse(response);
					if (statuses != null && statuses.total_number > 0) {
						Toast.makeText(
								WeiBoShareDetailActivity.this,
								"获取微博信息流成功, 条数: "+statuses.statusList.size(),
								Toast.LENGTH_LONG).show();
					}
		        } else if (response.startsWith("{\"created_at\"")) {
					// A body starting with {"created_at" is taken as the newly posted status:
					// success toast, then the screen closes.
					Toast.makeText(WeiBoShareDetailActivity.this, R.string.share_to_weibo_success, Toast.LENGTH_LONG).show();
					animFinish();
				} else {
		            // Any other body is shown raw.
		            Toast.makeText(WeiBoShareDetailActivity.this, response, Toast.LENGTH_LONG).show();
		        }
		    }
		}
	};
	
	/**
	 * @Description: 分享到腾讯微博
	 * 
	 */
	private String accessToken;
	private AccountModel accountModel;
	private Location mLocation;
    /**
     * Posts the label text to Tencent Weibo with the token that authorize() stored, so it must
     * only run after authorize() returns true, as sendMsgToTencentWeibo ensures.
     */
    private void sendMsgToWeiBo() {
        accountModel = new AccountModel(accessToken);
        WeiboAPI weiboAPI = new WeiboAPI(accountModel);
        String content = tvDetail.getText().toString();
        double longitude = 0f;
        double latitude = 0f;
        // On the first call mLocation is null, so it is fetched and kept but this post still sends
        // 0 and 0; later calls send the stored longitude and latitude.
        if(mLocation == null) {
        	mLocation = Util.getLocation(mContext);
        }else {
        	longitude = mLocation.getLongitude();
        	latitude = mLocation.getLatitude();
        }
        // Reports only success or failure; other details of the ModelResult are not shown.
        HttpCallback mCallback = new HttpCallback() {
            @Override
            public void onResult(Object object) {
                ModelResult result = (ModelResult) object;
                if (result.isSuccess()) {
                	showShortToast(R.string.errcode_success);
                } else {
                	showShortToast(R.string.errcode_fail);
                }
            }
        };
        weiboAPI.addWeibo(mContext, content, "json", longitude, latitude, 0, 0, mCallback, null,
                4);
    }
    private boolean authorize() {
        // Reads the token saved under ACCESS_TOKEN; null or empty means not authorized.
        accessToken = Util.getSharePersistent(getApplicationContext(), "ACCESS_TOKEN");
        if (accessToken != null && !accessToken.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    private void sendMsgToTencentWeibo() {
        if (authorize()) {
        	sendMsgToWeiBo();
        }else {
			showShortToast(R.string.weibo_identifying_fail);
		}
    }
	
	private String buildTransaction(final String type) {
        // The ternary binds before the concatenation: null gives the millisecond time alone,
        // otherwise the type is prefixed, e.g. type "text" and time 123 give "text123".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }
}
