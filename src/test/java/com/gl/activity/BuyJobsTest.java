package com.gl.activity;

import static com.brivolix.shakemoment.Screens.allowActivityGroups;
import static com.gl.activity.MerchantScreens.agents;
import static com.gl.activity.MerchantScreens.frame;
import static com.gl.activity.MerchantScreens.gl;
import static com.brivolix.shakemoment.Screens.home;
import static com.gl.activity.MerchantScreens.hub;
import static com.gl.activity.MerchantScreens.item;
import static com.gl.activity.MerchantScreens.listOf;
import static com.gl.activity.MerchantScreens.product;
import static com.gl.activity.MerchantScreens.space;
import static com.gl.activity.MerchantScreens.tab;
import static com.gl.activity.MerchantScreens.tap;
import static com.gl.activity.MerchantScreens.tapItem;
import static com.gl.activity.MerchantScreens.text;
import static com.gl.activity.MerchantScreens.tile;
import static com.gl.activity.MerchantScreens.unionPayAnswers;
import static com.gl.activity.MerchantScreens.waitFor;
import static com.gl.activity.MerchantScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;

import backend.Store;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Screens;
import com.brivolix.shakemoment.activity.HomeAct;
import com.gl.common.GL2Act;
import com.gl.common.MemberSession;
import com.gl.entry.PayInfoEntry;
import com.gl.entry.ReserveItem;
import com.gl.implement.MemberServiceImplement;
import com.gl.webservice.InvokeListener;
import com.gl.webservice.ListResultWrapper;
import com.unionpay.uppay.PayActivity;

