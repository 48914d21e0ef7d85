/*
 * Runs the member login screen: it checks the number and password fields, sends them through
 * MemberLoginServiceImplement with this activity as the InvokeListener, and handles the begin,
 * complete, fail and cancel callbacks. On success it saves the number in the "userinfo"
 * preferences, fills MemberSession and the application's member info, and starts the service
 * manager. It then sends follow-up requests keyed on the member's othervipid, opens the screen
 * chosen by the ENTER_TAG extra, and finishes. The reply to the existence check arrives later as a
 * Handler message with code CHECK_SHIKE_GL_USER.
 */
package com.gl.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.base.utility.StringUtil;
import com.gl.common.GL2Act;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.common.SystemUtility;
import com.gl.common.Tools;
import com.gl.entry.MemberEntry;
import com.gl.entry.OperationResult;
import com.gl.implement.MemberLoginServiceImplement;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberLoginService;
import com.gl.service.MemberService;
import com.gl.view.DialogUtility;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.MyApplication;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.GameDiceActivity;
import com.brivolix.shakemoment.activity.GameScrapeActivity;
import com.brivolix.shakemoment.activity.GameSlotMachineActivity;
import com.brivolix.shakemoment.activity.InteractiveActivity;
import com.brivolix.shakemoment.activity.MyGiftActivity;
import com.brivolix.shakemoment.activity.RankActivity;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;
import com.brivolix.shakemoment.data.JsonResult;
import com.brivolix.shakemoment.data.SendRequest;

/**
 * @Description : 登陆页面
 */
