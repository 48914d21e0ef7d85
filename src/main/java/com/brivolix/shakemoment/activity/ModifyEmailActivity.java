/*
 * Lets the user change the email address on their profile by sending a full profile-update
 * request. onCreate reads the user id from shared preferences and the current email from the
 * launching intent, and pre-fills the input with that email. A save tap runs saveEmail, which
 * validates the text, starts ModifyUserProfileTask and shows a progress dialog that cannot be
 * cancelled. The reply comes back to handler under MODIFY_SUBMIT_ACTION.
 * handleUserProfileModifyRequest turns it into a prompt, and on success it also marks
 * CompleteUserInfoActivity for refresh and finishes after a short delay.
 */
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

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseMenuActivity;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.network.ModifyUserProfileTask;
import com.brivolix.shakemoment.utils.MailCheckUtil;
import com.brivolix.shakemoment.utils.Utility;

public class ModifyEmailActivity extends BaseMenuActivity implements
		View.OnClickListener {

	private static final String TAG = "ModifyEmailActivity";
	private LinearLayout bgLayout;
	private ImageView ivBack;
	private EditText etEmail;
	private Button btnSave;
	private String user_id;
	/**
	 * initControl replaces this with the intent's "email" extra, and saveEmail compares against it
	 * to reject an unchanged address.
	 */
	private String email = "";

	/**
	 * Result code from JsonResult.parseGeneralResult that counts as a successful update.
	 */
	private static final int MODIFTY_SUCCESS = 0; // 修改成功
	/**
	 * The what value that handler matches to route the task's reply to
	 * handleUserProfileModifyRequest.
	 */
	private static final int MODIFY_SUBMIT_ACTION = 3010;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_email);
		user_id = shakeMoment_spref.getString("SP_USER_ID", "");
		initControl();
		initData();
		initView();
	}

	private void initControl() {
		email = getIntent().getStringExtra("email");
	}

	private void initData() {
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		etEmail = (EditText) findViewById(R.id.et_email);
		if (!TextUtils.isEmpty(email)) {
			etEmail.setText(email);
			// Puts the cursor after the pre-filled address so typing continues at its end.
			etEmail.setSelection(email.length());
		}

		btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);
		bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
		bgLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_layout:
			hideKeyboard(etEmail);
			break;
		case R.id.iv_back:
			// If the activity is already finishing, the tap does nothing, so the exit animation is
			// not started twice.
			if (this instanceof Activity && isFinishing()) {
			} else {
				animFinish();
			}
			break;
		case R.id.btn_save:
			hideKeyboard(etEmail);
			saveEmail();
			break;
		default:
			break;
		}
	}

	private void saveEmail() {
		// Trimmed, so an input of only spaces is reported as empty rather than as a bad format.
		String emailTxt = etEmail.getText().toString().trim();
		if (TextUtils.isEmpty(emailTxt)) {
			showPromptPopupWindow(bgLayout, "邮箱不能为空");
		} else if (!MailCheckUtil.checkMail(emailTxt)) {
			showPromptPopupWindow(bgLayout, "输入的邮箱格式错误");
		} else if (email.equals(emailTxt)) {
			showPromptPopupWindow(bgLayout, "请更改邮箱地址后再保存");
		} else {
			String nickName = shakeMoment_spref.getString(
					"SP_USER_NICK_NAME", "");
			int genderId = shakeMoment_spref.getInt("SP_USER_GENDER_ID", -1);
			String mt = shakeMoment_spref.getString("mobilephone", "");
			// The update sends the whole profile, not just the email: the stored nickname, the
			// gender id (-1 if none is stored), an empty sixth field, the new email and the stored
			// phone number.
			new ModifyUserProfileTask(mContext, Utility.getApiSign(
					"YOUR_API_SIGN_KEY", ""), String.valueOf(user_id),
					nickName, String.valueOf(genderId), "", emailTxt, mt, handler, MODIFY_SUBMIT_ACTION)
					.execute();
			showProgressDialogNotCancel(R.string.common_prompt,
					res.getString(R.string.common_tips_save_ing), null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false while finishing leaves the back key unhandled instead of starting
			// another finish.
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
			// Any message closes the progress dialog opened in saveEmail before its result is
			// handled.
			closeDialog();
			switch (msg.what) {
			case MODIFY_SUBMIT_ACTION:
				String content = "";
				// A null payload becomes "", which handleUserProfileModifyRequest reports as no
				// server connection.
				if (msg.obj != null) {
					content = msg.obj.toString();
				}
				handleUserProfileModifyRequest(content);
				break;
			default:
				break;
			}
		}
	};

	private void handleUserProfileModifyRequest(String result) {
		if (TextUtils.isEmpty(result)) {
			showPromptPopupWindow(bgLayout,
					getString(R.string.common_tips_cannot_connect_server));
		} else {
			int resultMode = JsonResult.parseGeneralResult(result);
			switch (resultMode) {
			case MODIFTY_SUCCESS:
				showPromptPopupWindow(bgLayout,
						getString(R.string.common_tips_save_success));
				CompleteUserInfoActivity.isNeedRefresh = true;
				// The 750 ms delay keeps the success prompt on screen briefly before the activity
				// closes.
				bgLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						animFinish();
					}
				}, 750L);
				break;
			case 10007:	//昵称已存在
				showPromptPopupWindow(bgLayout,
						getString(R.string.nickname_exist));
				break;
			default:
				showPromptPopupWindow(bgLayout,
						getString(R.string.common_tips_save_failed));
				break;
			}
		}
	}
}
