package com.gl.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utility.LogCat;
import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.gl.common.SystemUtility;
import com.gl.entry.MemberEntry;
import com.gl.entry.OperationResult;
import com.gl.entry.ProductItem;
import com.gl.implement.OrderServiceImplement;
import com.gl.service.OrderService;
import com.gl.view.NumPicker;
import com.gl.view.SingleSelectCheckBoxs;
import com.gl.webservice.InvokeListener;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.activity.base.BaseGlActivity;
import com.brivolix.shakemoment.utils.MailCheckUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 商品预订界面。
 * 由商品介绍(ProductInfoFragment、ProductDetialsFragment)的“立即预订”进入：填写预订人、联系电话、
 * 预订日期(宾馆为入住及离店日期)、时段、数量、颜色尺码及备注，提交会中购订单(HY026)；
 * 选择在线支付时，与其它订单一样转至支付界面(GlPayFragment)。
 */
public class ReserveActivity extends BaseGlActivity implements
		InvokeListener<OperationResult> {

	/** 付款方式：在线支付 */
	public static final String PAY_STATE_ONLINE = "0";
	/** 付款方式：到店付款（与商品下单相同的取值） */
	public static final String PAY_STATE_OFFLINE = "1";

	/** 性别：先生 */
	private static final String SEX_MALE = "0";
	/** 性别：女士 */
	private static final String SEX_FEMALE = "1";

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	/** 商品实体对象。 */
	private ProductItem productItem = null;
	/** 微店sn。 */
	private String agentSn = null;
	/** 空间类型(1:自营;2:餐厅空间;3:宾馆空间;4:会议空间)。 */
	private String spaceStyle = null;
	/** 就餐时段名称。 */
	private String[] marketNames = null;
	/** 就餐时段Id。 */
	private String[] marketIds = null;

	/** 是否宾馆类预订（入住、离店日期）。 */
	private boolean isHotel = false;
	/** 是否类似在线购买的预订（可填送货地址）。 */
	private boolean isOnlineLike = false;
	/** 单价。 */
	private BigDecimal unitPrice = BigDecimal.ZERO;
	/** 乐豆单价。 */
	private BigDecimal unitLdPrice = BigDecimal.ZERO;
	/** 可预订的最大数量，-1为不限。 */
	private int maxNum = -1;

	/** 预订日期、离店日期。 */
	private Calendar reserveDate = null;
	private Calendar endDate = null;
	/** 选中的时段。 */
	private int marketIndex = -1;
	/** 选中的颜色、尺码。 */
	private String colorId = "";
	private String colorName = "";
	private String sizeId = "";
	private String sizeName = "";

	private EditText et_man = null;
	private EditText et_tel = null;
	private EditText et_address = null;
	private EditText et_remark = null;
	private RadioGroup rg_sex = null;
	private RadioGroup rg_pay_state = null;
	private TextView tv_date = null;
	private TextView tv_end_date = null;
	private TextView tv_money = null;
	private NumPicker np_num = null;
	private Button btn_submit = null;
	private ProgressDialog waittingProgressDialog = null;

	/** 提交时的金额及付款方式，下单成功后转支付用。 */
	private String orderMoney = null;
	private String orderLdMoney = null;
	private String payState = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reserve);
		Intent intent = getIntent();
		productItem = (ProductItem) intent.getSerializableExtra("productItem");
		agentSn = intent.getStringExtra("agentSn");
		spaceStyle = intent.getStringExtra("spaceStyle");
		marketNames = intent.getStringArrayExtra("marketNames");
		marketIds = intent.getStringArrayExtra("marketIds");
		initView();
		if (productItem == null) {
			showLongToast("该商品暂时无法预订！");
			finish();
			return;
		}
		if (!MemberSession.getSession().isLogin()) {
			// 转至登录界面。
			GL2Act.enterLogin(this);
			finish();
			return;
		}
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.top_bar_title)).setText(R.string.buy_reserve_title);
		et_man = (EditText) findViewById(R.id.reserve_man);
		et_tel = (EditText) findViewById(R.id.reserve_tel);
		et_address = (EditText) findViewById(R.id.reserve_address);
		et_remark = (EditText) findViewById(R.id.reserve_remark);
		rg_sex = (RadioGroup) findViewById(R.id.reserve_sex_group);
		rg_pay_state = (RadioGroup) findViewById(R.id.reserve_pay_state);
		tv_date = (TextView) findViewById(R.id.reserve_date);
		tv_date.setOnClickListener(this);
		tv_end_date = (TextView) findViewById(R.id.reserve_end_date);
		tv_end_date.setOnClickListener(this);
		tv_money = (TextView) findViewById(R.id.reserve_money);
		np_num = (NumPicker) findViewById(R.id.reserve_num_picker);
		btn_submit = (Button) findViewById(R.id.reserve_submit);
		btn_submit.setOnClickListener(this);

		waittingProgressDialog = new ProgressDialog(this);
		waittingProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waittingProgressDialog.setMessage(getResources().getString(
				R.string.message_wait_operation));
		waittingProgressDialog.setIndeterminate(false);
	}

	/**
	 * 初始化数据。
	 */
	private void initData() {
		String orderType = productItem.getItemOrderType();
		// 宾馆空间，或自营空间中入住类(2)的商品
		isHotel = "3".equals(spaceStyle)
				|| ("1".equals(spaceStyle) && "2".equals(orderType));
		// 自营空间中类似在线购买(6)的商品
		isOnlineLike = "1".equals(spaceStyle) && "6".equals(orderType);

		// 商品名称、单价
		((TextView) findViewById(R.id.reserve_product_name)).setText(productItem.getItemName());
		String price;
		if ("10".equals(productItem.getSpecailType())
				|| TextUtils.isEmpty(productItem.getItemSpecialPrice())) {
			price = productItem.getItemPrice();
		} else {
			price = productItem.getItemSpecialPrice();
		}
		unitPrice = parseMoney(price);
		unitLdPrice = parseMoney(productItem.getItemLDPrice());
		((TextView) findViewById(R.id.reserve_product_price)).setText("￥" + formatMoney(unitPrice));

		// 人数或剩余数量
		String itemNum = productItem.getItemNum();
		if (!"-1".equals(itemNum)) {
			try {
				maxNum = Integer.parseInt(itemNum);
			} catch (NumberFormatException e) {
				maxNum = 0;
			}
		}
		String manLabel = getServerManLabel(orderType);
		StringBuffer subInfo = new StringBuffer();
		if (manLabel != null) {
			subInfo.append(manLabel);
			if ("-1".equals(productItem.getItemServerManNum())) {
				subInfo.append("不限");
			} else {
				subInfo.append(productItem.getItemServerManNum() + "人/" + productItem.getUnitName());
			}
		} else if (maxNum < 0) {
			subInfo.append("剩余数量:不限");
		} else {
			subInfo.append("剩余数量:" + maxNum + productItem.getUnitName());
		}
		((TextView) findViewById(R.id.reserve_product_subinfo)).setText(subInfo);

		initColorSize();
		initMarkets();

		// 预订人、电话、称呼默认取会员信息
		MemberEntry member = MemberSession.getSession().getCurrentMemberEntry();
		if (member != null) {
			et_man.setText(member.getVipName());
			et_tel.setText(member.getMobilephone());
			if (SEX_FEMALE.equals(member.getSex())) {
				rg_sex.check(R.id.reserve_sex_female);
			} else {
				rg_sex.check(R.id.reserve_sex_male);
			}
		}

		// 日期：默认今天，宾馆离店默认次日
		reserveDate = today();
		tv_date.setText(formatDate(reserveDate));
		if (isHotel) {
			((TextView) findViewById(R.id.reserve_date_label)).setText(R.string.buy_reserve_checkin_date);
			findViewById(R.id.reserve_end_date_layout).setVisibility(View.VISIBLE);
			endDate = today();
			endDate.add(Calendar.DAY_OF_MONTH, 1);
			tv_end_date.setText(formatDate(endDate));
		}

		if (isOnlineLike) {
			findViewById(R.id.reserve_address_layout).setVisibility(View.VISIBLE);
		}

		// 数量
		np_num.setValue(1);
		if (maxNum >= 0) {
			np_num.setMaxValue(Math.max(maxNum, 1));
		}
		np_num.setOnNumberChangeListener(new NumPicker.OnPickerNumberChangeListener() {

			@Override
			public void onNumberChanged(boolean isIncrement, int newNum) {
				if (maxNum >= 0 && newNum > maxNum) {
					np_num.setValue(Math.max(maxNum, 1));
					showShortToast(R.string.buy_reserve_num_over);
				}
				updateMoney();
			}
		});
		updateMoney();

		if (maxNum == 0) {
			showLongToast(R.string.buy_reserve_stock_empty);
			btn_submit.setBackgroundResource(R.drawable.corner_grey_trangle);
			btn_submit.setEnabled(false);
		}
	}

	/**
	 * 人数的说明（餐厅、宾馆、会议类），其它商品返回null，显示剩余数量。
	 */
	private String getServerManLabel(String orderType) {
		if ("2".equals(spaceStyle)) {
			return "就餐席位:";
		} else if ("3".equals(spaceStyle)) {
			return "入住人数:";
		} else if ("4".equals(spaceStyle)) {
			return "容纳人数:";
		} else if ("1".equals(spaceStyle)) {
			if ("2".equals(orderType)) {
				return "入住人数:";
			} else if ("3".equals(orderType)) {
				return "就餐席位:";
			} else if ("4".equals(orderType)) {
				return "容纳人数:";
			}
		}
		return null;
	}

	/**
	 * 颜色、尺码选择（商品有时才显示），默认选第一个。
	 */
	private void initColorSize() {
		final ProductItem.GoodsColor[] colors = productItem.getItemColors();
		final ProductItem.GoodsSize[] sizes = productItem.getItemSizes();
		View panel = findViewById(R.id.reserve_color_size_panel);
		SingleSelectCheckBoxs colorSelector = (SingleSelectCheckBoxs) findViewById(R.id.reserve_color_selector);
		SingleSelectCheckBoxs sizeSelector = (SingleSelectCheckBoxs) findViewById(R.id.reserve_size_selector);

		if (colors != null && colors.length > 0) {
			panel.setVisibility(View.VISIBLE);
			findViewById(R.id.reserve_color_label).setVisibility(View.VISIBLE);
			HashMap<Integer, String> colorData = new HashMap<Integer, String>();
			for (int i = 0; i < colors.length; i++) {
				colorData.put(i, colors[i].getColorName());
			}
			colorSelector.setData(colorData);
			colorSelector.setSelectIndex(0);
			colorId = colors[0].getColorId();
			colorName = colors[0].getColorName();
			colorSelector.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {

				@Override
				public void onSelect(int position) {
					colorId = colors[position].getColorId();
					colorName = colors[position].getColorName();
				}
			});
		}

		if (sizes != null && sizes.length > 0) {
			panel.setVisibility(View.VISIBLE);
			findViewById(R.id.reserve_size_label).setVisibility(View.VISIBLE);
			HashMap<Integer, String> sizeData = new HashMap<Integer, String>();
			for (int i = 0; i < sizes.length; i++) {
				sizeData.put(i, sizes[i].getSizeName());
			}
			sizeSelector.setData(sizeData);
			sizeSelector.setSelectIndex(0);
			sizeId = sizes[0].getSizeId();
			sizeName = sizes[0].getSizeName();
			sizeSelector.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {

				@Override
				public void onSelect(int position) {
					sizeId = sizes[position].getSizeId();
					sizeName = sizes[position].getSizeName();
				}
			});
		}
	}

	/**
	 * 时段选择（调用者传入时段时显示），默认选商品所属时段，否则第一个。
	 */
	private void initMarkets() {
		if (marketIds == null || marketNames == null || marketIds.length == 0) {
			marketIds = null;
			return;
		}
		int count = Math.min(marketIds.length, marketNames.length);
		findViewById(R.id.reserve_market_layout).setVisibility(View.VISIBLE);
		HashMap<Integer, String> marketData = new HashMap<Integer, String>();
		marketIndex = 0;
		for (int i = 0; i < count; i++) {
			marketData.put(i, marketNames[i]);
			if (marketIds[i] != null && marketIds[i].equals(productItem.getItemMarketId())) {
				marketIndex = i;
			}
		}
		SingleSelectCheckBoxs marketSelector = (SingleSelectCheckBoxs) findViewById(R.id.reserve_market_selector);
		marketSelector.setData(marketData);
		marketSelector.setSelectIndex(marketIndex);
		marketSelector.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {

			@Override
			public void onSelect(int position) {
				marketIndex = position;
			}
		});
	}

	/**
	 * 按数量计算预订金额（乐豆另计）。
	 */
	private void updateMoney() {
		BigDecimal num = BigDecimal.valueOf(np_num.getValue());
		String money = formatMoney(unitPrice.multiply(num));
		BigDecimal ldMoney = unitLdPrice.multiply(num);
		if (ldMoney.signum() > 0) {
			tv_money.setText(money + getResources().getString(R.string.buy_reserve_ldmoney, formatMoney(ldMoney)));
		} else {
			tv_money.setText(money);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.reserve_date:
			pickDate(false);
			break;
		case R.id.reserve_end_date:
			pickDate(true);
			break;
		case R.id.reserve_submit:
			submitReserve();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择预订(入住)日期或离店日期，不能早于今天。
	 */
	private void pickDate(final boolean isEndDate) {
		Calendar current = isEndDate ? endDate : reserveDate;
		if (current == null) {
			current = today();
		}
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar picked = today();
				picked.set(year, monthOfYear, dayOfMonth);
				if (isEndDate) {
					endDate = picked;
					tv_end_date.setText(formatDate(endDate));
				} else {
					reserveDate = picked;
					tv_date.setText(formatDate(reserveDate));
					// 入住日期不早于离店日期时，离店顺延一天
					if (isHotel && endDate != null && !endDate.after(reserveDate)) {
						endDate = (Calendar) reserveDate.clone();
						endDate.add(Calendar.DAY_OF_MONTH, 1);
						tv_end_date.setText(formatDate(endDate));
					}
				}
			}
		}, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
		dialog.getDatePicker().setMinDate(today().getTimeInMillis());
		dialog.show();
	}

	/**
	 * 检查并提交预订。
	 */
	private void submitReserve() {
		SystemUtility.hideIM(et_remark);
		String man = et_man.getText().toString().trim();
		String tel = et_tel.getText().toString().trim();
		if (TextUtils.isEmpty(man)) {
			showShortToast(R.string.buy_reserve_man_empty);
			return;
		}
		if (TextUtils.isEmpty(tel)) {
			showShortToast(R.string.validation_message_mobile_empty);
			return;
		}
		if (!MailCheckUtil.checkMobile(tel)) {
			showShortToast(R.string.validation_message_mobile_validate);
			return;
		}
		if (reserveDate == null || reserveDate.before(today())) {
			showShortToast(R.string.buy_reserve_date_past);
			return;
		}
		if (isHotel && (endDate == null || !endDate.after(reserveDate))) {
			showShortToast(R.string.buy_reserve_end_date_wrong);
			return;
		}
		int num = np_num.getValue();
		if (maxNum >= 0 && num > maxNum) {
			showShortToast(maxNum == 0 ? R.string.buy_reserve_stock_empty : R.string.buy_reserve_num_over);
			return;
		}

		String sex = rg_sex.getCheckedRadioButtonId() == R.id.reserve_sex_female ? SEX_FEMALE : SEX_MALE;
		String date = formatDate(reserveDate);
		String orderEndDate = isHotel ? formatDate(endDate) : date;
		String marketId = "";
		if (marketIds != null && marketIndex >= 0 && marketIndex < marketIds.length) {
			marketId = marketIds[marketIndex];
		}
		String address = isOnlineLike ? et_address.getText().toString().trim() : "";
		String remark = et_remark.getText().toString().trim();
		payState = rg_pay_state.getCheckedRadioButtonId() == R.id.reserve_offline_pay
				? PAY_STATE_OFFLINE : PAY_STATE_ONLINE;
		BigDecimal count = BigDecimal.valueOf(num);
		orderMoney = formatMoney(unitPrice.multiply(count));
		orderLdMoney = formatMoney(unitLdPrice.multiply(count));

		MemberEntry member = MemberSession.getSession().getCurrentMemberEntry();
		LogCat.v("submitReserve", productItem.getItemSn() + " x" + num + " " + date + " " + marketId);
		OrderService service = new OrderServiceImplement();
		service.submitReserveOrder(this, member.getVipSn(), member.getVipName(), agentSn,
				man, tel, date, sex, remark, orderLdMoney,
				String.valueOf(num), marketId, spaceStyle,
				orderMoney, orderEndDate, productItem.getItemMode(),
				colorId, colorName, sizeId, sizeName,
				address, payState, productItem);
	}

	@Override
	public void beginInvoke() {
		waittingProgressDialog.show();
	}

	@Override
	public void completeInvoke(OperationResult result) {
		waittingProgressDialog.cancel();
		if ("0".equals(result.getResult())) {
			String orderSn = result.getAttachData();
			String orderTime = result.getAttachData1();
			if (TextUtils.isEmpty(orderSn) || !PAY_STATE_ONLINE.equals(payState)) {
				Toast.makeText(ReserveActivity.this, R.string.buy_reserve_success,
						Toast.LENGTH_LONG).show();
				this.finish();
			} else {
				// 在线支付：转至支付界面
				this.finish();
				GL2Act.enterGlPay(this, orderSn, orderTime, agentSn, orderMoney,
						"0.00", orderLdMoney);
			}
		} else {
			Toast.makeText(ReserveActivity.this, result.getDescription(),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void failInvoke(Exception e, String message) {
		waittingProgressDialog.cancel();
		if (!"system_error".equals(e.getMessage())) {
			Toast.makeText(ReserveActivity.this,
					getResources().getString(R.string.label_common_connect_error),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(ReserveActivity.this, message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void cancelInvoke() {
		waittingProgressDialog.cancel();
	}

	private static Calendar today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private static String formatDate(Calendar c) {
		return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date(c.getTimeInMillis()));
	}

	private static BigDecimal parseMoney(String s) {
		if (TextUtils.isEmpty(s)) {
			return BigDecimal.ZERO;
		}
		try {
			return new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String formatMoney(BigDecimal money) {
		return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
