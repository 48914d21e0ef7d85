/*
 * Drives a phone-number registration screen: it prefills the number from the device line when one
 * is available, requests an SMS verification code through MemberService, and then posts the
 * registration through SendRequest with a Handler as the callback. The code request starts a
 * 60-second TimeCount that locks the code button and shows the seconds left, and a failed request
 * resets it. Registration replies arrive as REGISTER_ACTION messages on the handler, which passes
 * the raw text to handleRegisterResult. On code 0 that method signs the member into the session,
 * saves the number under "mobilephone" in the "userinfo" preferences and finishes with RESULT_OK;
 * other codes map to toasts.
 */
package com.gl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.base.utility.StringUtil;
import com.gl.common.MemberSession;
import com.gl.common.Tools;
import com.gl.entry.MemberEntry;
import com.gl.entry.OperationResult;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.view.DialogUtility;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.MyApplication;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;

public class RegisterFragment extends BaseGlActivity {

    /**
     * Result code from JsonResult.getRegisterResult that means success; the server error codes are
     * matched as literals in handleRegisterResult.
     */
    private static final int REGISTER_SUCCESS = 0;

    /**
     * The "what" value given to SendRequest.sendRegisterRequest, so the handler can pick out the
     * registration reply.
     */
    private static final int REGISTER_ACTION = 1020;

    private Button btn_gain_code = null;

    private Button btn_register = null;

    private EditText et_register_phone = null;

    private EditText et_verifycode = null;

    private EditText et_password = null;

    private EditText et_inivitenum = null;

    /**
     * Countdown built in initData; it starts when a code request begins and is stopped when that
     * request fails and in onDestroy.
     */
    private TimeCount task = null;

    /**
     * Set in getVerifyCode. On success this value, not the phone field's current text, is what
     * gets saved to the session and preferences.
     */
    private String registerPhone = null;

