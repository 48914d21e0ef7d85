/*
 * Runs the password-reset screen. It prefills the phone field from the "mobilephone" entry that
 * registration stores in "userinfo", requests a verification code through MemberService, and
 * submits the new password together with the code. Code requests use an anonymous listener that
 * starts a 60-second TimeCount to lock the request button. The password submission passes the
 * activity itself as the listener, so beginInvoke shows a progress dialog and the complete, fail
 * and cancel callbacks each dismiss it. Both failure handlers show the given reason only when the
 * exception message is "system_error", and a generic connection error otherwise.
 */
package com.gl.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.common.GlProgressDialog;
import com.gl.entry.OperationResult;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.view.DialogUtility;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

/**
 * 用来找回密码的界面
 */
public class ResetPasswordFragment extends BaseGlActivity implements
        InvokeListener<OperationResult> {

    private Button btn_sumbit_verifycode = null; // 获取验证码

    private Button btn_modify_password;

    private EditText mPhoneNumEdit;

    private TimeCount task = null; // 60s倒计时类

    /**
     * These fields hold the last entered values. phoneNum is written trimmed by receiveVerifycode
     * and untrimmed by modifyNewPassword.
     */
    private String phoneNum;

    private String newPassword;

    private String verifyCode;

    private String verifyPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reset_password);

        initView();

        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.top_bar_title)).setText("找回密码");

        btn_sumbit_verifycode = (Button) findViewById(R.id.sumbit_receive_code);
        btn_sumbit_verifycode.setOnClickListener(this);

        btn_modify_password = (Button) findViewById(R.id.modify_password_button_submit);
        btn_modify_password.setOnClickListener(this);

        mPhoneNumEdit = (EditText) findViewById(R.id.phone_number);
        // Reads the number saved by a successful registration; the empty default leaves the field
        // blank.
        String loginNum = getSharedPreferences("userinfo", MODE_PRIVATE)
                .getString("mobilephone", "");
        if (!TextUtils.isEmpty(loginNum)) {
            mPhoneNumEdit.setText(loginNum);
        }
    }

    private void initData() {
        // 60000 ms with 1000 ms ticks. It is built after initView, so the button it updates has
        // already been looked up.
        task = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The same reset also runs in onPause, so it happens twice when the activity pauses before
        // it is destroyed.
        task.onFinish();
        task.cancel();
    }

    @Override
    protected void onPause() {
        // Resetting on pause means that leaving the screen, even briefly, ends the countdown and
        // re-enables the code button at once.
        super.onPause();
        task.onFinish(); // 使其中的按钮变为可点击状态
        task.cancel(); // 取消任务
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.sumbit_receive_code: // 获取验证码
                receiveVerifycode();
                break;
            case R.id.modify_password_button_submit: // 提交修改的密码
                modifyNewPassword();
                break;
        }

    }

    /**
     * method of "receiveVerifycode", receive verifycode
     */
    private void receiveVerifycode() {
        phoneNum = mPhoneNumEdit.getText().toString().trim();
        // Only emptiness is checked here; there is no length check.
        if (TextUtils.isEmpty(phoneNum)) {
            DialogUtility.alert(this,
                    getResources().getString(R.string.label_common_alert),
                    getResources().getString(
                            R.string.validation_message_mobile_empty),
                    getResources().getString(R.string.label_common_ok));
        } else {
            MemberService service = new MemberServiceImplement();
            // beginInvoke starts the countdown when the request is made; unlike registration,
            // failInvoke here does not stop it.
            service.gainVerifyCode(new InvokeListener<OperationResult>() {

                @Override
                public void beginInvoke() {
                    task.start(); // 开始60s倒计时
                }

                @Override
                public void cancelInvoke() {
                }

                @Override
                public void completeInvoke(OperationResult result) {
                    // The description is shown whatever the result, success or rejection alike.
                    Toast.makeText(ResetPasswordFragment.this,
                            result.getDescription(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void failInvoke(Exception e, String reason) {
                    // The literal comes first, so a null message falls into the connection-error
                    // branch; only "system_error" shows the reason that was passed in.
                    if (!"system_error".equals(e.getMessage()))
                    {
                        Toast.makeText(
                                ResetPasswordFragment.this,
                                getResources().getString(
                                        R.string.label_common_connect_error),
                                Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(ResetPasswordFragment.this, reason,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }, phoneNum);
        }
    }

    /**
     * method of "modifyNewPassword", modify the password
     */
    private void modifyNewPassword() {
        // Not trimmed, so any spaces around the number are sent as typed.
        phoneNum = mPhoneNumEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            DialogUtility.alert(this,
                    getResources().getString(R.string.label_common_alert),
                    getResources().getString(
                            R.string.validation_message_mobile_empty),
                    getResources().getString(R.string.label_common_ok));
        } else {
            verifyCode = ((EditText) findViewById(R.id.verify_code)).getText()
                    .toString();
            // Checks cascade in the order phone, code, new password, confirmation, match; the
            // first failure shows a dialog and nothing is sent.
            if (TextUtils.isEmpty(verifyCode)) {
                DialogUtility.alert(this,
                        getResources().getString(R.string.label_common_alert),
                        getResources().getString(
                                R.string.validation_message_verifycode_empty),
                        getResources().getString(R.string.label_common_ok));
            } else {
                EditText et_newPassword = (EditText) findViewById(R.id.modify_password_new_password);
                EditText et_verifypassword = (EditText) findViewById(R.id.modify_password_verify_password);

                newPassword = et_newPassword.getText().toString().trim();
                verifyPassword = et_verifypassword.getText().toString().trim();
                if (TextUtils.isEmpty(newPassword)) {
                    DialogUtility
                            .alert(this,
                                    getResources().getString(
                                            R.string.label_common_alert),
                                    getResources()
                                            .getString(
                                                    R.string.validation_message_new_password_empty),
                                    getResources().getString(
                                            R.string.label_common_ok));

                    et_newPassword.requestFocus();
                } else if (TextUtils.isEmpty(verifyPassword)) {
                    DialogUtility
                            .alert(this,
                                    getResources().getString(
                                            R.string.label_common_alert),
                                    getResources()
                                            .getString(
                                                    R.string.validation_message_verify_password_empty),
                                    getResources().getString(
                                            R.string.label_common_ok));

                    et_verifypassword.requestFocus();
                } else if (!newPassword.equals(verifyPassword)) {
                    DialogUtility.alert(
                            this,
                            getResources().getString(
                                    R.string.label_common_alert),
                            getResources().getString(
                                    R.string.validation_message_verify_password_mismatch),
                            getResources().getString(R.string.label_common_ok));

                    et_verifypassword.requestFocus();
                } else {
                    // Passes this activity as the listener, so the progress dialog and result
                    // handling come from the InvokeListener methods below.
                    MemberService service = new MemberServiceImplement();
                    service.modifyNewPassword(this, phoneNum, verifyCode,
                            newPassword);
                }
            }
        }
    }

    /**
     * @see com.gl.webservice.InvokeListener#beginInvoke()
     */
    @Override
    public void beginInvoke() {
        // Used only for the password submission; code requests have their own listener.
        GlProgressDialog.showProgressDialog(this);
    }

    /**
     * @see com.gl.webservice.InvokeListener#completeInvoke(java.lang.Object)
     */
    @Override
    public void completeInvoke(OperationResult result) {
        // The screen closes after the description is shown, whatever result the server returned.
        GlProgressDialog.cancelProgressDialog();
        Toast.makeText(ResetPasswordFragment.this, result.getDescription(),
                Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * @see com.gl.webservice.InvokeListener#failInvoke(java.lang.Exception,
     *      java.lang.String)
     */
    @Override
    public void failInvoke(Exception e, String reason) {
        GlProgressDialog.cancelProgressDialog();
        // Same split as the code-request failure, but with short toasts and the dialog dismissed
        // first.
        if (!"system_error".equals(e.getMessage()))
        {
            Toast.makeText(ResetPasswordFragment.this, getResources()
                    .getString(R.string.label_common_connect_error),
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(ResetPasswordFragment.this, reason,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @see com.gl.webservice.InvokeListener#cancelInvoke()
     */
    @Override
    public void cancelInvoke() {
        // Cancelling only dismisses the dialog, and the screen stays open.
        GlProgressDialog.cancelProgressDialog();
    }

    /**
     * Same countdown as in registration: each tick locks the button and shows the seconds left,
     * and onFinish unlocks it and restores the label.
     */
    private class TimeCount extends CountDownTimer {

        /**
         * method of "TimeCount"
         * 
         * @param millisInFuture
         *            表示以毫秒为单位 倒计时的总数
         * @param countDownInterval
         *            表示 间隔 多少毫秒 调用一次 onTick 方法
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_sumbit_verifycode.setClickable(true);
            btn_sumbit_verifycode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_sumbit_verifycode.setClickable(false);
            // For example, 30900 ms remaining shows "30秒".
            btn_sumbit_verifycode
                    .setText(millisUntilFinished / 1000 + "秒");

        }

    }
}
