/*
 * Shows a movie order passed in through the intent and submits payment for it. Each change of the
 * payment option in the radio group asks the server for the amounts and updates the displayed
 * total. Submitting calls the pay service. If it returns an account serial, the activity opens
 * GL2Act.enterUnionPay and later handles the pay_result extra in onActivityResult. Otherwise it
 * confirms the order directly and closes. For "seat" orders a MovieTimerUtil countdown runs on the
 * submit button, a warning appears when three minutes or less remain, and leaving asks whether to
 * cancel the order.
 */
package com.gl.activity.film;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.base.utility.LogCat;
import com.base.utility.MD5Util;
import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.gl.entry.MovieOrderItem;
import com.gl.entry.OperationResult;
import com.gl.entry.PayOrderItem;
import com.gl.implement.MemberServiceImplement;
import com.gl.implement.MovieServiceImplement;
import com.gl.implement.PayServiceImplement;
import com.gl.service.MemberService;
import com.gl.service.MovieService;
import com.gl.service.PayService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;

public class MoviePayFragment extends Activity implements View.OnClickListener, InvokeListener<MovieOrderItem> {

  private Button btn_submit_pay = null;
  private RadioGroup rg_pay_group;

  private ProgressDialog waittingProgressDialog = null;

  /**
   * Order key sent with every pay, query, confirm and cancel request.
   */
  private String orderSn = null;
  private String orderDate = null;
  private String agentName = null;
  /**
   * Starts equal to totalMoney and is replaced by the server amount (attachData1 or attachData3)
   * after a successful pay submission.
   */
  private String orderMoney = null;
  private String payMoney = null;
  private String totalMoney = null;
  /**
   * Fixed value sent with the submit-pay and pay-detail requests.
   */
  private String agentSn = "1000011000001";
  private String payLbMoney = null;
  private String payLdMoney = null;

  /**
   * Set from the pay result; a non-empty value routes payment through enterUnionPay, and it is
   * also part of the confirm-order signature.
   */
  private String accountSn = null;

  /**
   * payType and payType2 are recomputed on each submission: "6" and "" for the ldmoney option, ""
   * and "4" for any other choice.
   */
  private String payType = null;
  private String payType2 = null;
  /**
   * Taken from attachData4 of the pay result; the finish-pay confirmation is sent only when it is
   * non-empty.
   */
  private String payNo = null;
  /** 订单类型，"seat" 为选座订单，需要支付倒计时 */
  private String orderType;
  /**
   * Created only for "seat" orders and null otherwise, so every use below is guarded by the same
   * orderType check.
   */
  private MovieTimerUtil timerUtil;

