/*
 * Runs an order payment screen: the order figures arrive as Intent extras, the user ticks coin,
 * money and online checkboxes, and each coin or money change asks MemberService for the pay detail
 * so the shown amounts follow the selection. Submitting goes through SendRequest, and the reply
 * returns on the handler as SUBMIN_GL_PAY. That reply is URL-decoded and DES-decoded, and its
 * status either finishes the screen, passes a transaction number to GL2Act.enterUnionPay, or
 * reloads details after a partial payment. The union pay outcome comes back through
 * onActivityResult. orderMoney, payLbMoney, payNo and accountSn are shared state that these steps
 * rewrite, so later requests use the latest server amounts.
 */
package com.gl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utility.LogCat;
import com.gl.common.DES;
import com.gl.common.GL2Act;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.entry.OperationResult;
import com.gl.implement.MemberServiceImplement;
import com.gl.service.MemberService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.AppManager;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.HomeAct;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;
import com.brivolix.shakemoment.data.SendRequest;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

//给乐支付界面
public class GlPayFragment extends BaseGlActivity {

	private Button btn_submit_pay = null;
	private CheckBox cb_pay_coin = null;
	private CheckBox cb_pay_money = null;
	private CheckBox cb_pay_online = null;

	/**
	 * orderSn is sent with every request and is also the voucher id when the payment is cancelled.
	 */
	private String orderSn = null;
	private String orderDate = null;

	private String agentSn = null;
	private String agentName = null;

	/**
	 * orderMoney starts equal to totalMoney and is later replaced by the unpaid amount the server
	 * returns, while totalMoney keeps the original total; GlSubmitPay receives both.
	 */
	private String orderMoney = null;
	private String payMoney = null;
	private String totalMoney = null;
	/**
	 * Amounts already paid; any value that checkPay accepts locks the coin option through
	 * setPayOnline.
	 */
	private String payLbMoney = null;
	private String payLdMoney = null;
	/**
	 * Transaction number from a successful submit; when it is non-empty it is what enterUnionPay
	 * receives.
	 */
	private String accountSn = null;

	private String payType = null;
	private String payType2 = null;
	/**
	 * Kept from the submit reply so onActivityResult can send the finish notice.
	 */
	private String payNo = null;

