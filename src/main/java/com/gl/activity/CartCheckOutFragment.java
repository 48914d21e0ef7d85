/*
 * Checkout screen for one shopping-cart entry received through the launching intent. It sums the
 * entry's line prices with BigDecimal and, when the session says the goods need delivery, loads
 * the member's first saved address or one picked or added on other screens. Submitting sends an
 * agent order through OrderService with this activity as the listener. A success result either
 * closes the screen after clearing the cart entry, or also opens the payment screen when an order
 * number came back and online payment is selected. The address lookup uses its own anonymous
 * listener.
 */
package com.gl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.gl.common.SystemUtility;
import com.gl.db.DatabaseHelper;
import com.gl.entry.AddressItem;
import com.gl.entry.AreaEntry;
import com.gl.entry.OperationResult;
import com.gl.entry.ProductBuyItem;
import com.gl.entry.ShopCartItem;
import com.gl.implement.MemberServiceImplement;
import com.gl.implement.OrderServiceImplement;
import com.gl.service.MemberService;
import com.gl.service.OrderService;
import com.gl.view.DialogUtility;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;

import java.math.BigDecimal;
import java.util.List;

// 购物车结算
public class CartCheckOutFragment extends BaseGlActivity implements
		View.OnClickListener, InvokeListener<OperationResult> {
	// 收货地址实体类
	private AddressItem addressItem = null;
	// 已设置地址视图
	private View address_enabel = null;
	// 未设置地址视图
	private View address_unable = null;
	// 付款方式
	private RadioGroup rg_pay_state = null;
	// 等待对话框
	private ProgressDialog waittingProgressDialog = null;
	// 购物车实体
	private ShopCartItem checkOutCartItem = null;
	// 当前checkout的位置
	private int checkoutIndex;
	// 总价格
	private double totalPrice;
	// 流水号
	private String orderSn = null;
	// 订单日期
	private String orderTime = null;
	// 是否存在用户领货
	private boolean hasOutbuy = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_cart_check);
		Intent intent = getIntent();
		// The cart entry comes from the "paylist" extra and its position from "index", which
		// defaults to -1. Both are later handed to deleteCartProItem once an order succeeds.
		checkOutCartItem = (ShopCartItem) intent
				.getSerializableExtra("paylist");
		checkoutIndex = intent.getIntExtra("index", -1);
		// This is computed before initView because initView uses it to show or hide the address
		// block. onStart and submitOrder also read it to decide whether an address is required.
		hasOutbuy = MemberSession.getSession().checkProductOutbuy(
				checkOutCartItem);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText("商品下单");
		rg_pay_state = (RadioGroup) findViewById(R.id.pay_state);
		address_enabel = findViewById(R.id.address_enable);
		address_enabel.setOnClickListener(this);
		address_unable = findViewById(R.id.address_unenable);
		((Button) findViewById(R.id.set_address)).setOnClickListener(this);
		((Button) findViewById(R.id.check_out)).setOnClickListener(this);

		// With no delivery, the address section is hidden and the order is later sent with the
		// member's own name and mobile number.
		if (!hasOutbuy) {
			((LinearLayout) findViewById(R.id.address_layout))
					.setVisibility(View.GONE);
		} else {
			((LinearLayout) findViewById(R.id.address_layout))
					.setVisibility(View.VISIBLE);
		}
		// A single dialog serves every callback of the order submission: beginInvoke shows it, and
		// the other three callbacks cancel it.
		waittingProgressDialog = new ProgressDialog(this);
		waittingProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waittingProgressDialog.setMessage(getResources().getString(
				R.string.message_wait_operation));
		waittingProgressDialog.setIndeterminate(false);
	}

	// 加载并计算总价
	private void initData() {
		// The total is kept in a field because afterFinish passes it to the payment screen as a
		// string.
		totalPrice = CalculatePrice(checkOutCartItem);
		((TextView) findViewById(R.id.cart_list_total)).setText(String
				.valueOf(totalPrice));
	}

	// 计算总价
	private double CalculatePrice(ShopCartItem checkOutCartItem) {
		// Summing in BigDecimal avoids double rounding between lines, and the result is converted
		// once at the end. For example, "12.50" x 3 plus "0.99" x 2 gives 37.50 + 1.98 = 39.48.
		BigDecimal tmpPrice = BigDecimal.ZERO;
		// A null entry or an empty product list leaves the total at zero.
		if (checkOutCartItem != null && checkOutCartItem.getProItem().size() > 0) {
			List<ProductBuyItem> proItemlist = checkOutCartItem.getProItem();
		try {
			
				for (ProductBuyItem item : proItemlist) {
					// The price string is trimmed before parsing, so surrounding spaces are
					// accepted. Anything else that is not a decimal number raises
					// NumberFormatException.
					tmpPrice = tmpPrice.add(new BigDecimal(item.getMarketPrice().trim())
							.multiply(BigDecimal.valueOf(item.getGoodsNumber())));
				}
					
			
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
			// The parse failure is logged and turned into an unchecked exception, so no partial
			// total is ever shown.
			throw new RuntimeException("CalculatePrice");
		}

	   }
		return tmpPrice.doubleValue();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs every time the screen becomes visible, including after returning from the
		// address editor. The null check loads the default address only while none is held yet.
		if (addressItem == null && hasOutbuy) {
			getSendAddress();
		}
	}

	// 加载默认收货地址
	private void getSendAddress() {
		MemberService memberService = new MemberServiceImplement();
		InvokeListener<List<AddressItem>> invokeListener = new InvokeListener<List<AddressItem>>() {

			// Failure, cancellation and an empty result all show the same "no address set" text
			// and reveal the set-address button.
			@Override
			public void failInvoke(Exception e, String message) {
				((TextView) findViewById(R.id.load_address)).setText("你尚未设置收货地址");
				((Button) findViewById(R.id.set_address))
						.setVisibility(View.VISIBLE);
			}

			@Override
			public void completeInvoke(List<AddressItem> result) {
				// Only the first address in the returned list is used as the default.
				if (!(result == null || result.size() <= 0)) {
					addressItem = result.get(0);
					address_unable.setVisibility(View.GONE);
					address_enabel.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.ower_name))
							.setText(addressItem.getConsignee());
					((TextView) findViewById(R.id.mobile)).setText(addressItem
							.getMobile());
					String addressStr = getAddressDetail(addressItem);
					((TextView) findViewById(R.id.address))
							.setText(addressStr);
				} else {
					((TextView) findViewById(R.id.load_address)).setText("你尚未设置收货地址");
					((Button) findViewById(R.id.set_address))
							.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void cancelInvoke() {

				((TextView) findViewById(R.id.load_address)).setText("你尚未设置收货地址");
				((Button) findViewById(R.id.set_address))
						.setVisibility(View.VISIBLE);
			}

			@Override
			public void beginInvoke() {
				((TextView) findViewById(R.id.load_address)).setText(getResources()
						.getString(
								R.string.label_common_loading_default_address));
			}

		};

		// The query is keyed by the current member's user id. The callbacks above update the views
		// asynchronously.
		memberService.queryAddressList(invokeListener, MemberSession
				.getSession().getCurrentMemberEntry().getUserId());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned data replaces addressItem, but the views are refreshed only for request
		// code 10, the address selection.
		if (data != null) {
			addressItem = (AddressItem) data.getSerializableExtra("address");
			// 选择收货地址返回
			if (requestCode == 10) {
				address_unable.setVisibility(View.GONE);
				address_enabel.setVisibility(View.VISIBLE);

				((TextView) findViewById(R.id.ower_name)).setText(addressItem
						.getConsignee());
				((TextView) findViewById(R.id.mobile)).setText(addressItem
						.getMobile());
				String addressStr = getAddressDetail(addressItem);
				((TextView) findViewById(R.id.address)).setText(addressStr);
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.address_enable:
			// The selected address comes back through onActivityResult.
			GL2Act.enterAddressSelect(this);
			break;
		case R.id.set_address:
			enterEditNewAddress();
			break;
		case R.id.check_out:
			submitOrder();
			break;
		}
	}

	// 设置收货地址
	private void enterEditNewAddress() {
		Intent intent = new Intent(CartCheckOutFragment.this, AddressEditActivity.class);
		// The editor is started without a result request, so a newly added address is picked up by
		// the onStart reload while addressItem is still null.
		intent.putExtra("IS_FROM_CHECKOUT", true);
		intent.putExtra("addaddress", true);
		startActivity(intent);
	}

	// 提交订单
	private void submitOrder() {
		String address = "";
		EditText remark = (EditText) findViewById(R.id.remark);
		SystemUtility.hideIM(remark);
		String pay_state;
		// Any choice other than online_pay, including no selection (-1), yields pay_state "1".
		int checkStateId = rg_pay_state.getCheckedRadioButtonId();
		if (checkStateId == R.id.online_pay) {
			pay_state = "0";
		} else {
			pay_state = "1";
		}

		// An address is demanded only when delivery is needed. Without one, an alert is shown and
		// nothing is submitted.
		if (hasOutbuy) {
			if (addressItem == null) {
				DialogUtility.alert(CartCheckOutFragment.this, getResources()
						.getString(R.string.label_common_alert), getResources()
						.getString(
								R.string.validation_message_checkout_address_empty),
						getResources().getString(R.string.label_common_ok));
				return;
			} else {
				// This can be null if the stored area ids are not numeric.
				address = getAddressDetail(addressItem);
				OrderService osimpl = new OrderServiceImplement();
				// Passing this activity as the listener routes the result to beginInvoke,
				// completeInvoke, failInvoke and cancelInvoke below.
				osimpl.submitAgentOrder(this, MemberSession.getSession()
						.getCurrentMemberEntry().getVipSn(),
						addressItem.getConsignee(), addressItem.getMobile(),
						remark.getText().toString(), address,
						checkOutCartItem.getAgentsn(), pay_state, checkOutCartItem.getProItem());
			}
		} else {// 客户只能现场领取
			// Here the address argument stays the empty string set at the top.
			OrderService osimpl = new OrderServiceImplement();
			osimpl.submitAgentOrder(
					this,
					MemberSession.getSession().getCurrentMemberEntry()
							.getVipSn(),
					MemberSession.getSession().getCurrentMemberEntry()
							.getVipName(),
					MemberSession.getSession().getCurrentMemberEntry()
							.getMobilephone(), remark.getText().toString(),
					address, checkOutCartItem.getAgentsn(), pay_state, checkOutCartItem.getProItem());
		}

	}

	// 拼装收货地址的具体地址
	private String getAddressDetail(AddressItem addressItem) {
		String result = null;
		DatabaseHelper databaseHelper = MemberSession.getSession()
				.getDatabaseHelper();
		StringBuilder sb = new StringBuilder();
		try {
			// Province, city and district are stored as numeric area id strings. If any of them
			// fails to parse, building stops and null is returned.
			int buyProvince = Integer.parseInt(addressItem.getProvince());
			int buyCity = Integer.parseInt(addressItem.getCity());
			int buyCounty = Integer.parseInt(addressItem.getDistrict());
			// Each id is looked up in the local area table, and ids with no match are skipped. A
			// found province and city with an unknown district gives province + city + street.
			AreaEntry pro = databaseHelper.findArea(buyProvince);
			AreaEntry city = databaseHelper.findArea(buyCity);
			AreaEntry dis = databaseHelper.findArea(buyCounty);
			if (pro != null) {
				sb.append(pro.getAreaName());
			}
			if (city != null) {
				sb.append(city.getAreaName());
			}
			if (dis != null) {
				sb.append(dis.getAreaName());
			}
			// Names and street are concatenated with no separator.
			sb.append(addressItem.getAddress());
			result = sb.toString();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return result;
	}

	// 结账完成
	private void afterFinish() {
		// finish only schedules closing, so the cleanup, broadcast and payment launch below still
		// run.
		this.finish();
		// 删除该购物车产品
		MemberSession.getSession().deleteCartProItem(checkOutCartItem,
				checkoutIndex);
		// 发送广播
		Intent intent = new Intent();
		// The broadcast lets other screens refresh their buy counts.
		intent.setAction("com.gl365.broadcast.UPDATE_BUYNUM");
		this.sendBroadcast(intent);
		// The payment screen gets the order number, order time, agent sn, the total as a string
		// and two fixed "0.00" values.
		GL2Act.enterGlPay(this, orderSn, orderTime,
				checkOutCartItem.getAgentsn(), String.valueOf(totalPrice),
				"0.00", "0.00");
	}

	@Override
	public void beginInvoke() {
		waittingProgressDialog.show();
	}

	@Override
	public void completeInvoke(OperationResult result) {
		waittingProgressDialog.cancel();
		// Only result "0" is acted on. Any other result just closes the dialog with no message.
		if ("0".equals(result.getResult())) {
			orderSn = result.getAttachData();
			orderTime = result.getAttachData1();
			// Payment starts only when an order number came back and online pay is still selected.
			// Otherwise the same cart cleanup and broadcast run without payment.
			if (TextUtils.isEmpty(orderSn)
					|| rg_pay_state.getCheckedRadioButtonId() != R.id.online_pay) {
				Toast.makeText(CartCheckOutFragment.this, "下单成功!",
						Toast.LENGTH_LONG).show();
				// 删除该购物车产品
				MemberSession.getSession().deleteCartProItem(checkOutCartItem,
						checkoutIndex);
				// 发送广播
				Intent intent = new Intent();
				intent.setAction("com.gl365.broadcast.UPDATE_BUYNUM");
				this.sendBroadcast(intent);
				this.finish();
			} else {
				afterFinish();
			}
		}
	}

	@Override
	public void failInvoke(Exception e, String message) {
		waittingProgressDialog.cancel();
		// The exception message "system_error" shows the returned message. Any other message shows
		// the generic connection error.
		if (!"system_error".equals(e.getMessage())) {
			Toast.makeText(
					CartCheckOutFragment.this,
					getResources().getString(R.string.label_common_connect_error),
					Toast.LENGTH_LONG).show();

		} else {
			Toast.makeText(CartCheckOutFragment.this, message, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void cancelInvoke() {
		// Only the dialog is dismissed, so the screen stays open for another attempt.
		waittingProgressDialog.cancel();
	}

	private void backTo() {
		this.finish();
	}

}
