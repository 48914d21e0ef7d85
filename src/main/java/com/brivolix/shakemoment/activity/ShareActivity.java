package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.bean.InviteBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.ShareUtil;

/**
 * 推荐给好友：通过短信或邮件把应用推荐给好友，推荐内容带有自己的邀请码(interact/invite)；
 * 每次推荐先登记(interact/inviteshare，type 1短信、2邮件)，成功后打开短信或邮件编辑界面。
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ShareActivity";

	/** 获取邀请码 */
	private static final int GET_INVITE_ACTION = 1212;
	/** 登记推荐 */
	private static final int INVITE_SHARE_ACTION = 1010;

	/** 推荐方式：短信 */
	private static final int SHARE_TYPE_SMS = 1;
	/** 推荐方式：邮件 */
	private static final int SHARE_TYPE_EMAIL = 2;

	private ImageView ivBack;
	private LinearLayout bgLayout;
	private TextView tvShareContent;
	private Button btnShareSms;
	private Button btnShareEmail;

	private String user_id;
	private String inviteCode;
	/** 正在登记的推荐方式 */
	private int shareType = SHARE_TYPE_SMS;
	private boolean isSharing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		initView();
		SendRequest.sendInviteRequest(handler, GET_INVITE_ACTION, user_id);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
		tvShareContent = (TextView) findViewById(R.id.tv_share_content);
		btnShareSms = (Button) findViewById(R.id.btn_share_sms);
		btnShareSms.setOnClickListener(this);
		btnShareEmail = (Button) findViewById(R.id.btn_share_email);
		btnShareEmail.setOnClickListener(this);
		tvShareContent.setText(getShareContent());
	}

	/**
	 * 推荐内容(有邀请码时带上邀请码)
	 */
	private String getShareContent() {
		if (TextUtils.isEmpty(inviteCode)) {
			return getString(R.string.share_content_no_code);
		}
		return getString(R.string.share_content, inviteCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (!(this instanceof Activity && isFinishing())) {
				animFinish();
			}
			break;
		case R.id.btn_share_sms:
			sendInviteShareRequest(SHARE_TYPE_SMS);
			break;
		case R.id.btn_share_email:
			sendInviteShareRequest(SHARE_TYPE_EMAIL);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!(this instanceof Activity && isFinishing())) {
				animFinish();
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 登记推荐
	 * @param type 推荐方式
	 */
	private void sendInviteShareRequest(int type) {
		if (isSharing) {
			return;
		}
		isSharing = true;
		shareType = type;
		showProgressDialog(R.string.common_prompt, R.string.share_ing, null);
		SendRequest.sendInviteShareRequest(handler, INVITE_SHARE_ACTION, user_id, type);
	}

	private void handleGetInviteResult(String result) {
		if (TextUtils.isEmpty(result)) {
			LogCat.e(TAG, "#! handleGetInviteResult: empty");
			return;
		}
		InviteBean ib = JsonResult.parseGetInviteResult(result);
		if (ib != null && ib.getResult() == 0 && !TextUtils.isEmpty(ib.getCode())) {
			inviteCode = ib.getCode();
			tvShareContent.setText(getShareContent());
		} else {
			LogCat.e(TAG, "#! handleGetInviteResult: no code");
		}
	}

	/**
	 * 登记推荐的结果：成功后打开短信或邮件
	 */
	private void handleInviteShareResult(String result) {
		isSharing = false;
		if (TextUtils.isEmpty(result)) {
			showPromptPopupWindow(bgLayout, res.getString(R.string.common_tips_cannot_connect_server));
			return;
		}
		if (JsonResult.parseGeneralResult(result) != 0) {
			showPromptPopupWindow(bgLayout, res.getString(R.string.share_failed));
			return;
		}
		if (shareType == SHARE_TYPE_EMAIL) {
			ShareUtil.sendEmail(mContext, null, res.getString(R.string.share_email_subject), getShareContent(), null);
		} else {
			ShareUtil.sendSMS(mContext, getShareContent());
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.obj != null ? msg.obj.toString() : "";
			switch (msg.what) {
			case GET_INVITE_ACTION:
				handleGetInviteResult(result);
				break;
			case INVITE_SHARE_ACTION:
				closeDialog();
				handleInviteShareResult(result);
				break;
			default:
				break;
			}
		}
	};
}