	// 提交乐支付及支付完成通知的消息
	private final int SUBMIN_GL_PAY = 888;
	/**
	 * SUBMIN_GL_PAY routes the submit reply to handleGetGlPayResult, while SUBMIN_GL_PAY_FINISH is
	 * only logged; the two codes only need to differ.
	 */
	private final int SUBMIN_GL_PAY_FINISH = 9;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so reply
	 * handling runs there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUBMIN_GL_PAY_FINISH:
				LogCat.s("给乐支付完成：" + msg.obj);
				break;
			case SUBMIN_GL_PAY: {
				// A null obj becomes "", which then fails JSON parsing in handleGetGlPayResult and
				// shows the no-permission toast.
				String result = msg.obj != null ? msg.obj.toString() : "";
				handleGetGlPayResult(result);
				break;
			}
			default:
				break;
			}
		}
	};

	// 0：显示订单日期；其它：显示发起商户并可取消支付
	private int actionType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_info);

		Intent intent = getIntent();
		actionType = intent.getIntExtra("action", 0);
		orderSn = intent.getStringExtra("ordersn");
		orderDate = intent.getStringExtra("orderdate");
		agentSn = intent.getStringExtra("angentsn");
		agentName = intent.getStringExtra("agentname");
		totalMoney = intent.getStringExtra("ordermoney");
		payLbMoney = intent.getStringExtra("paylbmoney");
		payLdMoney = intent.getStringExtra("payldmoney");
		// Until a server reply arrives, the unpaid amount is the full total.
		orderMoney = totalMoney;

		initView();
		initData();

	}

	protected void initView() {

		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("支付");

		btn_submit_pay = (Button) findViewById(R.id.submit_pay);
		// The activity handles clicks for submit, the three rows and the cancel button; onClick
		// dispatches on the view id.
		btn_submit_pay.setOnClickListener(this);

		cb_pay_coin = (CheckBox) findViewById(R.id.ldcoin_select_check_box);
		cb_pay_coin.setOnCheckedChangeListener(new OnCheckPayDetailListener());

		cb_pay_money = (CheckBox) findViewById(R.id.ldmoney_select_check_box);
		cb_pay_money.setOnCheckedChangeListener(new OnCheckPayDetailListener());

		// The online checkbox gets no change listener, so toggling it only sets the flag
		// submitGlPay reads and starts no detail query.
		cb_pay_online = (CheckBox) findViewById(R.id.paymoney_select_check_box);

		// click textlayout_parent to trigger pay's checkbox's change event
		findViewById(R.id.rl_gl_coin).setOnClickListener(this);
		findViewById(R.id.rl_gl_money).setOnClickListener(this);
		findViewById(R.id.rl_online).setOnClickListener(this);
	}

	private void initData() {
		((TextView) findViewById(R.id.order_num)).setText(orderSn);
		// A non-zero action shows the initiating merchant and reveals the cancel button;
		// setPayOnline can hide that button again later.
		if (actionType == 0) {
			((TextView) findViewById(R.id.order_date)).setText(orderDate);
		} else {
			((TextView) findViewById(R.id.order_date_label))
					.setText("发起商户:");
			((TextView) findViewById(R.id.order_date)).setText(agentName);
			((LinearLayout) findViewById(R.id.cancel_pay_view))
					.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.cancel_pay)).setOnClickListener(this);
		}
		((TextView) findViewById(R.id.pay_money)).setText("￥" + totalMoney);
		((TextView) findViewById(R.id.pay_ldcoin)).setText("0.00");
		((TextView) findViewById(R.id.pay_ldmoney)).setText("0.00");

		// 已有乐币或乐豆支付时，实际付款为totalMoney-orderMoney；
		// 否则待支付显示orderMoney
		if (checkPay(payLbMoney) || checkPay(payLdMoney)) {
			// Here orderMoney still equals totalMoney, so the difference is zero ("100.00" minus
			// "100.00" gives "0.0"); the server figure replaces it when loadPayInfo returns.
			String realPay = calcRealPayMoney();
			((TextView) findViewById(R.id.pay_realmoney)).setText("￥" + realPay);
		} else {
			((TextView) findViewById(R.id.pay_total)).setText("￥" + orderMoney);
			((TextView) findViewById(R.id.pay_realmoney)).setText("￥0.00");
		}

		// check pay 锁定支付方式
		if (checkPay(payLbMoney) || checkPay(payLdMoney)) {
			// When a coin or money payment already exists, the coin option is locked and the
			// details are fetched without a dialog.
			setPayOnline();
			loadPayInfo();
		}

	}

	/**
	 * @ClassName: OnCheckPayDetailListener
	 * @Description: 选择支付方式,加载所有支付详情
	 */
	private class OnCheckPayDetailListener implements CompoundButton.OnCheckedChangeListener {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Fires for coin and money alike, including setChecked calls that really change the
			// state, so each such change starts a new detail query.
			checkPayDetail();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// requestCode and resultCode are ignored; only the "pay_result" extra, compared
		// case-insensitively, decides the outcome, and other values do nothing.
		if (data != null) {
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {

				// The finish notice is sent only when a submit reply supplied payNo; the handler
				// just logs its reply.
				if (!TextUtils.isEmpty(payNo)) {
					SendRequest.GlsubmitFinishPay(handler, SUBMIN_GL_PAY_FINISH,
							orderSn, payNo);
				}
				// AppManager is given AgentListFragment when that screen is in its stack,
				// otherwise HomeAct.
				if (AppManager.isActInStack(AgentListFragment.class)) {
					AppManager.finishBeginThisActivity(AgentListFragment.class);
				}else{
					AppManager.finishBeginThisActivity(HomeAct.class);
				}
				// CLEAR_TOP brings an existing OrderHistoryListActivity in the task to the top and
				// closes the activities above it, instead of stacking another copy.
				Intent intent = new Intent(this, OrderHistoryListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("RESULT", "订单支付成功！");
				startActivity(intent);
				this.setResult(RESULT_OK);
				this.finish();
			} else if (str.equalsIgnoreCase("fail")) {
				showResultMsg("支付失败！");
			} else if (str.equalsIgnoreCase("cancel")) {
				showResultMsg("用户取消了支付");
			}
		}

	}

	/**
	 * The dialog's only button just dismisses it, and the screen stays open so the user can try
	 * again.
	 */
	private void showResultMsg(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/*
	 * 点击时改变对应CHECKBOX的状态
	 */
	@Override
	public void onClick(View v) {

		super.onClick(v);

		switch (v.getId()) {
		case R.id.rl_gl_coin: {
			// Toggling coin or money here fires OnCheckPayDetailListener; once setPayOnline or
			// failInvoke removes a row's click listener, that row stops responding.
			if (cb_pay_coin.isChecked()) {
				cb_pay_coin.setChecked(false);
			} else {
				cb_pay_coin.setChecked(true);
			}
			break;
		}
		case R.id.rl_gl_money: {
			if (cb_pay_money.isChecked()) {
				cb_pay_money.setChecked(false);
			} else {
				cb_pay_money.setChecked(true);
			}
			break;
		}
		case R.id.rl_online: {
			if (cb_pay_online.isChecked()) {
				cb_pay_online.setChecked(false);
			} else {
				cb_pay_online.setChecked(true);
			}
			break;

		}
		case R.id.submit_pay: {
			submitGlPay();
			break;
		}
		case R.id.cancel_pay: {
			// Reachable only for a non-zero action, because initData wires the cancel button only
			// in that branch.
			submitPayCancel(orderSn, agentSn);
			break;
		}
		}
	}

	/*
	 * 处理乐支付提交结果
	 */
	private void handleGetGlPayResult(String resultString) {

		// Closes the dialog opened by submitGlPay before any branch runs.
		GlProgressDialog.cancelProgressDialog();

		// 解密后对象
		JSONObject jsonResult;
		try {
			// The reply is JSON whose "result" field holds URL-encoded, DES-encoded JSON; any
			// parse or decode failure stops here with a toast and changes no state.
			String decodeString = DES.decode(URLDecoder.decode(
					new JSONObject(resultString).getString("result"), "utf-8"));

			jsonResult = new JSONObject(decodeString);
			// 商户没有开通在线支付权限
		} catch (Exception e) {
			showLongToast("商户没有开通在线支付权限");
			e.printStackTrace();
			return;
		}

		try {
			// errorCode and reMsg both go into the OperationResult, and the status checks below
			// test entry.getResult(), so OperationResult decides which value they compare.
			String description = jsonResult.getString("errorCode");
			String result = jsonResult.getString("reMsg");

			OperationResult entry = new OperationResult(description, result);
			// 成功把返回请求流水号payNo,跟金额放进去
			if ("0".equals(description)) {
				if (jsonResult.has("transNo")) {
					entry.setAttachData(jsonResult.getString("transNo"));
				}
				if (jsonResult.has("payNo")) {
					entry.setAttachData4(jsonResult.getString("payNo"));
				}
				entry.setAttachData1(jsonResult.getString("payMoney"));
				entry.setAttachData2(jsonResult.getString("payYMoney"));
				entry.setAttachData3(jsonResult.getString("payLMoney"));

			} else {

				// Otherwise a missing amount only shows a toast, and the entry keeps the fields
				// set before the failure.
				try {
					String payMoney = jsonResult.getString("payMoney");
					entry.setAttachData1(payMoney);
					entry.setAttachData2(jsonResult.getString("payYMoney"));
					entry.setAttachData3(jsonResult.getString("payLMoney"));
				} catch (Exception e) {
					showShortToast("商户没有开通在线支付权限");
					e.printStackTrace();
				}
			}

			// 付款请求成功
			if ("0".equals(entry.getResult())) {

				// Shared state is updated before branching, so a later submit sends the server's
				// remaining amount as orderMoney.
				accountSn = entry.getAttachData();
				orderMoney = entry.getAttachData1();
				payNo = entry.getAttachData4();

				// 有交易流水号，进入银联支付
				if (!TextUtils.isEmpty(accountSn)) {
					// The coin amount is recorded only when coin was ticked; for example,
					// payYMoney "20.00" makes checkPay true, and setPayOnline then disables the
					// coin checkbox.
					if (cb_pay_coin.isChecked()) {
						payLbMoney = entry.getAttachData2();
					}
					setPayOnline();
					// The union pay screen reports back through onActivityResult with the
					// pay_result extra.
					GL2Act.enterUnionPay(GlPayFragment.this, accountSn);
				} else {
					// 提交等待接口处理成功且无需在线支付，结束该界面
					showLongToast(entry.getDescription());
					GlPayFragment.this.setResult(RESULT_OK);
					GlPayFragment.this.finish();
				}
				// 部分支付完成，重新加载支付详情
			} else if ("21".equals(entry.getResult())) {

				StringBuffer info = new StringBuffer("支付未完成!");
				String temp = "已支付乐币:" + entry.getAttachData2();
				info.append(temp);
				temp = "已支付乐豆:" + entry.getAttachData3();
				info.append(temp);
				temp = "待支付:" + entry.getAttachData1() + "元";
				info.append(temp);

				orderMoney = entry.getAttachData1();
				if (cb_pay_coin.isChecked()) {
					payLbMoney = entry.getAttachData2();
				}
				setPayOnline();
				loadPayInfo();

				showLongToast(info.toString());

			} else if ("31".equals(entry.getResult())) {

				StringBuffer info = new StringBuffer("银联支付处理失败,支付未完成!");
				String temp = "已支付乐币:" + entry.getAttachData2();
				info.append(temp);
				temp = "已支付乐豆:" + entry.getAttachData3();
				info.append(temp);
				temp = "待支付:" + entry.getAttachData1() + "元";
				info.append(temp);
				info.append("请选择在线支付,完成待支付的现金!");

				orderMoney = entry.getAttachData1();
				if (cb_pay_coin.isChecked()) {
					payLbMoney = entry.getAttachData2();
				}
				setPayOnline();
				loadPayInfo();

				showLongToast(info.toString());

			}
		} catch (JSONException e) {

			showShortToast("商户没有开通在线支付权限");
			e.printStackTrace();
		}

	}

	/*
	 * 提交乐支付币付款请求
	 */
	private void submitGlPay() {

		// At least one box must be ticked; online alone gives an empty payType with payType2 "4".
		if (!cb_pay_money.isChecked() && !cb_pay_coin.isChecked()
				&& !cb_pay_online.isChecked()) {
			showLongToast("请选择支付方式!");
			return;
		}
		// 1：乐币 2:乐帮 3:乐币+乐帮
		payType = getPayType();
		if (cb_pay_online.isChecked()) {
			payType2 = "4";
		} else {
			payType2 = "";
		}
		// 获取VIP账号
		String vipSn = MemberSession.getSession().getCurrentMemberEntry()
				.getVipSn();

		// Sends both the original total and the current unpaid orderMoney; the reply arrives on
		// the handler as SUBMIN_GL_PAY.
		SendRequest.GlSubmitPay(handler, SUBMIN_GL_PAY, orderSn, vipSn,
				"时刻给乐在线支付", agentSn, totalMoney, orderMoney, payType,
				payType2);
		GlProgressDialog.showProgressDialog(GlPayFragment.this);

	}

	/*
	 * 提交等待接口处理金额否决
	 */
	private void submitPayCancel(String voucherId, String agentSn) {
		// orderSn arrives as voucherId; the vip number and user id come from the current session.
		MemberService service = new MemberServiceImplement();
		service.submitPayCancel(new InvokeListener<OperationResult>() {
			@Override
			public void beginInvoke() {
				GlProgressDialog.showProgressDialog(GlPayFragment.this);
			}

			@Override
			public void completeInvoke(OperationResult result) {
				GlProgressDialog.cancelProgressDialog();
				// On success the screen closes whatever the description says.
				showLongToast(result.getDescription());
				GlPayFragment.this.finish();
			}

			@Override
			public void failInvoke(Exception e, String message) {
				GlProgressDialog.cancelProgressDialog();
				// When the exception message is "system_error" the server message is shown; any
				// other failure shows the generic connection error.
				if (!"system_error".equals(e.getMessage())) {
					showLongToast(R.string.label_common_connect_error);
				} else {
					showLongToast(message);
				}
			}

			@Override
			public void cancelInvoke() {
				GlProgressDialog.cancelProgressDialog();
			}
		}, MemberSession.getSession().getCurrentMemberEntry().getVipSn(),
				agentSn, voucherId, MemberSession.getSession()
						.getCurrentMemberEntry().getUserId());
	}

	private String getPayType() {
		// 1：乐币 2:乐帮 3:乐币+乐帮
		String type = "";
		// Coin and money together give "3", coin alone "1", money alone "2", and neither ""
		// (online only).
		if (cb_pay_coin.isChecked() && cb_pay_money.isChecked()) {
			type = "3";
		} else if (cb_pay_coin.isChecked() && !cb_pay_money.isChecked()) {
			type = "1";
		} else if (!cb_pay_coin.isChecked() && cb_pay_money.isChecked()) {
			type = "2";
		}
		return type;
	}

	/*
	 * 加载支付详情
	 */
	private void checkPayDetail() {

		String type = getPayType();

		MemberService service = new MemberServiceImplement();

		service.queryPayDetail(new InvokeListener<OperationResult>() {
			@Override
			public void beginInvoke() {
				GlProgressDialog.showProgressDialog(GlPayFragment.this);
			}

			@Override
			public void completeInvoke(OperationResult result) {
				GlProgressDialog.cancelProgressDialog();
				updatePayInfo(result);
			}

			@Override
			public void failInvoke(Exception e, String message) {
				// Failed options are unticked with their listener detached, so unticking does not
				// start another query; the coin box is skipped once a coin payment exists, because
				// setPayOnline has locked it.
				GlProgressDialog.cancelProgressDialog();
				if (cb_pay_coin.isChecked() && !checkPay(payLbMoney)) {
					cb_pay_coin.setOnCheckedChangeListener(null);
					findViewById(R.id.rl_gl_coin).setOnClickListener(null);

					cb_pay_coin.setChecked(false);
					((TextView) findViewById(R.id.pay_ldcoin)).setText("0.00");
					cb_pay_coin
							.setOnCheckedChangeListener(new OnCheckPayDetailListener());
				}
				if (cb_pay_money.isChecked()) {
					cb_pay_money.setOnCheckedChangeListener(null);
					findViewById(R.id.rl_gl_money).setOnClickListener(null);

					cb_pay_money.setChecked(false);
					((TextView) findViewById(R.id.pay_ldmoney)).setText("0.00");
					cb_pay_money
							.setOnCheckedChangeListener(new OnCheckPayDetailListener());
				}

				// After the reset, a silent query with an empty type refreshes the amounts.
				loadPayInfo();
				showLongToast(message);
			}

			@Override
			public void cancelInvoke() {
				GlProgressDialog.cancelProgressDialog();
			}
		}, orderSn, MemberSession.getSession().getCurrentMemberEntry()
				.getVipSn(), agentSn, totalMoney, type);

	}

	/**
	 * Uses the same query as checkPayDetail but with an empty pay type and no dialog or error
	 * feedback; only a successful reply changes the screen.
	 */
	private void loadPayInfo() {
		MemberService service = new MemberServiceImplement();
		service.queryPayDetail(new InvokeListener<OperationResult>() {
			@Override
			public void beginInvoke() {
			}

			@Override
			public void completeInvoke(OperationResult result) {
				updatePayInfo(result);
			}

			@Override
			public void failInvoke(Exception e, String message) {
			}

			@Override
			public void cancelInvoke() {
			}
		}, orderSn, MemberSession.getSession().getCurrentMemberEntry()
				.getVipSn(), agentSn, totalMoney, "");
	}

	private void setPayOnline() {
		// A recorded coin payment detaches the coin listeners before unticking, so locking it
		// starts no detail query.
		if (checkPay(payLbMoney)) {
			cb_pay_coin.setOnCheckedChangeListener(null);
			findViewById(R.id.rl_gl_coin).setOnClickListener(null);
			cb_pay_coin.setChecked(false);
			cb_pay_coin.setEnabled(false);

		}
		// Runs every time; if money was ticked, its still-attached listener fires and starts a
		// checkPayDetail query.
		cb_pay_money.setChecked(false);
		((LinearLayout) findViewById(R.id.cancel_pay_view))
				.setVisibility(View.GONE);
	}

	/**
	 * Reads attachData1 as the remaining amount, 2 as coin, 3 as money and 4 as real payment;
	 * empty values leave the current label text as is.
	 */
	private void updatePayInfo(OperationResult result) {
		if (result != null) {
			String payLb = result.getAttachData2();
			String payLd = result.getAttachData3();
			String payMoney = result.getAttachData1();
			String realPay = result.getAttachData4();

			// Once a coin payment is recorded, the coin label is forced to 0.00 because that
			// amount can no longer be selected.
			if (!checkPay(payLbMoney)) {// 尚未支付乐币
				if (!TextUtils.isEmpty(payLb)) {
					((TextView) findViewById(R.id.pay_ldcoin)).setText(payLb);
				}
			} else {
				((TextView) findViewById(R.id.pay_ldcoin)).setText("0.00");
			}

			if (cb_pay_money.isChecked()) {// 使用乐豆
				if (!TextUtils.isEmpty(payLd)) {
					((TextView) findViewById(R.id.pay_ldmoney)).setText(payLd);
				}
			} else {
				((TextView) findViewById(R.id.pay_ldmoney)).setText("0.00");
			}

			// 没有用乐币和乐豆的话，待付款为接口返回
			if (!cb_pay_coin.isChecked() && !cb_pay_money.isChecked()
					&& !TextUtils.isEmpty(payMoney)) {
				// Replaced only when neither coin nor money is ticked; otherwise orderMoney keeps
				// the value from the last submit reply.
				orderMoney = payMoney;
			}

			// 实际付款为接口返回
			if (!TextUtils.isEmpty(realPay)) {
				((TextView) findViewById(R.id.pay_realmoney)).setText("￥"
						+ realPay);
			}

			// 待支付的等于接口返回
			if (!TextUtils.isEmpty(payMoney)) {
				((TextView) findViewById(R.id.pay_total)).setText("￥"
						+ payMoney);
			}

		}

	}

	/**
	 * Only an empty string or exactly "0.00" counts as unpaid, so "0" or "0.0" count as paid.
	 */
	private boolean checkPay(String pay) {
		return !TextUtils.isEmpty(pay) && !"0.00".equals(pay);
	}

	/**
	 * Returns totalMoney minus orderMoney as a float string, so "100.00" and "60.00" give "40.0";
	 * unparsable input gives "0.0", and with no prior payment the result is "0.00".
	 */
	private String calcRealPayMoney() {
		String ret = "0.00";
		if (checkPay(payLbMoney) || checkPay(payLdMoney)) {
			float total = 0;
			try {
				float totalPayMoney = Float.parseFloat(totalMoney);
				float unpaidMoney = Float.parseFloat(orderMoney);
				total = totalPayMoney-unpaidMoney;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			ret = total + "";
		}

		return ret;
	}

}
