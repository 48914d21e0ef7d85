/*
 * Shows three balances read from the "userinfo" preferences and two payment switches that mirror
 * flags on the session's member entry. Row taps open detail, bank card, transfer or exchange
 * screens. Flipping a switch sends the new state to MemberService and shows a progress dialog. On
 * success the member entry is updated; on failure or cancel the switch is set back. Each switch's
 * listener is detached whenever the code sets it, so those changes do not start another request.
 * The two switches encode "on" oppositely: "1" for the card-priority switch and "0" for the coin
 * switch.
 */
package com.gl.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.base.utility.LogCat;
import com.base.utility.StringUtil;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.entry.MemberEntry;
import com.gl.entry.OperationResult;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

/**
 * 
 * @ClassName: FortuneFragment
 * @Description: 我的财富
 */
public class FortuneFragment extends BaseGlActivity {

	/**
	 * Balance labels; each text is the label prefix followed by a stored value.
	 */
	private TextView mGoldTxt, mGlCoinTxt, mGlMoneyTxt;

	/**
	 * One listener serves both switches and routes by the button instance.
	 */
	private OnToggleButtonStateListener toggleListener = null;
	private ToggleButton lock_glMoney, lock_glCoin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fortune);
		initView();
		// initDate runs after initView because it writes into text views that initView looks up.
		initDate();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reads the stored balances whenever the screen comes back from being stopped.
		initDate();
	}

	/**
	 * 
	 * @Title: initDate
	 * @Description: 初始化数据
	 */
	private void initDate() {
		// Keys "SP_GOLE_COUNT", "glcoin" and "ldmoney" default to "0" when absent. If StringUtil
		// rejects a stored value, the first two show "0" and money shows "0.00".
		SharedPreferences sp = getSharedPreferences("userinfo",
				MODE_PRIVATE);
		String goldCountStr = sp.getString("SP_GOLE_COUNT", "0");
		if(StringUtil.isNotEmpty(goldCountStr)) {
			mGoldTxt.setText("余额  " + goldCountStr);
		} else {
			mGoldTxt.setText("余额  "+"0");
		}
		
		String glcoinStr = sp.getString("glcoin", "0");
		if(StringUtil.isNotEmpty(glcoinStr)) {
			mGlCoinTxt.setText("余额  " + glcoinStr);
		} else {
			mGlCoinTxt.setText("余额  "+"0");
		}
		
		String gLmoneyStr = sp.getString("ldmoney", "0");
		if(StringUtil.isNotEmpty(gLmoneyStr)) {
			mGlMoneyTxt.setText("余额  " + gLmoneyStr);
		} else {
			mGlMoneyTxt.setText("余额  "+"0.00");
		}
		
	}

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("我的财富");

		mGoldTxt = (TextView) findViewById(R.id.txt_shake_gold);
		mGlCoinTxt = (TextView) findViewById(R.id.txt_gl_coin);
		mGlMoneyTxt = (TextView) findViewById(R.id.txt_gl_money);

		findViewById(R.id.rl_shake_gold).setOnClickListener(this);
		findViewById(R.id.rl_gl_coin).setOnClickListener(this);
		findViewById(R.id.rl_gl_money).setOnClickListener(this);
		findViewById(R.id.rl_bankcard_action).setOnClickListener(this);
		findViewById(R.id.rl_transfer_account).setOnClickListener(this);
		findViewById(R.id.rl_shake_glod_to_glcoin).setOnClickListener(this);

		toggleListener = new OnToggleButtonStateListener();
		lock_glMoney = (ToggleButton) findViewById(R.id.bankcard_lock);
		lock_glCoin = (ToggleButton) findViewById(R.id.lbcoin_lock);
		// With no member entry, neither switch gets a listener, so toggling it sends nothing.
		MemberEntry memberEntry = MemberSession.getSession()
				.getCurrentMemberEntry();
		if (memberEntry != null) {
			// 刷卡优先支付
			String canAllcommStr = MemberSession.getSession()
					.getCurrentMemberEntry().getCanAllcomm();
			lock_glMoney.setClickable(true);
			// The listener is removed before setChecked so that restoring saved state sends no
			// request. It is reattached only when the stored value is non-empty. A value other
			// than "0" or "1" keeps the layout's checked state but still gets the listener.
			lock_glMoney.setOnCheckedChangeListener(null);
			if (StringUtil.isNotEmpty(canAllcommStr)) {
				if (canAllcommStr.equals("0")) {
					lock_glMoney.setChecked(false);
				} else if (canAllcommStr.equals("1")) {
					lock_glMoney.setChecked(true);
				}
				lock_glMoney.setOnCheckedChangeListener(toggleListener);
			}
			// 乐币
			String YHDChangeIntegral = MemberSession.getSession()
					.getCurrentMemberEntry().getYHDChangeIntegral();
			LogCat.s("YHDChangeIntegral-->>" + YHDChangeIntegral);
			lock_glCoin.setClickable(true);
			lock_glCoin.setOnCheckedChangeListener(null);
			// Inverted mapping: "1" shows the coin switch off and "0" shows it on.
			if (StringUtil.isNotEmpty(YHDChangeIntegral)){
				if (YHDChangeIntegral.equals("1")) {
					lock_glCoin.setChecked(false);
				} else if (YHDChangeIntegral.equals("0")) {
					lock_glCoin.setChecked(true);
				}
				lock_glCoin.setOnCheckedChangeListener(toggleListener);
			}

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each row id opens one screen; the money row goes through enterPeaSpace instead of
		// openAct.
		switch (v.getId()) {
		case R.id.rl_shake_gold: {// 摇币
			openAct(GoldDetailsActAct.class);
			break;
		}

		case R.id.rl_gl_coin: {// 乐币
			openAct(GlcoinDetailsListActivity.class);
			break;
		}
		case R.id.rl_gl_money: {// 乐钱

			// The agent type "2" is passed as an intent extra to the money history list.
			enterPeaSpace("2");

			break;
		}
		case R.id.rl_bankcard_action: {// 绑定银行卡
			openAct(BankcardActivity.class);
			break;
		}

		case R.id.rl_transfer_account: {// 转账
			openAct(TranslerAccountFragment.class);
			break;
		}
		case R.id.rl_shake_glod_to_glcoin: {// 摇币兑换乐币
			openAct(TranslerGlCoinAct.class);
			break;
		}

		default:
			break;
		}

	}

	private void enterPeaSpace(String agenttype) {
		// 乐钱账户
		Intent intent = new Intent(this, PeaHistoryListActivity.class);
		intent.putExtra("agenttype", agenttype);
		startActivity(intent);
	}

	// MARK: 刷卡优先支付乐钱 以及 开启关闭乐币支付
	/**
	 * 
	 * @Title: setPosPayState
	 * @Description: 刷卡优先支付开关，失败时恢复原状态
	 * @param isSwitchOpen
	 */
	private void setPosPayState(final boolean isSwitchOpen) {
		// The VIP serial is read at toggle time, so the session must still hold a member entry.
		String vipSn = MemberSession.getSession().getCurrentMemberEntry()
				.getVipSn();
		// Checked sends "1", unchecked sends "0", the same encoding initView reads back from
		// getCanAllcomm.
		final String state = isSwitchOpen ? "1" : "0";
		MemberService memberService = new MemberServiceImplement();

		memberService.posPaySwitch(new InvokeListener<OperationResult>() {

			@Override
			public void beginInvoke() {
				// Detached for the whole request so the revert calls below do not trigger another
				// switch request.
				lock_glMoney.setOnCheckedChangeListener(null);
				GlProgressDialog.showProgressDialog(FortuneFragment.this);
			}

			@Override
			public void completeInvoke(OperationResult result) {
				GlProgressDialog.cancelProgressDialog();
				// Result "0" is success; the member entry is updated so later screen builds show
				// the new state.
				if ("0".equals(result.getResult())) {
					MemberSession.getSession().getCurrentMemberEntry()
							.setCanAllcomm(state);
					if (isSwitchOpen)
						Toast.makeText(FortuneFragment.this, "刷卡优先支付积分",
								Toast.LENGTH_LONG).show();
					else
						Toast.makeText(FortuneFragment.this, "刷卡停止支付积分",
								Toast.LENGTH_LONG).show();
				} else {
					// On refusal, the switch is set back to its previous position and the server's
					// description is shown.
					lock_glMoney.setChecked( ! isSwitchOpen );
					Toast.makeText(FortuneFragment.this,
							result.getDescription(), Toast.LENGTH_LONG).show();
				}
				lock_glMoney.setOnCheckedChangeListener(toggleListener);
			}

			@Override
			public void failInvoke(Exception exception, String errorCode) {
				GlProgressDialog.cancelProgressDialog();
				lock_glMoney.setChecked( ! isSwitchOpen );
				// A "system_error" message shows the errorCode text; any other exception shows the
				// generic connection-error string.
				if (!"system_error".equals(exception.getMessage()))
					Toast.makeText(
							FortuneFragment.this,
							getResources().getString(
									R.string.label_common_connect_error),
							Toast.LENGTH_LONG).show();
				else
					Toast.makeText(FortuneFragment.this, errorCode,
							Toast.LENGTH_LONG).show();
				lock_glMoney.setOnCheckedChangeListener(toggleListener);
			}

			@Override
			public void cancelInvoke() {
				GlProgressDialog.cancelProgressDialog();
				lock_glMoney.setChecked( ! isSwitchOpen );
				lock_glMoney.setOnCheckedChangeListener(toggleListener);
			}

		}, vipSn, state);

	}

	// 乐币开关
	private void setCoinState(final boolean isCoinOpen) {
		String vipSn = MemberSession.getSession().getCurrentMemberEntry()
				.getVipSn();
		// Encoding is reversed from the card switch. Example: turning the coin switch on sends
		// "0", and on success stores "0" in YHDChangeIntegral, which initView maps back to
		// checked.
		final String state = isCoinOpen ? "0" : "1";
		MemberService memberService = new MemberServiceImplement();

		memberService.glCoinSwitch(new InvokeListener<OperationResult>() {

			@Override
			public void beginInvoke() {
				lock_glCoin.setOnCheckedChangeListener(null);
				GlProgressDialog.showProgressDialog(FortuneFragment.this);
			}

			@Override
			public void completeInvoke(OperationResult result) {
				GlProgressDialog.cancelProgressDialog();
				if ("0".equals(result.getResult())) {
					MemberSession.getSession().getCurrentMemberEntry()
							.setYHDChangeIntegral(state);
					if (isCoinOpen)
						Toast.makeText(FortuneFragment.this, "乐币开关已打开",
								Toast.LENGTH_LONG).show();
					else
						Toast.makeText(FortuneFragment.this, "已停止乐币支付",
								Toast.LENGTH_LONG).show();
				} else {
					// On refusal, the coin switch is restored to its previous position while the
					// listener is still detached.
					lock_glCoin.setChecked( ! isCoinOpen );
					Toast.makeText(FortuneFragment.this,
							result.getDescription(), Toast.LENGTH_LONG).show();
				}
				lock_glCoin.setOnCheckedChangeListener(toggleListener);
			}

			@Override
			public void failInvoke(Exception exception, String errorCode) {
				GlProgressDialog.cancelProgressDialog();
				lock_glCoin.setChecked( ! isCoinOpen );
				if (!"system_error".equals(exception.getMessage()))
					Toast.makeText(
							FortuneFragment.this,
							getResources().getString(
									R.string.label_common_connect_error),
							Toast.LENGTH_LONG).show();
				else
					Toast.makeText(FortuneFragment.this, errorCode,
							Toast.LENGTH_LONG).show();
				lock_glCoin.setOnCheckedChangeListener(toggleListener);
			}

			@Override
			public void cancelInvoke() {
				GlProgressDialog.cancelProgressDialog();
				lock_glCoin.setChecked( ! isCoinOpen );
				lock_glCoin.setOnCheckedChangeListener(toggleListener);
			}

		}, vipSn, state);

	}

	private class OnToggleButtonStateListener implements
			CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isSwitchOpen) {

			// Identity comparison picks the request; any other button is ignored.
			if (buttonView == lock_glMoney)
				setPosPayState(isSwitchOpen);
			else if (buttonView == lock_glCoin)
				setCoinState(isSwitchOpen);

		}

	}
}
