package com.brivolix.shakemoment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseActivity;
import com.brivolix.shakemoment.bean.ContactsInfo;
import com.brivolix.shakemoment.bean.InviteBean;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;
import com.brivolix.shakemoment.utils.MailCheckUtil;
import com.brivolix.shakemoment.utils.ShareUtil;

/**
 * 邀请好友：邀请还不是会员的联系人(或手动输入的手机号)加入。
 * 先登记邀请(interact/invitefriend)，成功后打开短信，发送带有邀请码的邀请短信。
 * 邀请码由来源页面传入(DATA_CODE)，没有传入时向服务器获取(interact/invite)。
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "InviteActivity";

	/** 被邀请的联系人(ContactsInfo) */
	public static final String CONTACTS_INFO = "ContactsInfo";
	/** 邀请码 */
	public static final String DATA_CODE = "DATA_CODE";

	/** 获取邀请码 */
	private static final int GET_INVITE_ACTION = 1212;
	/** 登记短信邀请 */
	private static final int MSG_INVITE_ACTION = 1010;

	/** 该手机号已经注册 */
	private static final int RESULT_MOBILE_REGISTERED = 10001;

	private ImageView ivBack;
	private LinearLayout bgLayout;
	private TextView tvName;
	private EditText etMobile;
	private TextView tvInviteContent;
	private Button btnInvite;

	private String user_id;
	private ContactsInfo contactsInfo;
	private String inviteCode;
	/** 正在邀请的手机号 */
	private String invitingMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		initData();
		initView();
		if (TextUtils.isEmpty(inviteCode)) {
			sendGetInviteCodeRequest();
		}
	}

	private void initData() {
		contactsInfo = (ContactsInfo) getIntent().getSerializableExtra(CONTACTS_INFO);
		inviteCode = getIntent().getStringExtra(DATA_CODE);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
		bgLayout.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_name);
		etMobile = (EditText) findViewById(R.id.et_mobile);
		tvInviteContent = (TextView) findViewById(R.id.tv_invite_content);
		btnInvite = (Button) findViewById(R.id.btn_invite);
		btnInvite.setOnClickListener(this);

		if (contactsInfo != null) {
			String name = TextUtils.isEmpty(contactsInfo.getName()) ? contactsInfo.getMobile() : contactsInfo.getName();
			tvName.setText(getString(R.string.invite_contact_name, name));
			if (!TextUtils.isEmpty(contactsInfo.getMobile())) {
				etMobile.setText(contactsInfo.getMobile());
				etMobile.setSelection(contactsInfo.getMobile().length());
			}
		} else {
			tvName.setText(R.string.invite_input_mobile);
		}
		tvInviteContent.setText(getInviteContent());
	}

	/**
	 * 邀请短信内容(带邀请码)
	 */
	private String getInviteContent() {
		if (TextUtils.isEmpty(inviteCode)) {
			return getString(R.string.invite_sms_content_no_code);
		}
		return getString(R.string.invite_sms_content, inviteCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (!(this instanceof Activity && isFinishing())) {
				animFinish();
			}
			break;
		case R.id.bg_layout:
			hideKeyboard(etMobile);
			break;
		case R.id.btn_invite:
			hideKeyboard(etMobile);
			doInvite();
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
	 * 校验手机号后登记邀请
	 */
	private void doInvite() {
		String mobile = etMobile.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			showPromptPopupWindow(bgLayout, res.getString(R.string.validation_message_mobile_empty));
			return;
		}
		if (!MailCheckUtil.checkMobile(mobile)) {
			showPromptPopupWindow(bgLayout, res.getString(R.string.validation_message_mobile_validate));
			return;
		}
		if (mobile.equals(shakeMoment_spref.getString("mobilephone", ""))) {
			showPromptPopupWindow(bgLayout, res.getString(R.string.invite_not_self));
			return;
		}
		invitingMobile = mobile;
		showProgressDialog(R.string.common_prompt, R.string.common_tips_send_invite_ing, null);
		SendRequest.sendMsgInviteRequest(handler, MSG_INVITE_ACTION, user_id, mobile);
	}

	/**
	 * 获取邀请码
	 */
	private void sendGetInviteCodeRequest() {
		SendRequest.sendInviteRequest(handler, GET_INVITE_ACTION, user_id);
	}

	private void handleGetInviteResult(String result) {
		if (TextUtils.isEmpty(result)) {
			LogCat.e(TAG, "#! handleGetInviteResult: empty");
			return;
		}
		InviteBean ib = JsonResult.parseGetInviteResult(result);
		if (ib != null && ib.getResult() == 0 && !TextUtils.isEmpty(ib.getCode())) {
			inviteCode = ib.getCode();
			tvInviteContent.setText(getInviteContent());
		} else {
			LogCat.e(TAG, "#! handleGetInviteResult: no code");
		}
	}

	/**
	 * 登记邀请的结果：成功后打开短信发送邀请
	 */
	private void handleMsgInviteResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showPromptPopupWindow(bgLayout, res.getString(R.string.common_tips_cannot_connect_server));
			return;
		}
		switch (JsonResult.parseGeneralResult(result)) {
		case 0:
			showShortToast(R.string.invite_send_sms);
			ShareUtil.sendSMS(mContext, invitingMobile, getInviteContent());
			break;
		case RESULT_MOBILE_REGISTERED:
			showPromptPopupWindow(bgLayout, res.getString(R.string.invite_mobile_registered));
			break;
		default:
			showPromptPopupWindow(bgLayout, res.getString(R.string.common_tips_send_invite_failed));
			break;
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
			case MSG_INVITE_ACTION:
				closeDialog();
				handleMsgInviteResult(result);
				break;
			default:
				break;
			}
		}
	};
}
