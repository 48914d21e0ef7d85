/*
 * Confirmation screen for buying a chosen ticket item. It reads the item and an optional activity
 * number from its arguments, shows the name, usage range, validity and unit price, and recomputes
 * the total whenever the number picker changes. Submitting requires a logged-in member. It builds
 * an MD5 signature over the order fields and calls createCommTicketOrder with this fragment as
 * listener. On success it finishes the activity and opens the payment screen with the order
 * number, time and price taken from the result.
 */
package com.gl.activity.film;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.MD5Util;
import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.gl.entry.AutoTicketItem;
import com.gl.entry.OperationResult;
import com.gl.implement.MovieServiceImplement;
import com.gl.service.MovieService;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.GlBaseFragment;
import com.brivolix.shakemoment.utils.Util;

public class AutoTicketOrderConfirmFragment extends GlBaseFragment implements 
		View.OnClickListener, InvokeListener<OperationResult> {

	private TextView tv_ticket_name;
	private TextView tv_use_range;
	private TextView tv_valid_time;
	private TextView tv_unit_price;
	private TextView tv_should_pay;
	private TextView tv_tickets_count;
	private MovieNumPicker mNumPicker;
	private Button btn_order_submit;
	private MovieService service;

	/**
	 * Ticket from the "automatic" argument; it is also the source of areaNo.
	 */
	private AutoTicketItem ticket;
	private int defaultValue = 1;
	private float totalPrice;
	private String areaNo;
	/**
	 * Last count reported by the picker; submitOrder sends this value, so it must follow
	 * displayBuyCount.
	 */
	private int currentValue = 1;
	/**
	 * Null when there is no "actNo" argument; this decides the order type in submitOrder.
	 */
	private String mActNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments are required; newInstance always sets them.
		if (bundle == null) {
			throw new IllegalArgumentException("无效参数异常!");
		}
		ticket = (AutoTicketItem) bundle.getSerializable("automatic");
		mActNo = bundle.getString("actNo");
		// The area number comes from the ticket item, which the caller sets before passing it in.
		areaNo = ticket.getAreaNo();
		service = new MovieServiceImplement();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.movie_pay_automatic_tickets_fragment, container, false);
		tv_ticket_name = (TextView) view
				.findViewById(R.id.automatic_tickets_name);
		tv_use_range = (TextView) view.findViewById(R.id.use_range);
		tv_valid_time = (TextView) view.findViewById(R.id.valid_time);
		tv_unit_price = (TextView) view.findViewById(R.id.unit_price);
		tv_should_pay = (TextView) view.findViewById(R.id.should_pay);
		tv_tickets_count = (TextView) view
				.findViewById(R.id.tickets_count_detail);
		mNumPicker = (MovieNumPicker) view.findViewById(R.id.number_picker);
		btn_order_submit = (Button) view.findViewById(R.id.submit_order);
		btn_order_submit.setOnClickListener(this);
		mNumPicker.setOnNumberChangeListener(new MovieNumPicker.OnPickerNumberChangeListener() {

			@Override
			public void onNumberChanged(boolean isPlus, int currentValue) {
				displayBuyCount(currentValue);
			}
		});
		initData();
		return view;
	}

	private void initData() {
		tv_ticket_name.setText(ticket.getTicketName());

		String range = ticket.getRange();
		// A range with no commas is shown as is; with two or more comma-separated entries, for
		// example "A,B", the multi-cinema label is shown instead.
		if (range.split(",").length == 1) {
			tv_use_range.setText(getActivity().getString(
					R.string.automatic_tickets_rang, range));
		} else {
			tv_use_range.setText(getString(
					R.string.automatic_tickets_rang, "多家影院可通兑"));
		}

		if (ticket.getValidType() == 1) {
			tv_valid_time.setText(getString(
					R.string.automatic_valid_days, ticket.getValidDate()));
		} else {
			// Otherwise validDate is expected to be a yyyyMMdd start and end joined by a hyphen;
			// each half is reformatted to yyyy/MM/dd.
			String[] date = ticket.getValidDate().split("-");
			String startDate = Util.formatTime(date[0], "yyyyMMdd", "yyyy/MM/dd");
			String endDate = Util.formatTime(date[1], "yyyyMMdd", "yyyy/MM/dd");
			tv_valid_time.setText(getActivity().getString(
					R.string.automatic_tickets_valid_days_2, startDate,endDate));
		}

		tv_unit_price.setText(getString(
				R.string.automatic_tickets_single_price, Util.formatFloat(ticket.getPrice())));
		tv_tickets_count.setText(getString(R.string.goods_count, defaultValue));
		// At most 10 tickets can be picked.
		mNumPicker.setMaxValue(10);
		mNumPicker.setValue(defaultValue);
		// The total is count times unit price, so at the default count of 1 it equals the unit
		// price.
		totalPrice = defaultValue * ticket.getPrice();
		tv_should_pay.setText(getString(R.string.should_pay_money, Util.formatFloat(totalPrice)));
	}

	/**
	 * Packs the activity number and ticket item under the keys onCreate reads back.
	 */
	public static AutoTicketOrderConfirmFragment newInstance(String areaNo,
			String actNo, AutoTicketItem item) {
		Bundle bundle = new Bundle();
		bundle.putString("actNo", actNo);
		bundle.putSerializable("automatic", item);
		AutoTicketOrderConfirmFragment fragment = new AutoTicketOrderConfirmFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_order:
			// A logged-out member is sent to login and no order is sent.
			if (MemberSession.getSession().isLogin()) {
				submitOrder();
			} else {
				GL2Act.enterLogin(getActivity());
			}
			break;

		default:
			break;
		}
	}

	private void displayBuyCount(int currentValue) {
		this.currentValue = currentValue;
		// Example: 3 tickets at 35.5 give a total of 106.5, which is formatted for display.
		totalPrice = currentValue * ticket.getPrice();
		tv_should_pay.setText(getString(R.string.should_pay_money, Util.formatFloat(totalPrice)));
		tv_tickets_count.setText(getString(R.string.goods_count, currentValue));
	}

	// userId 与 mobile 均为手机号，paywayNo 固定为0，type 1 是影院票下单，2 是活动下单
	private void submitOrder() {
		String userId = MemberSession.getSession().getCurrentMemberEntry().getMobilephone();
		String mobile = MemberSession.getSession().getCurrentMemberEntry().getMobilephone();
		// Without a phone number no order is sent.
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		int type;// 是影院票还是活动
		String actNo;
		StringBuffer sign = new StringBuffer();
		// If an activity number is present, the order is type 2 and carries that number; otherwise
		// it is type 1 with an empty number.
		if (mActNo != null) {
			type = 2;
			actNo = mActNo;
		} else {
			type = 1;
			actNo = "";
		}
		// A null cinema number becomes "" so that neither the signature nor the request contains
		// the text "null".
		String cinemaNo = ticket.getCinemaNo() == null ? "" : ticket
				.getCinemaNo();
		String ticketNo = ticket.getTicketNo();
		int ticketType = ticket.getTicketType();
		int count = currentValue;
		int payNo = 0;
		float buyPrice = ticket.getPrice();
		// The fields are joined in a fixed order (formatted price included) with a constant
		// suffix, then hashed; changing the order or the formatting changes the signature.
		sign.append(userId).append(mobile).append(payNo).append(type).append(cinemaNo)
				.append(ticketNo).append(ticketType).append(Util.formatFloat(buyPrice))
				.append(count).append(areaNo).append("SIGN_SALT_PLACEHOLDER");
		String signKey = MD5Util.getMD5(sign.toString());
		service.createCommTicketOrder(this, userId, mobile, payNo, type,
				actNo, cinemaNo, ticketNo, ticketType, buyPrice, count, areaNo,
				signKey);
	}

	@Override
	public void beginInvoke() {
		mBaseActivity.showProgressDialog();
	}

	@Override
	public void completeInvoke(OperationResult result) {
		mBaseActivity.dismissProgressDialog();
		String orderNo = result.getAttachData();
		String orderPrice = result.getAttachData1();
		String orderTime = result.getAttachData2();
		// The argument order matches afterFinish's parameters: order number, then time, then
		// price.
		afterFinish(orderNo, orderTime, orderPrice);
	}

	@Override
	public void failInvoke(Exception e, String reason) {
		mBaseActivity.dismissProgressDialog();
		// A "system_error" message shows the reason text from the service; any other failure shows
		// the generic connection error.
		if ("system_error".equals(e.getMessage())) {
			Toast.makeText(getActivity(),reason, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getActivity(),getResources().getString(R.string.label_common_connect_error), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void cancelInvoke() {
		mBaseActivity.dismissProgressDialog();
	}

	private void afterFinish(String orderSn, String orderDate, String orderMoney) {
		// Finishing first removes this screen from the back stack, so going back from payment does
		// not return here.
		getActivity().finish();
		GL2Act.enterMoviePay(getActivity(), orderSn, orderDate, orderMoney,
				"auto");
	}

}
