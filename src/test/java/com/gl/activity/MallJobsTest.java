package com.gl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Replies;
import com.brivolix.shakemoment.Screens;
import com.brivolix.shakemoment.activity.HomeAct;
import com.gl.common.MemberSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The GL points mall: from the home tile img_gl_mall (goods by category, brand, price, search, cart badge),
 * goods detail, the mall cart, checkout in 乐豆, addresses (picker, list, edit with the region wheel), the mall
 * orders and the favourite goods of the user centre; each job against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MallJobsTest {

	@Before
	public void startServer() throws Exception {
		Screens.startBackend();
		Screens.allowActivityGroups();
	}

	// ---- the jobs ----

	@Test
	public void theMallTileListsTheGoodsCheapestFirst() throws Exception {
		HomeAct home = home(null, null);
		GlMallFragment mall = open(home, R.id.img_gl_mall);
		ListView list = loaded(mall, 7);
		assertEquals("坚果礼盒", goodsName(list, 0));
		assertEquals("美的电饭煲", goodsName(list, 6));
	}

	@Test
	public void thePickersFilterTheGoodsByCategoryBrandAndPrice() throws Exception {
		GlMallFragment mall = open(home(null, null), R.id.img_gl_mall);
		loaded(mall, 7);

		// 分类: 服装鞋帽 → 鞋靴 (the local database's categories)
		Screens.click(mall, R.id.industry_filter);
		View picker = popup();
		clickItem((ListView) picker.findViewById(R.id.category_major_list), 1);
		clickItem((ListView) picker.findViewById(R.id.category_minor_list), 2);
		ListView list = loaded(mall, 1);
		assertEquals("安踏跑鞋", goodsName(list, 0));
		assertEquals("鞋靴", ((Button) mall.findViewById(R.id.industry_filter)).getText().toString());

		// 全部分类, then the brand 美的
		Screens.click(mall, R.id.industry_filter);
		clickItem((ListView) popup().findViewById(R.id.category_major_list), 0);
		loaded(mall, 7);
		Screens.click(mall, R.id.district_filter);
		clickItem((ListView) popup().findViewById(R.id.brand_list), 3);
		assertEquals("美的电饭煲", goodsName(loaded(mall, 1), 0));

		// 全部品牌, dearest first
		Screens.click(mall, R.id.district_filter);
		clickItem((ListView) popup().findViewById(R.id.brand_list), 0);
		loaded(mall, 7);
		Screens.click(mall, R.id.sort_filter);
		clickItem((ListView) popup().findViewById(R.id.sort_list), 1);
		Replies.until(() -> "美的电饭煲".equals(goodsName(list, 0)));
		assertEquals("美的电饭煲", goodsName(list, 0));
		assertEquals("坚果礼盒", goodsName(list, 6));
		assertEquals("价格 ↑", ((Button) mall.findViewById(R.id.sort_filter)).getText().toString());
	}

	@Test
	public void theSearchFindsGoodsByNameAndRefusesAnEmptyWord() throws Exception {
		GlMallFragment mall = open(home(null, null), R.id.img_gl_mall);
		loaded(mall, 7);
		Screens.click(mall, R.id.img_search);
		android.widget.PopupWindow search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View bar = search.getContentView();

		// nothing typed: a prompt, the list stays
		bar.findViewById(R.id.btn_search_do).performClick();
		Screens.idle();
		assertEquals(mall.getString(R.string.search_is_null), ShadowToast.getTextOfLatestToast());
		assertTrue(search.isShowing());

		((TextView) bar.findViewById(R.id.edtxt_search_input)).setText("运动");
		bar.findViewById(R.id.btn_search_do).performClick();
		ListView list = loaded(mall, 2);
		assertEquals("李宁运动T恤", goodsName(list, 0));
		assertEquals("华为运动手环", goodsName(list, 1));
	}

	@Test
	public void theGoodsDetailBuysTheChosenColourAndSizeIntoTheCart() throws Exception {
		GlMallFragment mall = open(home("13800000001", "123456"), R.id.img_gl_mall);
		GoodsDetailActivity detail = detail(mall, "李宁运动T恤");
		assertEquals("120", text(detail, R.id.goods_price));
		assertEquals("原价 : 99.00元", text(detail, R.id.goods_ldprice));

		withText(detail.findViewById(R.id.color_selector), "白色").performClick();
		withText(detail.findViewById(R.id.size_selector), "L").performClick();
		inStock(detail);
		Screens.click(detail, R.id.goods_buy_button_submit);
		Screens.click(detail, R.id.goods_buy_button_submit);
		withText(detail.findViewById(R.id.color_selector), "红色").performClick();
		inStock(detail);
		Screens.click(detail, R.id.goods_buy_button_submit);

		// the same colour and size twice is one line of two
		List<com.gl.entry.ProductBuyItem> cart = MemberSession.getSession().getShoppingCartList();
		assertEquals(2, cart.size());
		assertEquals("白色,L", cart.get(0).getGoodsAttr());
		assertEquals(2, cart.get(0).getGoodsNumber());
		assertEquals("红色,L", cart.get(1).getGoodsAttr());

		// the dialog's 去购物车 opens the mall cart; back in the mall the badge counts three
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.shop_car).performClick();
		CartListActivity cartScreen = Screens.next(detail);
		assertEquals(2, ((ListView) cartScreen.findViewById(R.id.cart_list_view)).getAdapter().getCount());
		new Instrumentation().callActivityOnResume(mall);
		assertEquals("3", text(mall, R.id.detail_shopping_new));
		assertEquals(View.VISIBLE, mall.findViewById(R.id.detail_shopping_new).getVisibility());
	}

	@Test
	public void goodsOutOfStockCannotBeBought() throws Exception {
		GlMallFragment mall = open(home("13800000001", "123456"), R.id.img_gl_mall);
		final GoodsDetailActivity detail = detail(mall, "格力电风扇");
		// the stock asked (HY060) shows the button as "none" until it answers: let the answer come
		Replies.until(() -> "暂无库存".equals(text(detail, R.id.goods_buy_button_submit)));
		for (int i = 0; i < 30; i++) {
			Screens.idle();
			Thread.sleep(10);
		}
		assertEquals("暂无库存", text(detail, R.id.goods_buy_button_submit));
		assertFalse(detail.findViewById(R.id.goods_buy_button_submit).isClickable());
		assertTrue(MemberSession.getSession().getShoppingCartList().isEmpty());
	}

	@Test
	public void theStarKeepsAndDropsTheGoodsAmongTheFavourites() throws Exception {
		GlMallFragment mall = open(home("13800000001", "123456"), R.id.img_gl_mall);
		GoodsDetailActivity detail = detail(mall, "安踏跑鞋");
		Screens.click(detail, R.id.iv_right);
		Replies.until(() -> "商品收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(kept("U1001", "2"));
		Screens.click(detail, R.id.iv_right);
		Replies.until(() -> "取消收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(kept("U1001", "2"));
	}

	@Test
	public void theDescriptionOpensInAWebView() throws Exception {
		GlMallFragment mall = open(home(null, null), R.id.img_gl_mall);
		GoodsDetailActivity detail = detail(mall, "华为运动手环");
		GoodsDescriptionActivity description = open(detail, R.id.goods_info);
		String html = shadowOf((android.webkit.WebView) description.findViewById(R.id.goods_description_web))
				.getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("心率监测，14天续航"));
	}

	@Test
	public void theCartChangesQuantitiesRemovesLinesAndTotalsInPoints() throws Exception {
		GlMallFragment mall = open(home("13800000001", "123456"), R.id.img_gl_mall);
		buy(mall, "李宁运动T恤");
		buy(mall, "华为运动手环");
		CartListActivity cart = open(mall, R.id.rl_cart);
		ListView lines = (ListView) cart.findViewById(R.id.cart_list_view);
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("420.0乐豆", text(cart, R.id.cart_list_total));
		assertEquals(MemberSession.getSession().getCurrentMemberEntry().getLdmoney() + "乐豆",
				text(cart, R.id.cart_list_pay_pea));

		lines.getChildAt(0).findViewById(R.id.picker_increment).performClick();
		assertEquals("540.0乐豆", text(cart, R.id.cart_list_total));
		assertEquals(2, MemberSession.getSession().getShoppingCartList().get(0).getGoodsNumber());

		lines.getChildAt(1).findViewById(R.id.mall_cart_remove).performClick();
		Screens.idle();
		assertEquals("240.0乐豆", text(cart, R.id.cart_list_total));
		assertEquals(1, MemberSession.getSession().getShoppingCartList().size());
		lines.getChildAt(0).findViewById(R.id.mall_cart_remove).performClick();
		assertEquals(View.GONE, cart.findViewById(R.id.cart_list_checkout_view).getVisibility());
		assertTrue(MemberSession.getSession().getShoppingCartList().isEmpty());
	}

	@Test
	public void theUserCentreCartTabHoldsTheMallCartAndChecksItOut() throws Exception {
		HomeAct home = home("13800000001", "123456");
		GlMallFragment mall = open(home, R.id.img_gl_mall);
		buy(mall, "坚果礼盒");
		UserCenterAct centre = open(home, R.id.img_user_center);
		UserCartAct carts = open(centre, R.id.rl_cart);
		CartListActivity cart = (CartListActivity) carts.getLocalActivityManager()
				.getActivity(CartListActivity.class.getName());
		assertEquals(1, ((ListView) cart.findViewById(R.id.cart_list_view)).getAdapter().getCount());
		assertEquals("80.0乐豆", text(cart, R.id.cart_list_total));
		CheckoutActivity checkout = open(cart, R.id.cart_list_checkout_button);
		assertEquals("80.0乐豆", text(checkout, R.id.cart_list_total));
	}

	@Test
	public void checkoutOrdersTheCartToTheFirstAddressAndPaysItsPoints() throws Exception {
		GlMallFragment mall = open(home("13800000001", "123456"), R.id.img_gl_mall);
		buy(mall, "李宁运动T恤");
		buy(mall, "华为运动手环");
		CartListActivity cart = open(mall, R.id.rl_cart);
		final CheckoutActivity checkout = open(cart, R.id.cart_list_checkout_button);
		Replies.until(() -> "福华路100号2栋501".equals(text(checkout, R.id.address)));
		assertEquals("王瑶", text(checkout, R.id.ower_name));
		assertEquals("420.0乐豆", text(checkout, R.id.cart_list_total));

		Screens.type(checkout, R.id.remark, "周末送货");
		Screens.click(checkout, R.id.check_out);
		Replies.until(checkout::isFinishing);
		Map<String, Object> order = gl("mall_orders").get(gl("mall_orders").size() - 1);
		assertEquals("420.00", order.get("integral"));
		assertEquals("周末送货", order.get("postscript"));
		assertEquals("福华路100号2栋501", order.get("address"));
		assertEquals(2, ((List<?>) order.get("goods")).size());
		assertEquals("80.00", member("880001").get("ldmoney"));
		assertTrue(MemberSession.getSession().getShoppingCartList().isEmpty());
		assertEquals(GlMallFragment.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checkoutTakesAnotherAddressFromThePicker() throws Exception {
		GlMallFragment mall = open(home("13800000001", "123456"), R.id.img_gl_mall);
		buy(mall, "坚果礼盒");
		final CheckoutActivity checkout = open(open(mall, R.id.rl_cart), R.id.cart_list_checkout_button);
		Replies.until(() -> checkout.findViewById(R.id.address_enable).getVisibility() == View.VISIBLE);
		AddressPickerActivity picker = open(checkout, R.id.address_enable);
		ListView list = loaded(picker, 2);
		assertEquals("广东深圳福田区福华路100号2栋501", text(list, 0, R.id.mall_address_text));
		assertEquals("广东广州天河区体育西路50号", text(list, 1, R.id.mall_address_text));

		// 地址管理 leads to the address list
		AddressListActivity manager = open(picker, R.id.txt_right);
		assertEquals("地址管理", text(manager, R.id.top_bar_title));

		clickItem(list, 1);
		assertTrue(picker.isFinishing());
		result(picker, checkout);
		assertEquals("体育西路50号", text(checkout, R.id.address));
		Screens.click(checkout, R.id.check_out);
		Replies.until(checkout::isFinishing);
		Map<String, Object> order = gl("mall_orders").get(gl("mall_orders").size() - 1);
		assertEquals("体育西路50号", order.get("address"));
		assertEquals("76", order.get("city"));
	}

	@Test
	public void checkoutAsksForAnAddressAndRefusesABalanceTooLow() throws Exception {
		GlMallFragment mall = open(home("13800000002", "123456"), R.id.img_gl_mall);
		buy(mall, "坚果礼盒");
		final CheckoutActivity checkout = open(open(mall, R.id.rl_cart), R.id.cart_list_checkout_button);
		Replies.until(() -> "你尚未设置收货地址".equals(text(checkout, R.id.load_address)));
		assertEquals("30.00乐豆", text(checkout, R.id.cart_list_pay_pea));

		// no address: the order is not sent
		int orders = gl("mall_orders").size();
		Screens.click(checkout, R.id.check_out);
		alert(checkout.getString(R.string.validation_message_checkout_address_empty));
		assertEquals(orders, gl("mall_orders").size());

		// 设置收货地址: the new address comes back to the checkout
		AddressEditActivity edit = open(checkout, R.id.set_address);
		fillAddress(edit, "白晓", "13800000002", "海珠路8号");
		Screens.click(edit, R.id.add_address);
		Replies.until(edit::isFinishing);
		result(edit, checkout);
		assertEquals("海珠路8号", text(checkout, R.id.address));
		assertEquals(1, addresses("U1002").size());

		// 80 乐豆 of goods on a balance of 30: refused, nothing taken
		Screens.click(checkout, R.id.check_out);
		Replies.until(() -> ShadowToast.getTextOfLatestToast().contains("乐豆余额不足"));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("乐豆余额不足"));
		assertFalse(checkout.isFinishing());
		assertEquals(orders, gl("mall_orders").size());
		assertEquals("30.00", member("880002").get("ldmoney"));
		assertEquals(1, MemberSession.getSession().getShoppingCartList().size());
	}

	@Test
	public void theUserCentreAddressListAddsAnAddressWithTheRegionWheel() throws Exception {
		UserCenterAct centre = open(home("13800000001", "123456"), R.id.img_user_center);
		AddressListActivity list = open(centre, R.id.rl_address);
		loaded(list, 2);
		AddressEditActivity edit = open(list, R.id.txt_right);
		assertEquals("新增地址", text(edit, R.id.top_bar_title));
		fillAddress(edit, "王瑶", "13800000009", "深南大道1号");
		assertEquals("广东-深圳-宝安区", text(edit, R.id.address_district));
		((android.widget.CheckBox) edit.findViewById(R.id.address_default)).setChecked(true);
		Screens.click(edit, R.id.add_address);
		Replies.until(edit::isFinishing);

		Map<String, Object> added = addresses("U1001").get(2);
		assertEquals("深南大道1号", added.get("address"));
		assertEquals("13800000009", added.get("mobile"));
		assertEquals("6", added.get("province"));
		assertEquals("77", added.get("city"));
		assertEquals("701", added.get("district"));
		assertEquals("1", added.get("isdefault"));

		// back on the list, the new address is shown
		new Instrumentation().callActivityOnResume(list);
		ListView rows = loaded(list, 3);
		boolean shown = false;
		for (int i = 0; i < 3; i++) {
			shown |= "广东深圳宝安区深南大道1号".equals(text(rows, i, R.id.mall_address_text));
		}
		assertTrue(shown);
	}

	@Test
	public void offlineTheAddressListComingBackSaysItCouldNotLoad() throws Exception {
		UserCenterAct centre = open(home("13800000001", "123456"), R.id.img_user_center);
		AddressListActivity list = open(centre, R.id.rl_address);
		loaded(list, 2);
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		new Instrumentation().callActivityOnResume(list);
		assertEquals(View.VISIBLE, list.findViewById(R.id.loading_failure_layout).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.request_layout).getVisibility());
	}

	@Test
	public void anAddressIsModifiedThenDeleted() throws Exception {
		UserCenterAct centre = open(home("13800000001", "123456"), R.id.img_user_center);
		AddressListActivity list = open(centre, R.id.rl_address);
		ListView rows = loaded(list, 2);
		int index = "体育西路50号".equals(((com.gl.entry.AddressItem) item(rows, 0)).getAddress()) ? 0 : 1;
		clickItem(rows, index);
		AddressEditActivity edit = Screens.next(list);
		assertEquals("修改收货地址", text(edit, R.id.top_bar_title));
		assertEquals("广东-广州-天河区", text(edit, R.id.address_district));
		Screens.type(edit, R.id.address_detail, "体育西路52号");
		Screens.click(edit, R.id.add_address);
		Replies.until(edit::isFinishing);
		assertEquals("体育西路52号", address("2").get("address"));
		assertEquals("695", address("2").get("district"));
		assertEquals(2, addresses("U1001").size());

		clickItem(rows, index);
		edit = Screens.next(list);
		Screens.click(edit, R.id.cancel_address);
		alert(edit.getString(R.string.account_confirm_delete_address)).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		Replies.until(edit::isFinishing);
		assertEquals(1, addresses("U1001").size());
		assertEquals("1", addresses("U1001").get(0).get("addid"));
	}

	@Test
	public void theAddressFormSendsNothingWithAFieldMissingOrAWrongMobile() throws Exception {
		UserCenterAct centre = open(home("13800000001", "123456"), R.id.img_user_center);
		AddressEditActivity edit = open(open(centre, R.id.rl_address), R.id.txt_right);
		Screens.click(edit, R.id.add_address);
		alert(edit.getString(R.string.validation_message_consignee_empty));
		Screens.type(edit, R.id.address_username, "王瑶");
		Screens.click(edit, R.id.add_address);
		alert(edit.getString(R.string.validation_message_mobile_empty));
		Screens.type(edit, R.id.address_usermobile, "1380000000");
		Screens.click(edit, R.id.add_address);
		alert(edit.getString(R.string.validation_message_mobile_validate));
		Screens.type(edit, R.id.address_usermobile, "13800000001");
		Screens.click(edit, R.id.add_address);
		alert(edit.getString(R.string.validation_message_district_empty));
		Screens.click(edit, R.id.address_district);
		popup().findViewById(R.id.button_ok).performClick();
		Screens.click(edit, R.id.add_address);
		alert(edit.getString(R.string.validation_message_address_empty));
		Screens.idle();
		assertFalse(edit.isFinishing());
		assertEquals(2, addresses("U1001").size());
	}

	@Test
	public void theRegionWheelTakesTheCitiesAndDistrictsOfTheProvinceTurnedTo() throws Exception {
		UserCenterAct centre = open(home("13800000001", "123456"), R.id.img_user_center);
		AddressEditActivity edit = open(open(centre, R.id.rl_address), R.id.txt_right);
		Screens.click(edit, R.id.address_district);
		View wheels = popup();

		// each wheel lands on the middle of its list: 广东, its 3 cities → 深圳, its 6 districts → 宝安区
		wheels.findViewById(R.id.button_ok).performClick();
		assertEquals("广东-深圳-宝安区", text(edit, R.id.address_district));

		Screens.click(edit, R.id.address_district);
		wheels = popup();
		com.brivolix.shakemoment.widget.WheelView province = (com.brivolix.shakemoment.widget.WheelView) wheels
				.findViewById(R.id.country);
		province.setCurrentItem(2);
		wheels.findViewById(R.id.button_ok).performClick();
		assertEquals("上海-上海-徐汇区", text(edit, R.id.address_district));

		// 上海 to 北京: both have one city at the same place; the districts still follow the city
		Screens.click(edit, R.id.address_district);
		wheels = popup();
		province = (com.brivolix.shakemoment.widget.WheelView) wheels.findViewById(R.id.country);
		province.setCurrentItem(2);
		province.setCurrentItem(0);
		wheels.findViewById(R.id.button_ok).performClick();
		assertEquals("北京-北京-朝阳区", text(edit, R.id.address_district));
	}

	@Test
	public void theMallOrdersOfTheUserCentreAndCancellingOne() throws Exception {
		UserCenterAct centre = open(home("13800000001", "123456"), R.id.img_user_center);
		UserOrderAct orders = open(centre, R.id.rl_order);
		GlOrderHistoryListActivity mallOrders = (GlOrderHistoryListActivity) orders.getLocalActivityManager()
				.getActivity(GlOrderHistoryListActivity.class.getName());
		ListView rows = loaded(mallOrders, 2);
		assertTrue(text(rows, 0, R.id.mall_order_sn).endsWith("M202406080001"));
		assertTrue(text(rows, 1, R.id.mall_order_sn).endsWith("M202405200001"));
		((android.support.v4.view.ViewPager) orders.findViewById(R.id.space_container)).setCurrentItem(1, false);
		assertEquals(View.GONE, rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows)
				.findViewById(R.id.mall_order_cancel).getVisibility());

		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.mall_order_cancel)
				.performClick();
		alert(mallOrders.getString(R.string.account_confirm_cancel_order)).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		Replies.until(() -> "2".equals(order("M202406080001").get("orderstatus")));
		assertEquals("2", order("M202406080001").get("orderstatus"));
		assertEquals("760.00", member("880001").get("ldmoney"));
		Replies.until(() -> text(rows, 0, R.id.mall_order_state).startsWith("已取消"));
		assertTrue(text(rows, 0, R.id.mall_order_state).startsWith("已取消"));
	}

	@Test
	public void aCancelTheServerRefusesIsShownAndTakesNothingBack() throws Exception {
		UserCenterAct centre = open(home("13800000001", "123456"), R.id.img_user_center);
		UserOrderAct orders = open(centre, R.id.rl_order);
		GlOrderHistoryListActivity mallOrders = (GlOrderHistoryListActivity) orders.getLocalActivityManager()
				.getActivity(GlOrderHistoryListActivity.class.getName());
		ListView rows = loaded(mallOrders, 2);

		// the merchant confirms the order while the list shows it unconfirmed
		order("M202406080001").put("orderstatus", "1");
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.mall_order_cancel)
				.performClick();
		alert(mallOrders.getString(R.string.account_confirm_cancel_order)).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		Replies.until(() -> "订单已确认，不能取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("订单已确认，不能取消", ShadowToast.getTextOfLatestToast());
		assertEquals("1", order("M202406080001").get("orderstatus"));
		assertEquals("500.00", member("880001").get("ldmoney"));
	}

	@Test
	public void theFavouriteGoodsOfTheUserCentreOpenTheirDetail() throws Exception {
		UserCenterAct centre = open(home("13800000001", "123456"), R.id.img_user_center);
		UserFavoriteAct favourites = open(centre, R.id.rl_my_favorites);
		FavoriteMallAct goods = (FavoriteMallAct) favourites.getLocalActivityManager()
				.getActivity(FavoriteMallAct.class.getName());
		ListView rows = loaded(goods, 2);
		assertEquals("华为运动手环", text(rows, 0, R.id.mall_fav_name));
		assertEquals("李宁运动T恤", text(rows, 1, R.id.mall_fav_name));
		((android.support.v4.view.ViewPager) favourites.findViewById(R.id.space_container)).setCurrentItem(1, false);
		for (int i = 0; i < 50; i++) { // the pictures come from the stand-in on the image loader's threads
			Screens.idle();
			Thread.sleep(10);
		}

		clickItem(rows, 0);
		GoodsDetailActivity detail = Screens.next(favourites);
		assertEquals("3", detail.getIntent().getStringExtra("goodsId"));
	}

	// ---- helpers ----

	/**
	 * HomeAct after its start (as Screens.home(): a later launch, the welcome, the device-id login), signed in as the
	 * seeded member (or as the device's new member when mobile is null). Its window is never laid out and it is
	 * paused at once, as when the user taps a tile: its ad gallery advances on a wall-clock Timer, and a fling of a
	 * laid-out Gallery never ends on the test's still clock (the main looper's idle() then never returns).
	 */
	private static HomeAct home(String mobile, String password) throws Exception {
		HomeAct home = Screens.home();
		if (mobile != null) {
			Screens.signIn(home, mobile, password);
		}
		return home;
	}

	/** The goods detail of the goods with this name in the mall's list, its detail and stock loaded. */
	private static GoodsDetailActivity detail(GlMallFragment mall, String name) throws Exception {
		ListView list = loaded(mall, 7);
		int index = 0;
		while (!name.equals(goodsName(list, index))) {
			index++;
		}
		clickItem(list, index);
		final GoodsDetailActivity detail = Screens.next(mall);
		Replies.until(() -> name.equals(text(detail, R.id.goods_name)));
		assertEquals(name, text(detail, R.id.goods_name));
		return detail;
	}

	private static void inStock(final GoodsDetailActivity detail) throws Exception {
		Replies.until(() -> "立即换领".equals(text(detail, R.id.goods_buy_button_submit)));
		assertEquals("立即换领", text(detail, R.id.goods_buy_button_submit));
	}

	/** Buys the goods from its detail into the mall cart, then goes on shopping. */
	private static void buy(GlMallFragment mall, String name) throws Exception {
		GoodsDetailActivity detail = detail(mall, name);
		inStock(detail);
		Screens.click(detail, R.id.goods_buy_button_submit);
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.go_shopping).performClick();
		detail.finish();
		Screens.idle();
	}

	/** The result of the finished screen goes back to the screen that started it for a result. */
	private static void result(Activity finished, Activity caller) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** Fills the address form; the region as the wheel first shows it (广东-深圳-宝安区). */
	private static void fillAddress(AddressEditActivity edit, String consignee, String mobile, String address) {
		Screens.type(edit, R.id.address_username, consignee);
		Screens.type(edit, R.id.address_usermobile, mobile);
		Screens.click(edit, R.id.address_district);
		popup().findViewById(R.id.button_ok).performClick();
		Screens.type(edit, R.id.address_detail, address);
	}

	private static List<Map<String, Object>> addresses(String userId) {
		List<Map<String, Object>> found = new java.util.ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : gl("addresses")) {
			if (userId.equals(a.get("userid"))) {
				found.add(a);
			}
		}
		return found;
	}

	private static Map<String, Object> address(String addid) {
		for (Map<String, Object> a : gl("addresses")) {
			if (addid.equals(String.valueOf(a.get("addid")))) {
				return a;
			}
		}
		throw new AssertionError("no address " + addid);
	}

	private static Map<String, Object> order(String ordersn) {
		for (Map<String, Object> o : gl("mall_orders")) {
			if (ordersn.equals(o.get("ordersn"))) {
				return o;
			}
		}
		throw new AssertionError("no order " + ordersn);
	}

	private static Map<String, Object> member(String vipsn) {
		return Store.userBySn(vipsn);
	}

	/** The text of a view in the list's item. */
	private static String text(ListView list, int index, int id) {
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean kept(String userId, String goodsId) {
		for (Map<String, Object> f : gl("fav_goods")) {
			if (userId.equals(f.get("userid")) && goodsId.equals(String.valueOf(f.get("goodsid")))) {
				return true;
			}
		}
		return false;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The content of the popup window shown last. */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Clicks the view and returns the screen it started. */
	private static <T extends Activity> T open(Activity from, int id) throws Exception {
		Screens.click(from, id);
		return Screens.next(from);
	}

	/** The pull-to-refresh list of the screen, once it holds count items. */
	private static ListView loaded(Activity screen, final int count) throws Exception {
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_listview)).getRefreshableView();
		Replies.until(() -> list.getAdapter() != null && items(list) == count);
		assertEquals(count, items(list));
		return list;
	}

	private static int items(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static Object item(ListView list, int index) {
		return list.getItemAtPosition(list.getHeaderViewsCount() + index);
	}

	private static String goodsName(ListView list, int index) {
		return ((com.gl.entry.GoodsItem) item(list, index)).getGoodsName();
	}

	private static void clickItem(ListView list, int index) {
		int position = list.getHeaderViewsCount() + index;
		View view = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(view, position, list.getAdapter().getItemId(position));
		Screens.idle();
	}

	/** The view under root that shows this text. */
	private static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The alert shown last whose message is this. */
	private static AlertDialog alert(String message) {
		List<Dialog> shown = ShadowAlertDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()
					&& message.equals(String.valueOf(shadowOf((AlertDialog) shown.get(i)).getMessage()))) {
				return (AlertDialog) shown.get(i);
			}
		}
		throw new AssertionError("no alert " + message);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> gl(String list) {
		return (List<Map<String, Object>>) Store.map("gl").get(list);
	}
}