  private AlertDialog warningDialog;
  private AlertDialog goBackDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.movie_order_pay_layout);
    Intent intent = getIntent();
    // Must be read before initView, which decides from it whether to start the countdown.
    orderType = getIntent().getStringExtra("orderType");
    orderSn = intent.getStringExtra("ordersn");
    orderDate = intent.getStringExtra("orderdate");
    totalMoney = intent.getStringExtra("ordermoney");
    orderMoney = totalMoney;
    initView();
    initData();
  }

  private void initView() {
    View iv_back = findViewById(R.id.iv_back);
    iv_back.setOnClickListener(this);
    TextView tv_title = (TextView) findViewById(R.id.top_bar_title);
    tv_title.setText("支付");
    btn_submit_pay = (Button) findViewById(R.id.submit_pay);
    btn_submit_pay.setOnClickListener(this);
    // The countdown starts at once with 900 seconds and updates the submit button's text every
    // second.
    if ("seat".equals(orderType)) {
      timerUtil = new MovieTimerUtil(this);
      timerUtil.orderPayTimer(btn_submit_pay);
    }
    rg_pay_group = (RadioGroup) findViewById(R.id.pay_type);
    // Attached in code rather than in the layout so resetRadioButton can detach it while reverting
    // a selection.
    rg_pay_group.setOnCheckedChangeListener(mCheckChangeListener);
    waittingProgressDialog = new ProgressDialog(this);
    waittingProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    waittingProgressDialog.setMessage(this.getResources().getString(R.string.message_wait_operation));
    waittingProgressDialog.setIndeterminate(false);
  }

  private void initData() {

    TextView tv_order_num = (TextView) findViewById(R.id.order_num);
    tv_order_num.setText(orderSn);
    TextView tv_order_date = (TextView) findViewById(R.id.order_date);
    tv_order_date.setText(orderDate);
    TextView tv_pay_money = (TextView) findViewById(R.id.pay_money);
    tv_pay_money.setText("￥" + totalMoney);

    TextView tv_pay_total = (TextView) findViewById(R.id.pay_total);
    tv_pay_total.setText("￥" + orderMoney);

    TextView tv_pay_realmoney = (TextView) findViewById(R.id.pay_realmoney);
    tv_pay_realmoney.setText("￥0.00");
  }

  @Override
  protected void onStart() {
    super.onStart();

  }

  @Override
  protected void onPause() {

    super.onPause();
    StatService.onPause(this);
  }

  @Override
  protected void onResume() {

    super.onResume();
    StatService.onResume(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    /**
     * 处理银联手机支付控件返回的支付结果
     */
    if (data == null) {
      return;
    }

    String msg = "";
    /*
     * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
     */
    String str = data.getExtras().getString("pay_result");
    if (str.equalsIgnoreCase("success")) {
      msg = "支付成功！";
      // The finish-pay report needs the payNo from submitMoviePay; the page closes with RESULT_OK
      // either way.
      if (!TextUtils.isEmpty(payNo)) {
        submitFinishPay();
      }
      setResult(RESULT_OK);
      finish();
    } else if (str.equalsIgnoreCase("fail")) {
      msg = "支付失败！";
    } else if (str.equalsIgnoreCase("cancel")) {
      msg = "用户取消了支付";
    }

    // On fail or cancel the page stays open so the user can try again; an unrecognised value shows
    // an empty message.
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
    case R.id.iv_back:
      backTo();
      break;
    case R.id.submit_pay:
      if ("seat".equals(orderType)) {
        // More than 180 seconds left pays at once; for example 200 pays directly, while 180 or
        // fewer shows the warning, from which the user can still pay.
        if (timerUtil.getLeftTime() > 180) {
          submitMoviePay();
        } else {
          warningDialog();
        }
      } else {
        submitMoviePay();
      }
      break;
    default:
      break;
    }
  }

  private void warningDialog() {
    // The remaining time is formatted by getTime, so 125 seconds appears as "(2分5秒)".
    warningDialog = new AlertDialog.Builder(this).setTitle("温馨提示")
        .setMessage(String.format(getString(R.string.rest_of_the_payment_time), timerUtil.getTime(timerUtil.getLeftTime())))
        .setNegativeButton("暂不支付", new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            warningDialog.dismiss();
          }
        }).setPositiveButton("立即支付", new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            warningDialog.dismiss();
            submitMoviePay();
          }
        }).show();
  }

  /**
   * Confirms an order paid without the union-pay screen. The MD5 signature covers userId, mobile,
   * orderSn, totalMoney, orderMoney, "1", "WEBTHIRDPAY", accountSn and the key constant, in that
   * order, mirroring the request arguments. Both amounts must parse as floats or parseFloat throws
   * before any request is sent. The listener ignores every callback, so the outcome is not
   * reported.
   */
  private void submitConfirmOrder() {
    MovieService service = new MovieServiceImplement();
    // userId and mobile both come from the member's mobile phone number.
    String userId = MemberSession.getSession().getCurrentMemberEntry().getMobilephone();
    String mobile = MemberSession.getSession().getCurrentMemberEntry().getMobilephone();
    StringBuffer sign = new StringBuffer();
    sign.append(userId).append(mobile).append(orderSn).append(totalMoney).append(orderMoney).append(
        1 + "").append("WEBTHIRDPAY").append(accountSn).append("SIGN_KEY_PLACEHOLDER");
    service.confirmOrder(new InvokeListener<PayOrderItem>() {

      @Override
      public void failInvoke(Exception e, String msg) {

      }

      @Override
      public void completeInvoke(PayOrderItem result) {

      }

      @Override
      public void cancelInvoke() {

      }

      @Override
      public void beginInvoke() {

      }
    }, userId, mobile, orderSn, Float.parseFloat(totalMoney), Float.parseFloat(orderMoney), 1,
        "WEBTHIRDPAY", accountSn, MD5Util.getMD5(sign.toString()));
  }

  /**
   * 提交订单支付
   */
  private void submitMoviePay() {
    String type = getPayType();
    // 乐豆支付传6，其他方式传4
    if("2".equals(type)){
      payType = "6";
      payType2 = "";
    }else{
      payType = "";
      payType2 = "4";
    }
    PayService service = new PayServiceImplement();
    service.GlSubmitPay(new InvokeListener<OperationResult>() {
      @Override
      public void beginInvoke() {
        waittingProgressDialog.show();
      }

      @Override
      public void completeInvoke(OperationResult result) {
        waittingProgressDialog.cancel();
        // Only a result of "0" is acted on; any other result just closes the progress dialog.
        if ("0".equals(result.getResult())) {
          accountSn = result.getAttachData();
          payNo = result.getAttachData4();
          // With an account serial the server amount replaces orderMoney and the union-pay screen
          // opens; the page stays until its result arrives.
          if(!TextUtils.isEmpty(accountSn)){
            orderMoney = result.getAttachData1();
            afterFinish();
          }else{
          Toast.makeText(MoviePayFragment.this, result.getDescription(), Toast.LENGTH_LONG).show();
          String accountSn = "";
          String actPrice = "";
          accountSn = result.getAttachData4();
          actPrice = result.getAttachData3();
          // These fields must be set before submitConfirmOrder, which reads accountSn and
          // orderMoney for both its arguments and its signature.
          MoviePayFragment.this.accountSn = accountSn;
          orderMoney = actPrice;
          // 支付不用弹出银联了
          submitConfirmOrder();
          MoviePayFragment.this.setResult(RESULT_OK);
          MoviePayFragment.this.finish();
          }
        }
      }

      @Override
      public void cancelInvoke() {
        waittingProgressDialog.cancel();
      }

      @Override
      public void failInvoke(Exception ex, String errorMsg) {
        waittingProgressDialog.cancel();
        // An exception message of "system_error" marks a server-reported error, whose text is
        // shown when present; every other failure shows the generic connection error.
        if(!"system_error".equals(ex.getMessage())){
          Toast.makeText(MoviePayFragment.this, R.string.label_common_connect_error, Toast.LENGTH_LONG).show();
        }else if(!TextUtils.isEmpty(errorMsg)){
          Toast.makeText(MoviePayFragment.this, errorMsg, Toast.LENGTH_LONG).show();
        }else{
          Toast.makeText(MoviePayFragment.this, R.string.label_common_connect_error, Toast.LENGTH_LONG).show();
        }
      }
    }, orderSn, MemberSession.getSession().getCurrentMemberEntry().getVipSn(), "时刻给乐在线支付", agentSn,totalMoney, orderMoney, payType, payType2);

  }
  
  /**
   * 确认完成订单是否支付成功
   */
  private void submitFinishPay() {
    PayService service = new PayServiceImplement();
    // Reports orderSn and payNo after a successful payment; the result is only logged and a
    // failure is ignored.
    service.GlsubmitFinishPay(new InvokeListener<OperationResult>() {

      @Override
      public void failInvoke(Exception e, String msg) {
        
      }

      @Override
      public void completeInvoke(OperationResult result) {
        LogCat.v(getClass().getSimpleName(), "PayService---result:" + result);
        
      }

      @Override
      public void cancelInvoke() {
        
      }

      @Override
      public void beginInvoke() {
        
      }
    }, orderSn, payNo);
  }
  /**
   * "2" for the ldmoney button and "" for the paymoney button or when nothing is checked (id -1).
   */
  private String getPayType() {
    String type = "";
    switch (rg_pay_group.getCheckedRadioButtonId()) {
    case R.id.ldmoney_select_radio_btn:
      type = "2";
      break;
    case R.id.paymoney_select_radio_btn:
      type = "";
      break;
    }
    return type;
  }


  /** 监听RadioGroup的选择 */
  private RadioGroup.OnCheckedChangeListener mCheckChangeListener = new RadioGroup.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
      checkPayDetail();
    }

  };

  private void checkPayDetail() {
    // The type reflects the button that was just checked, so the server returns amounts for the
    // new choice.
    String type = getPayType();
    MemberService service = new MemberServiceImplement();
    service.queryPayDetail(new InvokeListener<OperationResult>() {

      public void beginInvoke() {
        waittingProgressDialog.show();
      }

      public void completeInvoke(OperationResult result) {
        waittingProgressDialog.cancel();
        updatePayInfo(result);
      }

      public void cancelInvoke() {
        waittingProgressDialog.cancel();
      }

      public void failInvoke(Exception e, String defaultErrorMessage) {
        waittingProgressDialog.cancel();
        // On failure the selection is reverted so the buttons keep matching the amounts on screen.
        MoviePayFragment.this.resetRadioButton();
        Toast.makeText(MoviePayFragment.this, defaultErrorMessage, Toast.LENGTH_LONG).show();
      }
    }, orderSn, MemberSession.getSession().getCurrentMemberEntry().getVipSn(), agentSn, totalMoney, type);
  }


  /** 还原RadioButton之前的选择状态 */
  private void resetRadioButton() {
    // Without detaching, the setChecked calls below would fire checkPayDetail again and could
    // repeat the failing request.
    rg_pay_group.setOnCheckedChangeListener(null);
    // The group holds two options, so reverting means checking the other one of the pair.
    if (rg_pay_group.getCheckedRadioButtonId() == R.id.ldmoney_select_radio_btn) {
      ((RadioButton) this.findViewById(R.id.paymoney_select_radio_btn)).setChecked(true);
    } else {
      ((RadioButton) this.findViewById(R.id.ldmoney_select_radio_btn)).setChecked(true);
    }
    rg_pay_group.setOnCheckedChangeListener(mCheckChangeListener);
  }

  /**
   * A null result leaves the views unchanged. The ldmoney amount comes from attachData3 and is
   * shown without the currency sign, or "0.00" when empty. The bank amount comes from attachData1
   * and is shown with "￥".
   */
  private void updatePayInfo(OperationResult result) {
    if (result != null) {
      result.getAttachData2();
      String payLbMoney = result.getAttachData3();
      String payMoney2 = result.getAttachData1();
      result.getAttachData4();
      if (rg_pay_group.getCheckedRadioButtonId() == R.id.ldmoney_select_radio_btn) {
        ((TextView) findViewById(R.id.paytoatal_label)).setText("乐豆支付 :");
        if(!TextUtils.isEmpty(payLbMoney)){
          ((TextView) findViewById(R.id.pay_total)).setText(payLbMoney);
        }else{
          ((TextView) findViewById(R.id.pay_total)).setText("0.00");
        }
      } else {
        ((TextView) findViewById(R.id.paytoatal_label)).setText("银行扣款 :");
        ((TextView) findViewById(R.id.pay_total)).setText("￥" + payMoney2);
      }
    }
  }


  /**
   * Same query as checkPayDetail, but with an empty type and with no progress dialog or error
   * handling.
   */
  private void loadPayInfo() {

    MemberService service = new MemberServiceImplement();
    service.queryPayDetail(new InvokeListener<OperationResult>() {

      public void beginInvoke() {

      }

      public void completeInvoke(OperationResult result) {
        updatePayInfo(result);
      }

      public void cancelInvoke() {

      }

      public void failInvoke(Exception e, String defaultErrorMessage) {

      }
    }, orderSn, MemberSession.getSession().getCurrentMemberEntry().getVipSn(), agentSn, totalMoney, "");
  }


  /**
   * 完成订单创建，页面程序直接跳转银联支付。
   */
  private void afterFinish() {
    // The payment outcome is handled by the pay_result extra in onActivityResult.
    GL2Act.enterUnionPay(MoviePayFragment.this, accountSn);
  }

  /***
   * 返回时确认是否放弃订单的提示框
   */
  private void goBackDialog() {
    goBackDialog = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(getString(R.string.order_cancel_message_str)).setPositiveButton("确定",
        new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int which) {
            // Closing the page is left to cancelOrders' callbacks, not this click.
            cancelOrders();
          }
        }).setNegativeButton("取消", null).create();
    if (goBackDialog.isShowing()) {
      goBackDialog.dismiss();
    }
    goBackDialog.show();
  }

  private void cancelOrders() {
    MovieService service = new MovieServiceImplement();
    String orderNo = this.orderSn;
    LogCat.s("orderNo--->>" + orderSn);
    String userId = MemberSession.getSession().getCurrentMemberEntry().getMobilephone();

    // Both completion and failure finish the activity, so confirming always leaves the page once
    // the request ends.
    service.cancelOrders(new InvokeListener<MovieOrderItem>() {

      @Override
      public void beginInvoke() {

      }

      @Override
      public void completeInvoke(MovieOrderItem t) {
        LogCat.s("completeInvoke" + t.getStatus());
        MoviePayFragment.this.finish();
      }

      @Override
      public void failInvoke(Exception e, String reason) {
        LogCat.s("reason" + reason);
        MoviePayFragment.this.finish();
      }

      @Override
      public void cancelInvoke() {

      }
    }, userId, orderNo);
  }

  /**
   * Used by both the toolbar arrow and the system back key; only seat orders ask before leaving.
   */
  private void backTo() {
    if ("seat".equals(orderType)) {
      goBackDialog();
    } else {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the per-second ticks so the handler no longer updates the button or shows dialogs for
    // a closed page.
    if ("seat".equals(orderType)) {
      timerUtil.clearData();
    }
  }

  @Override
  public void onBackPressed() {
    backTo();
  }

  /**
   * The activity's own listener callbacks do nothing; every service call here passes its own
   * anonymous listener.
   */
  @Override
  public void beginInvoke() {

  }

  @Override
  public void completeInvoke(MovieOrderItem t) {

  }

  @Override
  public void failInvoke(Exception e, String reason) {

  }

  @Override
  public void cancelInvoke() {

  }

}