    /**
     * Private "userinfo" preferences; the password reset screen reads "mobilephone" from this same
     * file.
     */
    private SharedPreferences pres = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_register);
        pres = getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        // initView must run before initData, because initData writes into the phone field that
        // initView looks up.
        initView();

        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.top_bar_title)).setText("用户注册");

        et_register_phone = (EditText) findViewById(R.id.register_num);
        et_inivitenum = (EditText) findViewById(R.id.inivite_num);
        et_password = (EditText) findViewById(R.id.pwd);
        et_verifycode = (EditText) findViewById(R.id.verifycode);

        btn_gain_code = (Button) findViewById(R.id.sumbit_receive_code);
        btn_gain_code.setOnClickListener(this);

        btn_register = (Button) findViewById(R.id.register);
        btn_register.setOnClickListener(this);

        findViewById(R.id.glagreement).setOnClickListener(this);
    }

    private void initData() {
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number may return null or an empty string, and TextUtils.isEmpty sends both to
        // the hint branch.
        String phoneNumber = tm.getLine1Number();

        if (TextUtils.isEmpty(phoneNumber)) {
            et_register_phone.setHint("请输入你的手机号码");
        } else {
            // A value longer than 11 characters keeps only its last 11; for example, a
            // 13-character value loses its first two.
            if (phoneNumber.length() > 11) {
                et_register_phone.setText(getCorrectNumber(phoneNumber));
            } else {
                et_register_phone.setText(phoneNumber);
            }
        }

        // A total of 60000 ms with a tick every 1000 ms, so the button shows the whole seconds
        // left, once a second, for one minute.
        task = new TimeCount(60000, 1000);
    }

    /**
     * method of "getCorrectNumber"
     * 
     * @param phoneNum
     *            the number of the phone
     * @return the currect number
     */
    private String getCorrectNumber(String phoneNum) {
        // Start index of the last 11 characters. The only caller passes strings longer than 11, so
        // start is at least 1; for example, length 14 gives start 3.
        int start = phoneNum.length() - 11;
        return phoneNum.substring(start, phoneNum.length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids other than the three below are ignored here after the base class has handled the
        // click.
        switch (v.getId()) {
            case R.id.sumbit_receive_code:
                getVerifyCode();
                break;
            case R.id.register: // 注册
                quickRegister();
                break;
            case R.id.glagreement:
                enterGlAgreement();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onFinish is called by hand to restore the button label and clickability, and cancel then
        // stops any further ticks.
        task.onFinish();
        task.cancel();
    }

    /**
     * method of "getVerifyCode", get the verifycode
     */
    private void getVerifyCode() {
        // Kept in a field rather than a local because handleRegisterResult later saves this value.
        registerPhone = et_register_phone.getText().toString().trim();
        if (TextUtils.isEmpty(registerPhone)) {
            DialogUtility.alert(this,
                    getResources().getString(R.string.label_common_alert),
                    getResources().getString(
                            R.string.validation_message_mobile_empty),
                    getResources().getString(R.string.label_common_ok));

            et_register_phone.requestFocus();
            return;
        } else if (registerPhone.length() != 11) {
            DialogUtility.alert(this,
                    getResources().getString(R.string.label_common_alert),
                    getResources().getString(
                            R.string.validation_message_mobile_validate),
                    getResources().getString(R.string.label_common_ok));

            et_register_phone.requestFocus();
            return;
        } else {
            MemberService service = new MemberServiceImplement();

            // beginInvoke starts the countdown as the request goes out; registerPhone is passed as
            // the argument after the listener.
            service.getRegisterVerifyCode(new InvokeListener<OperationResult>() {
                @Override
                public void beginInvoke() {
                    task.start();
                }

                @Override
                public void cancelInvoke() {
                }

                @Override
                public void completeInvoke(OperationResult result) {
                    // Only a result of "0" shows the description; any other result shows nothing
                    // and leaves the countdown running.
                    String my_result = result.getResult();
                    if (my_result.equals("0")) {
                        showLongToast(result.getDescription());
                    }
                }

                @Override
                public void failInvoke(Exception e, String reason) {
                    // On failure the countdown is stopped and the button restored at once so the
                    // user can retry, and then the reason is shown in a dialog.
                    task.onFinish();
                    task.cancel();
                    btn_gain_code.setClickable(true);
                    btn_gain_code.setText("获取验证码");
                    DialogUtility.alert(RegisterFragment.this, getResources()
                            .getString(R.string.label_common_alert), reason,
                            getResources()
                                    .getString(R.string.label_common_ok));
                }

            }, registerPhone);
        }
    }

    private void enterGlAgreement() {
        Intent intent = new Intent(this, GlToolsIntroActivity.class);
        // The value is put as a String extra, so the receiving activity has to read it as a
        // string.
        intent.putExtra("tooltype", "2");
        startActivity(intent);
    }

    /**
     * method of "quickRegister" 快速注册
     */
    private void quickRegister() {
        String regNum = et_register_phone.getText().toString().trim();
        String regPwd = et_password.getText().toString().trim();
        String verifyCode = et_verifycode.getText().toString().trim();
        String invitenum = et_inivitenum.getText().toString().trim();
        // An empty invite code is sent as null instead of as an empty string.
        if (TextUtils.isEmpty(invitenum)) {
            invitenum = null;
        }
        // Checks run in the order phone, password, password length, and the first failure focuses
        // its field and returns; the verification code is not checked and may be sent empty.
        if (TextUtils.isEmpty(regNum)) {
            DialogUtility.alert(
                    this,
                    getResources().getString(R.string.label_common_alert),
                    getResources().getString(
                            R.string.validation_message_user_name_empty),
                    getResources().getString(R.string.label_common_ok));

            et_register_phone.requestFocus();
            return;
        } else if (TextUtils.isEmpty(regPwd)) {
            DialogUtility.alert(this,
                    getResources().getString(R.string.label_common_alert),
                    getResources().getString(
                            R.string.validation_message_password_empty),
                    getResources().getString(R.string.label_common_ok));
            et_password.requestFocus();
            return;
        } else if (regPwd.length() < 6) {
            DialogUtility.alert(this,
                    getResources().getString(R.string.label_common_alert),
                    getResources().getString(
                            R.string.validation_message_password_validate),
                    getResources().getString(R.string.label_common_ok));
            et_password.requestFocus();
            return;
        }

        // 设置默认的值
        String nickName = "";
        // The default nickname is the last four characters of the number, so 13800001234 gives
        // "1234"; a number under four characters sends an empty nickname.
        if (regNum.length() >= 4) {
            nickName = regNum.substring(regNum.length() - 4, regNum.length());
        }
        // The request that follows passes the handler and REGISTER_ACTION so the reply returns
        // through handleMessage. It also sends "user_id" from the default preferences, which is
        // empty if unset, and a fixed "1".
        String deviceID = Tools.getDeviceId(this);

        // 向服务器发送注册的请求
        SendRequest.sendRegisterRequest(handler, REGISTER_ACTION, regNum,
                nickName, regPwd, verifyCode, invitenum, deviceID,
                PreferenceManager.getDefaultSharedPreferences(this).getString(
                        "user_id", ""), "1");
    }

    /**
     * method of "handleRegisterResult", process the register result
     * 
     * @param result
     *            the result of register
     */
    private void handleRegisterResult(String result) {
        // The handler passes an empty string when msg.obj is null, so an empty result is reported
        // as a failure to reach the server.
        if (TextUtils.isEmpty(result)) {
            showShortToast(R.string.common_tips_cannot_connect_server);
            return;
        }

        // Parses the reply into an int code: 0 is success, the listed 1000x codes each show a
        // specific toast, and any other code falls to default.
        int result_mode = JsonResult.getRegisterResult(result);
        LogCat.i("handleRegisterResult", "#! result_mode----> " + result_mode);
        switch (result_mode) {
            case REGISTER_SUCCESS: // 注册成功
            {
                // 获取注册信息
                MemberEntry memberEntry = JsonResult
                        .getRegisterMemberEntry(result);

                // The session is signed in before the member entry is set. The account stored is
                // registerPhone from the last code request.
                MemberSession session = MemberSession.getSession();
                session.signin();
                session.setCurrentMemberEntry(memberEntry);
                MemberSession.getSession().setMemberAccount(registerPhone);
                ((MyApplication) getApplication()).setMemberInfo(memberEntry);
                ((MyApplication) getApplication()).getServiceManager()
                        .startService();

                // A gift message, when present, is shown before the success toast.
                String giftInfo = memberEntry.getGiftInfo();
                if (!TextUtils.isEmpty(giftInfo)) {
                    showLongToast(giftInfo);
                }

                // commit writes synchronously on the UI thread; the number saved here is what
                // ResetPasswordFragment puts into its phone field.
                SharedPreferences.Editor editor = pres.edit();
                editor.putString("mobilephone", registerPhone);
                editor.commit();
                showLongToast(R.string.common_tips_register_success);
                // RESULT_OK tells the starting activity that registration succeeded before this
                // screen closes.
                setResult(Activity.RESULT_OK);
                finish();
            }

                break;
            case 10001: // 该手机号已经注册
            	showLongToast(R.string.username_exist);
                break;
            // 10003 and 10004 show the same message, which asks for a new code.
            case 10003:
                showLongToast(R.string.identify_code_error_reset_request);
                break;
            case 10004: // 验证码和手机号不匹配
                showLongToast(R.string.identify_code_error_reset_request);
                break;
            case 10007: // 生成的昵称或输入的昵称已存在
                showLongToast(R.string.nickname_exist);
                break;
            case 10008: // 邀请码不存在
                showLongToast(R.string.identity_code_not_exist);
                break;
            case 10011: // 输入的昵称格式错误
            	showLongToast("输入的昵称格式错误");
                break;
            default: // 注册失败
            {
                // Uses the server's message text when there is one, and a generic failure string
                // otherwise.
                String msg = JsonResult.getResultMsg(result);
                if (StringUtil.isNotEmpty(msg)) {
                	showShortToast(msg);
                } else {
                	showShortToast(R.string.common_tips_register_fail);
                }

            }
                break;
        }

    }

    /**
     * Countdown that locks the code button while it runs and unlocks it in onFinish; onFinish is
     * also called by hand to reset the button early.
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
            btn_gain_code.setClickable(true);
            btn_gain_code.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_gain_code.setClickable(false);
            // Whole seconds are shown, so 45500 ms remaining displays "45秒".
            btn_gain_code.setText(millisUntilFinished / 1000 + "秒");

        }

    }

    /**
     * Created as a field while the activity is constructed, so it is bound to the main looper and
     * handleRegisterResult's UI updates run on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String result = "";
            switch (msg.what) {
                case REGISTER_ACTION: // 注册action返回结果
                    // A null payload becomes an empty string, which handleRegisterResult reports
                    // as a connection failure.
                    result = (msg.obj != null) ? msg.obj.toString() : "";
                    handleRegisterResult(result);
                    break;
                // Any other what value is ignored.
                default:
                    break;
            }
        }

    };
}