/**
 * Buying and booking at a merchant (a product's style, size, stock and time slots, the merchant
 * cart, checkout, booking), the merchant orders, and paying them with GL coins, GL points or UnionPay (whose
 * stand-in answers unpaid unless the test says otherwise), or refusing a merchant's payment request.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyJobsTest {

	@Before
	public void start() throws Exception {
		Screens.startBackend();
		// the merchant cart lives in the session, which outlives a test
		MemberSession.getSession().getAgentCartList().clear();
		allowActivityGroups();
	}

	@After
	public void unionPayAnswersUnpaidAgain() {
		PayActivity.setTestPayResult(null);
	}

	private static HomeAct member(String mobile, String password) throws Exception {
		HomeAct home = home();
		Screens.signIn(home, mobile, password);
		return home;
	}

	/** The merchant order the stand-in made last. */
	private static Map<String, Object> lastOrder() {
		List<Map<String, Object>> orders = gl("agent_orders");
		return orders.get(orders.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> firstItem(Map<String, Object> order) {
		return ((List<Map<String, Object>>) order.get("items")).get(0);
	}

	/** The pay gateway's record of an order, or null. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> payment(Object orderNo) {
		synchronized (Store.data()) {
			for (Map<String, Object> r : (List<Map<String, Object>>) Store.map("pay").get("records")) {
				if (Store.same(r.get("orderNo"), orderNo)) {
					return r;
				}
			}
		}
		return null;
	}

	private static String balance(String vipsn, String field) {
		synchronized (Store.data()) {
			return Store.s(Store.userBySn(vipsn), field);
		}
	}

	/** Adds the product shown to the merchant cart, as its button does, and lets the cart animation end. */
	private static void addToCart(Activity product) {
		assertEquals("加入购物车", text(product, R.id.btn_submit_add));
		Screens.click(product, R.id.btn_submit_add);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The row of the merchant cart that shows the product named name. */
	private static View cartRow(ExpandableListView cart, String name) {
		frame();
		for (int i = 0; i < cart.getChildCount(); i++) {
			if (withText(cart.getChildAt(i), name) != null) {
				return cart.getChildAt(i);
			}
		}
		throw new AssertionError("no " + name + " in the cart");
	}

	/** The order just made, from the checkout, to the pay screen. */
	private static GlPayFragment checkOutOnline(AgentCartFragment cart) throws Exception {
		frame();
		cart.findViewById(R.id.item_shop_checkout_btn).performClick();
		CartCheckOutFragment checkout = Screens.next(cart);
		Screens.click(checkout, R.id.check_out);
		waitFor(() -> checkout.isFinishing());
		return Screens.next(checkout);
	}

	@Test
	public void aProductInAStyleAndSizeGoesToTheCartAndItsOrderIsPaidInGlCoins() throws Exception {
		ProductInfoFragment latte = product(space(member("13800000001", "123456"), "摇瞬间咖啡馆"), 0);
		assertEquals("拿铁咖啡", text(latte, R.id.product_name));
		assertEquals("￥19.90", text(latte, R.id.product_price));
		waitFor(() -> "剩余数量:80杯".equals(text(latte, R.id.product_subinfo)));
		assertEquals("剩余数量:80杯", text(latte, R.id.product_subinfo)); // the stock left (HY036), not HY021's 100
		Screens.click(latte, R.id.product_info);
		Intent description = shadowOf(latte).getNextStartedActivity();
		assertEquals(GoodsDescriptionActivity.class.getName(), description.getComponent().getClassName());
		assertEquals("意式浓缩加鲜奶", description.getStringExtra("description"));
		tap(latte, "冰饮");
		tap(latte, "大杯");
		addToCart(latte);
		assertEquals("1", text(latte, R.id.detail_shopping_new));

		Screens.click(latte, R.id.right_cart_btn);
		AgentCartFragment cart = Screens.next(latte);
		frame();
		assertEquals("摇瞬间咖啡馆", text(cart, R.id.item_shop_name));
		GlPayFragment pay = checkOutOnline(cart);

		Map<String, Object> order = lastOrder();
		assertEquals("80101", order.get("agentsn"));
		assertEquals("19.90", order.get("totalmoney"));
		assertEquals("冰饮", firstItem(order).get("colorname"));
		assertEquals("大杯", firstItem(order).get("sizename"));
		assertTrue(MemberSession.getSession().getAgentCartList().isEmpty());

		assertEquals(order.get("ordersn"), text(pay, R.id.order_num));
		assertEquals("￥19.9", text(pay, R.id.pay_money));
		Screens.click(pay, R.id.rl_gl_coin);
		waitFor(() -> "19.90".equals(text(pay, R.id.pay_ldcoin))); // HY083
		Screens.click(pay, R.id.submit_pay);
		waitFor(() -> pay.isFinishing());
		assertTrue(pay.isFinishing());
		assertTrue(ShadowToast.showedToast("支付成功"));
		assertEquals("paid", payment(order.get("ordersn")).get("state"));
		assertEquals(80.1, Double.parseDouble(balance("880001", "glcoin")), 0.001);
	}

	@Test
	public void theCartChangesAQuantityAndRemovesAProductAndAnOrderPaidAtTheShopGoesToTheDefaultAddress() throws Exception {
		AgentSpaceActiviy space = space(member("13800000001", "123456"), "摇瞬间咖啡馆");
		addToCart(product(space, 0));
		ProductInfoFragment tiramisu = product(space, 1);
		addToCart(tiramisu);
		assertEquals("2", text(tiramisu, R.id.detail_shopping_new));

		Screens.click(tiramisu, R.id.right_cart_btn);
		AgentCartFragment cart = Screens.next(tiramisu);
		ExpandableListView rows = (ExpandableListView) cart.findViewById(R.id.cart_list_view);
		cartRow(rows, "提拉米苏").findViewById(R.id.picker_increment).performClick();
		cartRow(rows, "拿铁咖啡").findViewById(R.id.product_item_remove_item).performClick();
		Screens.idle();
		assertEquals(2, MemberSession.getSession().countCartProducts()); // two tiramisu

		frame();
		cart.findViewById(R.id.item_shop_checkout_btn).performClick();
		CartCheckOutFragment checkout = Screens.next(cart);
		// 提拉米苏 can be delivered: the member's default address (HY012)
		waitFor(() -> checkout.findViewById(R.id.address_enable).getVisibility() == View.VISIBLE);
		assertEquals("王瑶", text(checkout, R.id.ower_name));
		assertEquals("64.0", text(checkout, R.id.cart_list_total));
		checkout.findViewById(R.id.offline_pay).performClick(); // a radio button: no click listener
		Screens.click(checkout, R.id.check_out);
		waitFor(() -> checkout.isFinishing());
		assertTrue(ShadowToast.showedToast("下单成功!"));
		assertNull(shadowOf(checkout).getNextStartedActivity());

		Map<String, Object> order = lastOrder();
		assertEquals("4", order.get("orderpaystate")); // 线下支付
		assertEquals("64.00", order.get("totalmoney"));
		assertTrue(String.valueOf(order.get("viporderaddress")).endsWith("福华路100号2栋501"));
		assertEquals("2", firstItem(order).get("ordernum"));
		assertTrue(MemberSession.getSession().getAgentCartList().isEmpty());

		// the empty cart sends the member shopping among the merchants
		Screens.click(tiramisu, R.id.right_cart_btn);
		AgentCartFragment empty = Screens.next(tiramisu);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.cart_empty_layout).getVisibility());
		Screens.click(empty, R.id.go_shopping);
		assertTrue(Screens.next(empty) instanceof AgentListFragment);
		assertTrue(empty.isFinishing());
	}

	@Test
	public void threeLattesCheckOutAtTheirExactSum() throws Exception {
		ProductInfoFragment latte = product(space(member("13800000001", "123456"), "摇瞬间咖啡馆"), 0);
		addToCart(latte);
		Screens.click(latte, R.id.right_cart_btn);
		AgentCartFragment cart = Screens.next(latte);
		ExpandableListView rows = (ExpandableListView) cart.findViewById(R.id.cart_list_view);
		cartRow(rows, "拿铁咖啡").findViewById(R.id.picker_increment).performClick();
		cartRow(rows, "拿铁咖啡").findViewById(R.id.picker_increment).performClick();
		Screens.idle();
		assertEquals(3, MemberSession.getSession().countCartProducts());

		frame();
		cart.findViewById(R.id.item_shop_checkout_btn).performClick();
		CartCheckOutFragment checkout = Screens.next(cart);
		assertEquals("59.7", text(checkout, R.id.cart_list_total)); // 3 x 19.90, not 59.699999999999996
		Screens.click(checkout, R.id.check_out);
		waitFor(() -> checkout.isFinishing());
		GlPayFragment pay = Screens.next(checkout);
		assertEquals("￥59.7", text(pay, R.id.pay_money));
	}

	@Test
	public void aProductOutOfStockStaysOutOfTheCartAndADeliveryNeedsAnAddress() throws Exception {
		HomeAct home = home(); // a new member, with no address
		synchronized (Store.data()) {
			for (Map<String, Object> p : gl("products")) {
				if ("SP1001".equals(p.get("itemsn"))) {
					p.put("itemnum", "0"); // the latte sold out
				}
			}
		}
		AgentSpaceActiviy space = space(home, "摇瞬间咖啡馆");
		ProductInfoFragment latte = product(space, 0);
		Screens.click(latte, R.id.btn_submit_add);
		assertTrue(ShadowToast.showedToast("该商品库存不足！"));
		assertEquals(0, MemberSession.getSession().countCartProducts());

		ProductInfoFragment tiramisu = product(space, 1);
		addToCart(tiramisu);
		Screens.click(tiramisu, R.id.right_cart_btn);
		AgentCartFragment cart = Screens.next(tiramisu);
		frame();
		cart.findViewById(R.id.item_shop_checkout_btn).performClick();
		CartCheckOutFragment checkout = Screens.next(cart);
		waitFor(() -> checkout.findViewById(R.id.set_address).getVisibility() == View.VISIBLE);
		assertEquals("你尚未设置收货地址", text(checkout, R.id.load_address));
		int orders = gl("agent_orders").size();
		Screens.click(checkout, R.id.check_out);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择收货地址", shadowOf(alert).getMessage().toString());
		assertEquals(orders, gl("agent_orders").size());

		Screens.click(checkout, R.id.set_address);
		Intent add = shadowOf(checkout).getNextStartedActivity();
		assertEquals(AddressEditActivity.class.getName(), add.getComponent().getClassName());
		assertTrue(add.getBooleanExtra("IS_FROM_CHECKOUT", false));
	}

	@Test
	public void aTableIsBookedForALunchSlotAndPaidOnlineOnceUnionPayAnswersPaid() throws Exception {
		HomeAct home = member("13800000001", "123456");
		AgentListFragment food = tile(hub(home), 1);
		ListView list = listOf(food, 2);
		tapItem(list, agents(list).indexOf("老广茶楼"));
		ProductInfoFragment set = product(Screens.next(food), 0);
		assertEquals("立即预订", text(set, R.id.btn_submit_add)); // a restaurant's space (spacestyle 2)
		assertEquals("就餐席位:2人/桌", text(set, R.id.product_subinfo));
		Screens.click(set, R.id.btn_submit_add);
		ReserveActivity booking = Screens.next(set);
		assertEquals("王瑶", text(booking, R.id.reserve_man));
		tap(booking, "午市(11:00点-14:00点)"); // the time slots of HY034
		Screens.click(booking, R.id.picker_increment);
		assertEquals("116.00", text(booking, R.id.reserve_money));
		Screens.click(booking, R.id.reserve_submit);
		waitFor(() -> booking.isFinishing());
		GlPayFragment pay = Screens.next(booking);

		Map<String, Object> order = lastOrder();
		assertEquals("0", order.get("ordertype")); // 预订
		assertEquals("3", order.get("reservemarketid"));
		assertEquals("116.00", order.get("totalmoney")); // at the special price, 58.00
		assertEquals("0", order.get("orderpaystate"));
		assertEquals("￥116.00", text(pay, R.id.pay_money));

		// UnionPay can't be had: the plug-in answers unpaid
		Screens.click(pay, R.id.rl_online);
		Screens.click(pay, R.id.submit_pay);
		waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		unionPayAnswers(pay);
		assertEquals("支付失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("unionpay", payment(order.get("ordersn")).get("state"));

		PayActivity.setTestPayResult("success");
		Screens.click(pay, R.id.submit_pay);
		waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		unionPayAnswers(pay);
		waitFor(() -> "paid".equals(payment(order.get("ordersn")).get("state"))); // app_payBack
		assertEquals("paid", payment(order.get("ordersn")).get("state"));
		assertTrue(pay.isFinishing());
		OrderHistoryListActivity orders = Screens.next(pay);
		assertEquals("订单支付成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNotNull(orders);
	}

	/** Picks a date in the booking's date picker dialog (days from today) and confirms it. */
	private static void pickDate(ReserveActivity booking, int field, int days) {
		Screens.click(booking, field);
		DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
	}

	private static String date(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
	}

	@Test
	public void aHotelRoomIsBookedOnlyToLeaveOnALaterDay() throws Exception {
		HomeAct home = member("13800000001", "123456");
		AgentListFragment hotels = tile(hub(home), 4);
		ListView list = listOf(hotels, 1);
		assertEquals(java.util.Arrays.asList("摇摇精品酒店"), agents(list));
		tapItem(list, 0);
		ProductInfoFragment room = product(Screens.next(hotels), 0);
		assertEquals("入住人数:2人/间", text(room, R.id.product_subinfo)); // a hotel's space (spacestyle 3)
		Screens.click(room, R.id.btn_submit_add);
		ReserveActivity booking = Screens.next(room);
		assertEquals("入住日期", text(booking, R.id.reserve_date_label));
		assertEquals(date(1), text(booking, R.id.reserve_end_date));

		pickDate(booking, R.id.reserve_end_date, 0);
		Screens.click(booking, R.id.reserve_submit);
		assertTrue(ShadowToast.showedToast("离店日期须晚于入住日期"));

		pickDate(booking, R.id.reserve_end_date, 2);
		booking.findViewById(R.id.reserve_offline_pay).performClick();
		Screens.click(booking, R.id.reserve_submit);
		waitFor(() -> booking.isFinishing());
		Map<String, Object> order = lastOrder();
		assertEquals("80106", order.get("agentsn"));
		assertEquals(date(0), order.get("reservedate"));
		assertEquals(date(2), order.get("reserveenddate"));
		assertEquals("388.00", order.get("totalmoney"));
	}

	@Test
	public void aBookingChecksItsFormAndOneToPayAtTheShopStaysUnpaid() throws Exception {
		HomeAct home = member("13800000001", "123456");
		AgentSalesFragment hub = hub(home);
		Screens.click(hub, R.id.new_index);
		SpecialProductFragment specials = Screens.next(hub);
		ListView list = listOf(specials, 2);
		tapItem(list, 1); // 双人早茶套餐
		ProductDetialsFragment set = Screens.next(specials);
		waitFor(() -> "立即预订".equals(text(set, R.id.btn_submit_add)));
		Screens.click(set, R.id.btn_submit_add);
		ReserveActivity booking = Screens.next(set);
		int orders = gl("agent_orders").size();

		Screens.type(booking, R.id.reserve_man, "");
		Screens.click(booking, R.id.reserve_submit);
		assertTrue(ShadowToast.showedToast("请填写预订人姓名"));
		Screens.type(booking, R.id.reserve_man, "王瑶");
		Screens.type(booking, R.id.reserve_tel, "12345");
		Screens.click(booking, R.id.reserve_submit);
		assertTrue(ShadowToast.showedToast("请输入正确的手机号码"));
		assertEquals(orders, gl("agent_orders").size());

		Screens.type(booking, R.id.reserve_tel, "13800000001");
		booking.findViewById(R.id.reserve_offline_pay).performClick();
		Screens.click(booking, R.id.reserve_submit);
		waitFor(() -> booking.isFinishing());
		assertTrue(ShadowToast.showedToast("预订成功!"));
		assertNull(shadowOf(booking).getNextStartedActivity());
		Map<String, Object> order = lastOrder();
		assertEquals(orders + 1, gl("agent_orders").size());
		assertEquals("80104", order.get("agentsn"));
		assertEquals("4", order.get("orderpaystate")); // 到店付款
		assertEquals("58.00", order.get("totalmoney"));
	}

	@Test
	public void merchantOrdersShowTheirItemsCancelAndPayInGlPoints() throws Exception {
		HomeAct home = member("13800000001", "123456");
		Screens.click(home, R.id.img_user_center);
		Activity center = Screens.next(home);
		Screens.click(center, R.id.rl_order);
		ActivityGroup orderCenter = Screens.next(center);
		OrderHistoryListActivity orders = tab(orderCenter, OrderHistoryListActivity.class.getName());
		ListView list = listOf(orders, 3);
		assertEquals("A202406090001", ((ReserveItem) item(list, 2)).getOrderSn());

		tapItem(list, 2);
		OrderDetailsFragment detail = Screens.next(orders);
		waitFor(() -> withText(detail.getWindow().getDecorView(), "速干运动T恤") != null);
		assertEquals("天河运动城", text(detail, R.id.shop_name));
		assertEquals("￥79.00", text(detail, R.id.item_price));
		assertEquals("款式:蓝色  尺寸:L", text(detail, R.id.item_sku_style_and_size));

		// the booking A202406110001 is still 待确认: it can be cancelled
		tap(orders, "取消订单");
		waitFor(() -> "已取消".equals(((ReserveItem) item(list, 0)).getOrderState()));
		assertEquals("已取消", orderState("A202406110001"));

		tap(orders, "待支付");
		GlPayFragment pay = Screens.next(orders);
		assertEquals("A202406090001", text(pay, R.id.order_num));
		Screens.click(pay, R.id.rl_gl_money);
		waitFor(() -> "79.00".equals(text(pay, R.id.pay_ldmoney)));
		Screens.click(pay, R.id.submit_pay);
		waitFor(() -> pay.isFinishing());
		assertEquals("paid", payment("A202406090001").get("state"));
		assertEquals("421.00", balance("880001", "ldmoney"));
	}

	private static String orderState(String ordersn) {
		for (Map<String, Object> o : gl("agent_orders")) {
			if (ordersn.equals(o.get("ordersn"))) {
				return String.valueOf(o.get("orderstate"));
			}
		}
		return null;
	}

	@Test
	public void payingAsksForAWayToPayAndAMemberWithoutCoinsOrPointsCannotUseThem() throws Exception {
		HomeAct home = home(); // a new member: no 乐币, no 乐豆
		AgentSpaceActiviy space = space(home, "摇瞬间咖啡馆");
		ProductInfoFragment latte = product(space, 0);
		addToCart(latte);
		Screens.click(latte, R.id.right_cart_btn);
		GlPayFragment pay = checkOutOnline(Screens.next(latte));

		Screens.click(pay, R.id.submit_pay);
		assertTrue(ShadowToast.showedToast("请选择支付方式!"));
		Screens.click(pay, R.id.rl_gl_coin);
		waitFor(() -> ShadowToast.showedToast("乐币余额不足"));
		assertTrue(ShadowToast.showedToast("乐币余额不足")); // HY083
		assertFalse(((CheckBox) pay.findViewById(R.id.ldcoin_select_check_box)).isChecked());
		Screens.click(pay, R.id.rl_gl_money);
		waitFor(() -> ShadowToast.showedToast("乐豆余额不足"));
		assertFalse(((CheckBox) pay.findViewById(R.id.ldmoney_select_check_box)).isChecked());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void glCoinsThatFallShortArePaidAndTheRestIsLeftToUnionPay() throws Exception {
		HomeAct home = member("13800000002", "123456"); // 2 乐币
		ProductInfoFragment latte = product(space(home, "摇瞬间咖啡馆"), 0);
		addToCart(latte);
		Screens.click(latte, R.id.right_cart_btn);
		GlPayFragment pay = checkOutOnline(Screens.next(latte));
		Object ordersn = lastOrder().get("ordersn");

		Screens.click(pay, R.id.rl_gl_coin);
		waitFor(() -> "2.00".equals(text(pay, R.id.pay_ldcoin))); // HY083: what the coins cover
		assertEquals("￥17.90", text(pay, R.id.pay_total));
		Screens.click(pay, R.id.rl_online);
		Screens.click(pay, R.id.submit_pay);
		waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		unionPayAnswers(pay);
		assertEquals("支付失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// the coins are paid; what is left waits for UnionPay, and the coins can't be chosen again
		assertEquals("2.00", payment(ordersn).get("payYMoney"));
		assertEquals("17.90", payment(ordersn).get("payMoney"));
		assertEquals(0, Double.parseDouble(balance("880002", "glcoin")), 0.001);
		assertFalse(pay.findViewById(R.id.ldcoin_select_check_box).isEnabled());
	}

	@Test
	public void aVisitorIsSentToLogInToBookOrToCheckOut() throws Exception {
		HomeAct home = home();
		MemberSession.getSession().signout(); // as the settings' logout leaves the member
		AgentListFragment food = tile(hub(home), 1);
		ListView list = listOf(food, 2);
		tapItem(list, agents(list).indexOf("老广茶楼"));
		ProductInfoFragment set = product(Screens.next(food), 0);
		Screens.click(set, R.id.btn_submit_add);
		assertEquals(LoginFragment.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

		ProductInfoFragment latte = product(space(home, "摇瞬间咖啡馆"), 0);
		addToCart(latte);
		Screens.click(latte, R.id.right_cart_btn);
		AgentCartFragment cart = Screens.next(latte);
		frame();
		cart.findViewById(R.id.item_shop_checkout_btn).performClick();
		assertEquals(LoginFragment.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aMerchantsPaymentRequestIsRefused() throws Exception {
		HomeAct home = member("13800000001", "123456");
		// the merchant's bills waiting for the member (HY065); nothing in the tree lists them, GL2Act opens one
		final PayInfoEntry[] bill = new PayInfoEntry[1];
		new MemberServiceImplement().queryPayInfo(new InvokeListener<ListResultWrapper<PayInfoEntry>>() {
			public void beginInvoke() {
			}

			public void completeInvoke(ListResultWrapper<PayInfoEntry> result) {
				bill[0] = result.getItems().get(result.getItems().size() - 1);
			}

			public void failInvoke(Exception e, String reason) {
			}

			public void cancelInvoke() {
			}
		}, 10, 1, MemberSession.getSession().getCurrentMemberEntry().getVipSn(), null);
		waitFor(() -> bill[0] != null);
		assertEquals("B202406120001", bill[0].getVoucherId());
		GL2Act.enterGlPay(home, bill[0]);
		GlPayFragment pay = Screens.next(home);
		assertEquals("发起商户:", text(pay, R.id.order_date_label));
		assertEquals("摇瞬间咖啡馆", text(pay, R.id.order_date));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.cancel_pay_view).getVisibility());

		Screens.click(pay, R.id.cancel_pay);
		waitFor(() -> pay.isFinishing());
		assertTrue(ShadowToast.showedToast("已拒绝该笔支付"));
		synchronized (Store.data()) {
			for (Map<String, Object> b : gl("pay_bills")) {
				if ("B202406120001".equals(b.get("voucherid"))) {
					assertEquals("2", b.get("state"));
				}
			}
		}
	}
}
