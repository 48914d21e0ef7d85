/*
 * Screen for changing the member's password. The original, new and confirmation fields are checked
 * in order, and the first failure shows an alert and focuses that field. Only when all checks pass
 * does MemberService send the change, with this activity receiving the callbacks. A progress
 * dialog covers the call, and a success result closes the screen.
 */
package com.gl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.common.SystemUtility;
import com.gl.entry.OperationResult;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.view.DialogUtility;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

// 修改密码
public class ChangePasswordActivity extends BaseGlActivity
	implements InvokeListener<OperationResult> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_password);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		((TextView)findViewById(R.id.top_bar_title)).setText("修改密码");
		((TextView)findViewById(R.id.submit_modify)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submit_modify:
			changePasswrod();
			break;
		}
	}
	
	/**
	 * The checks run in a fixed order and only the first failing one is reported. The fields are
	 * read as typed, without trimming.
	 */
	private void changePasswrod() {
		EditText originalPasswordText = (EditText) findViewById(R.id.setting_change_password_original_password);
		String originalPassword = originalPasswordText.getText().toString();
		EditText newPasswordkText = (EditText) findViewById(R.id.setting_change_password_new_password);
		String newPasswordk = newPasswordkText.getText().toString();
		EditText verifyPasswordkText = (EditText) findViewById(R.id.setting_change_password_verify_password);
		String verifyPasswordk = verifyPasswordkText.getText().toString();
		
		// 验证其密码格式
		SystemUtility.hideIM(verifyPasswordkText);
		if (TextUtils.isEmpty(originalPassword)) {
			DialogUtility.alert(ChangePasswordActivity.this,
							getResources().getString(
									R.string.label_common_alert), getResources()
									.getString(
											R.string.validation_message_original_password_empty),
							getResources().getString(R.string.label_common_ok));
			originalPasswordText.requestFocus();
		} else if (TextUtils.isEmpty(newPasswordk)) {
			DialogUtility
					.alert(ChangePasswordActivity.this,
							getResources().getString(
									R.string.label_common_alert), getResources()
									.getString(
											R.string.validation_message_new_password_empty),
							getResources().getString(R.string.label_common_ok));
			newPasswordkText.requestFocus();
	    } else if (newPasswordk.length() < 6) {
				DialogUtility
						.alert(ChangePasswordActivity.this,
								getResources().getString(
										R.string.label_common_alert),
								getResources()
										.getString(
												R.string.password_length_less_six),
								getResources()
										.getString(R.string.label_common_ok));
				newPasswordkText.requestFocus();
		} else if (TextUtils.isEmpty(verifyPasswordk)) {
			DialogUtility.alert(ChangePasswordActivity.this,
							getResources().getString(
									R.string.label_common_alert), getResources()
									.getString(
											R.string.validation_message_verify_password_empty),
							getResources().getString(R.string.label_common_ok));
			verifyPasswordkText.requestFocus();
		} else if (!newPasswordk.equals(verifyPasswordk)) {
			DialogUtility
					.alert(ChangePasswordActivity.this,
							getResources().getString(
									R.string.label_common_alert), getResources()
									.getString(
											R.string.validation_message_verify_password_mismatch),
							getResources().getString(R.string.label_common_ok));
			verifyPasswordkText.requestFocus();
		} else {
			// 发送修改密码请求
			MemberService memberService = new MemberServiceImplement();
			// The account is identified by the current member's vip sn, and both passwords are
			// sent as entered.
			memberService.changePassword(
					ChangePasswordActivity.this,
					com.gl.common.MemberSession.getSession()
							.getCurrentMemberEntry().getVipSn(),
					originalPassword, newPasswordk);
		}
	}

	@Override
	public void beginInvoke() {
		GlProgressDialog.showProgressDialog(this);		
	}

	@Override
	public void completeInvoke(OperationResult operationResult) {
		GlProgressDialog.cancelProgressDialog();
		
		// Only result "0" counts as success. Any other result shows the server's description and
		// keeps the form open.
		if("0".equals(operationResult.getResult())) {
			//成功
			Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.label_common_operation_success), Toast.LENGTH_LONG).show();
			finish();
		} else {
			//失败
			Toast.makeText(ChangePasswordActivity.this, operationResult.getDescription(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void failInvoke(Exception e, String message) {
		GlProgressDialog.cancelProgressDialog();
		
		// The exception message "system_error" shows the returned message. Anything else shows the
		// generic connection error.
		if (!"system_error".equals(e.getMessage())) {
			Toast.makeText(ChangePasswordActivity.this,
					getResources().getString(R.string.label_common_connect_error), Toast.LENGTH_LONG)
					.show();
			
		} else {
			Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void cancelInvoke() {
		// Cancelling only closes the progress dialog, so the form can be submitted again.
		GlProgressDialog.cancelProgressDialog();
	}
}