public class LoginFragment extends BaseGlActivity implements
		InvokeListener<MemberEntry> {
	private EditText mLoginNumEdit;
	private EditText mLoginPwdEdit;
	/**
	 * Assigned in onCreate; completeInvoke and the listener in isGeiLeOldUser write through it, so
	 * it must be set before any login reply arrives.
	 */
	private SharedPreferences prefs = null;
	public static final String ENTER_TAG = "ENTER_TO_LOGIN";
	/**
	 * The target screen after login, read from the ENTER_TAG extra. The forward use of
	 * ENTER_DEFAULT compiles because that field is a static final constant.
	 */
	private int ENTER_MODE = ENTER_DEFAULT;
	public static final int ENTER_DEFAULT = -1;
	public static final int ENTER_USER_CENTER = 101;
	public static final int ENTER_RANK = 102;
	public static final int ENTER_MYGIFT = 103;
	public static final int ENTER_INTERACTIVE = 104;
	public static final int ENTER_EVENT = 105;
	public static final int ENTER_GAME_DICE = 110;
	public static final int ENTER_GAME_SLOT = 111;
	public static final int ENTER_GAME_SCRAPE = 112;

	/**
	 * The what code passed to SendRequest.sendCheakShikeGlUser and matched in handleMessage.
	 */
	private static final int CHECK_SHIKE_GL_USER = 2056;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		initView();
		prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
		// Prefills the number saved by the last successful completeInvoke; an empty value leaves
		// the field blank.
		String loginNum = prefs.getString("mobilephone", "");
		if (!TextUtils.isEmpty(loginNum)) {
			mLoginNumEdit.setText(loginNum);
		}
		ENTER_MODE = getIntent().getIntExtra(ENTER_TAG, ENTER_DEFAULT);
		// Only positive modes show the prompt, so the default of -1 opens the screen silently.
		if (ENTER_MODE > 0)
			Toast.makeText(LoginFragment.this, R.string.common_tips_login,
					Toast.LENGTH_LONG).show();

	}

	@Override
	protected void initView() {
		super.initView();
		TextView topBarTitle = (TextView) findViewById(R.id.top_bar_title);
		topBarTitle.setText("登录");
		mLoginNumEdit = (EditText) findViewById(R.id.login_num);
		mLoginPwdEdit = (EditText) findViewById(R.id.login_password);
		((Button) findViewById(R.id.submit_login)).setOnClickListener(this);
		((TextView) findViewById(R.id.submit_register))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.submit_register)).getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 下划线
		((TextView) findViewById(R.id.find_password)).setOnClickListener(this);
		((TextView) findViewById(R.id.find_password)).getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 下划线

	}



	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submit_login:
			submitLogin();
			break;
		case R.id.find_password:
			GL2Act.enterFindPassword(this);
			break;
		case R.id.submit_register:
			GL2Act.enterRegister(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child activity that finishes with RESULT_OK closes this screen, whatever requestCode
		// it was started with.
		switch (resultCode) {
		case RESULT_OK:
			finish();
			break;
		default:
			break;
		}
	}

	private void submitLogin() {
		if (validate()) {
			String loginNum = mLoginNumEdit.getText().toString().trim();
			String loginPassword = mLoginPwdEdit.getText().toString().trim();
			SystemUtility.hideIM(mLoginNumEdit);
			SystemUtility.hideIM(mLoginPwdEdit);

			// The call returns nothing; all outcomes reach this activity through beginInvoke,
			// completeInvoke, failInvoke or cancelInvoke below.
			MemberLoginService service = new MemberLoginServiceImplement(this);
			service.merchantLogin(loginNum, loginPassword,
					Tools.getDeviceId(this));
		}
	}

	/**
	 * Checks the number before the password, alerts and focuses the first empty field, and returns
	 * true only when both are non-empty.
	 */
	private boolean validate() {
		boolean flag = false;
		String userName = mLoginNumEdit.getText().toString();
		String password = mLoginPwdEdit.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			DialogUtility.alert(LoginFragment.this, getResources()
					.getString(R.string.label_common_alert), getResources()
					.getString(R.string.validation_message_user_name_empty),
					getResources().getString(R.string.label_common_ok));
			mLoginNumEdit.requestFocus();
		} else if (TextUtils.isEmpty(password)) {
			DialogUtility.alert(LoginFragment.this, getResources().getString(
					R.string.label_common_alert), getResources().getString(
					R.string.validation_message_password_empty), getResources()
					.getString(R.string.label_common_ok));
			mLoginPwdEdit.requestFocus();
		} else {
			flag = true;
		}

		return flag;
	}

	@Override
	public void beginInvoke() {
		GlProgressDialog.showProgressDialog(LoginFragment.this, "登录中,请稍后...");

	}

	@Override
	public void completeInvoke(MemberEntry memberEntry) {
		// 请求成功，修改本地缓存的登陆过用户的手机号
		GlProgressDialog.cancelProgressDialog();

		// The number is read from the field again, not from memberEntry, so the remembered value
		// and session account are the text as typed.
		String loginNum = this.mLoginNumEdit.getText().toString();
		String loginPassword = mLoginPwdEdit.getText().toString();

		// 记录用户名
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("mobilephone", loginNum);

		editor.commit();

		MemberSession session = MemberSession.getSession();
		session.signin();

		session.setCurrentMemberEntry(memberEntry);

		MemberSession.getSession().setMemberAccount(loginNum);
		((MyApplication) getApplication()).setMemberInfo(memberEntry);
		((MyApplication) getApplication()).getServiceManager().startService();

		// 没有外部会员ID时，获取并登记
		isGeiLeOldUser(memberEntry.getOthervipid(), memberEntry.getVipSn(),
				memberEntry.getVipAlias());
		String giftInfo = memberEntry.getGiftInfo();
		if(!TextUtils.isEmpty(giftInfo))
			showLongToast(giftInfo);
		// 检查是否在摇拍平台已经注册
		String ohterId = memberEntry.getOthervipid();
		// isGeiLeOldUser acts only when StringUtil.isEmpty(othervipid) holds, and this existence
		// check runs when isNotEmpty holds for the same id.
		if (StringUtil.isNotEmpty(ohterId)) {
			// The reply comes back as a CHECK_SHIKE_GL_USER message, possibly after finish below,
			// which is why handCheckShikeGlUser reads member data from the application and not
			// from the input fields.
			SendRequest.sendCheakShikeGlUser(handler, CHECK_SHIKE_GL_USER,
					ohterId, PreferenceManager.getDefaultSharedPreferences(this)
							.getString("user_id", ""), "1");
		}
		// With ENTER_DEFAULT or an unknown mode the switch opens nothing, so finish simply returns
		// the user to the previous screen.
		openActivityByEnterTAG();
		finish();
	}

	@Override
	public void failInvoke(Exception e, String reason) {
		GlProgressDialog.cancelProgressDialog();

		// The "network_error" reason maps to the cannot-connect string resource; any other reason
		// text is shown as it is.
		if (!reason.equals("network_error")) {
			showLongToast(reason);
		} else {
			showLongToast(R.string.common_tips_cannot_connect_server);
		}
	}

	@Override
	public void cancelInvoke() {
		GlProgressDialog.cancelProgressDialog();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stays empty when msg.obj is null, and handCheckShikeGlUser treats an empty result as
			// no reply.
			String result = "";
			switch (msg.what) {
			case CHECK_SHIKE_GL_USER:
				if (msg.obj != null)
					result = msg.obj.toString();
				handCheckShikeGlUser(result);
				break;
			}
		};
	};

	private void handCheckShikeGlUser(String result) {
		if (TextUtils.isEmpty(result))
			return;
		// Only a parsed value of 0 leads to the registration request; any other value ends the
		// method without action.
		int get_result = JsonResult.parseGetExisted(result);
		if (get_result == 0) {
			MemberEntry memberEntry = ((MyApplication) getApplication())
					.getMemberInfo();
			String u_id = memberEntry.getOthervipid();
			String loginNum = memberEntry.getMobilephone();
			String nick_name = memberEntry.getVipAlias();
			// Null fields become empty strings before the request is sent. The password argument
			// is empty here, unlike the one sent from isGeiLeOldUser.
			u_id = u_id == null ? "" : u_id;
			loginNum = loginNum == null ? "" : loginNum;
			nick_name = nick_name == null ? "" : nick_name;
			SendRequest
					.sendRegisterRequest(u_id, loginNum, nick_name, "",
							PreferenceManager.getDefaultSharedPreferences(this)
									.getString("user_id", ""), "1");

		}
	}

	private void openActivityByEnterTAG() {
		switch (ENTER_MODE) {
		case ENTER_USER_CENTER:
			openActivityClearTop(UserCenterAct.class);
			break;
		case ENTER_RANK:
			openActivityClearTop(RankActivity.class);
			break;
		case ENTER_MYGIFT:
			openActivityClearTop(MyGiftActivity.class);
			break;
		case ENTER_INTERACTIVE:
			openActivityClearTop(InteractiveActivity.class);
			break;
		case ENTER_EVENT:
			openActivityClearTop(EventAct.class);
			break;

		case ENTER_GAME_DICE:
			openActivityClearTop(GameDiceActivity.class);
			break;
		case ENTER_GAME_SLOT:
			openActivityClearTop(GameSlotMachineActivity.class);
			break;
		case ENTER_GAME_SCRAPE:
			openActivityClearTop(GameScrapeActivity.class);
			break;
		default:
			break;
		}
	}

	protected void openActivityClearTop(Class<?> pClass) {
		Intent intent = new Intent(this, pClass);
		// setFlags first replaces any existing flags. addFlags then adds NO_USER_ACTION, which
		// keeps onUserLeaveHint from firing on this activity during the switch. CLEAR_TOP removes
		// activities above an existing instance of the target.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 判断是否老用户:通过用户的会员SN去获取他的other vip id,如果获取到则处理对接关系
	 */
	private void isGeiLeOldUser(String othervipid, String vipSn,
			final String nickName) {
		// Runs only for a member without othervipid. The field values are captured as finals now
		// because the reply can arrive after completeInvoke has called finish.
		if (StringUtil.isEmpty(othervipid)) {
			final String loginNum = this.mLoginNumEdit.getText().toString();
			final String loginPwd = mLoginPwdEdit.getText().toString();
			MemberService memberService = new MemberServiceImplement();
			// 获取老用户的other vip id
			memberService.getGlOtherVipID(new InvokeListener<OperationResult>() {
				@Override
				public void failInvoke(Exception e, String reason) {
					LogCat.s("failInvoke");
				}

				@Override
				public void completeInvoke(OperationResult result) {
					// The attached data serves as the other vip id; when it is empty, nothing is
					// saved or sent.
					String u_id = result.getAttachData();
					LogCat.s("reothervipid-----u_id:" + u_id);
					if (StringUtil.isNotEmpty(u_id)) {
						String nick_name;
						if (StringUtil.isEmpty(nickName)) {
							// Falls back to the last four characters of the number, so
							// "13800001234" gives "1234". Math.max keeps shorter numbers whole, so
							// "12" stays "12".
							nick_name = loginNum.substring(
									Math.max(0, loginNum.length() - 4), loginNum.length());
						} else {
							nick_name = nickName;
						}

						// Written to the same "userinfo" file that holds the remembered number.
						SharedPreferences.Editor edit = prefs.edit();
						edit.putString("SP_USER_ID", u_id);
						edit.putString("SP_USER_NICK_NAME", nick_name);
						edit.commit();
						// 向服务器请求,保存老用户的对接关系
						SendRequest
								.sendRegisterRequest(
										u_id,
										loginNum,
										nick_name,
										loginPwd,
										PreferenceManager
												.getDefaultSharedPreferences(
														LoginFragment.this)
												.getString("user_id", ""), "1");
					}
				}

				@Override
				public void cancelInvoke() {
					LogCat.s("cancelInvoke");
				}

				@Override
				public void beginInvoke() {
					LogCat.s("beginInvoke");
				}
			}, vipSn, loginNum);
		}
	}
}
