package com.gl.activity.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.Store;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Replies;
import com.brivolix.shakemoment.Screens;
import com.brivolix.shakemoment.activity.HomeAct;
import com.gl.activity.LoginFragment;
import com.gl.common.MemberSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.unionpay.uppay.PayActivity;

/** Film tickets: from the home tile img_discount through the film section, as a user goes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilmJobsTest {

	@Before
	public void startServer() {
		Screens.startBackend();
	}

	@Test
	public void theFilmsOfTheCityAndAFilmsBriefAndStills() throws Exception {
		FilmHomeActivity filmHome = filmHome(null);
		ListView films = list(filmHome);
		// 深圳市 (the app's default city): the films of its two cinemas
		assertEquals(3, rows(films));
		assertEquals("深圳市", ((TextView) filmHome.findViewById(R.id.film_top_bar_city_btn)).getText().toString());

		FilmDetailsActivity details = open(filmHome, films, "星际旅行");
		assertEquals("星际旅行", text(details, R.id.film_detail_name));
		assertTrue(text(details, R.id.film_introducation).contains("虫洞"));

		tab(details, R.id.film_detail_tab_stills);
		GridView stills = (GridView) details.findViewById(R.id.gridview);
		Replies.until(() -> stills.isShown() && stills.getAdapter().getCount() == 2);
		assertEquals(2, stills.getAdapter().getCount());
		stills.performItemClick(stills.getChildAt(1), 1, 1);
		FileImageDetailActivity still = Screens.next(details);
		ViewPager pager = (ViewPager) still.findViewById(R.id.image_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// a tap on the still closes it
		View image = pager.findViewById(R.id.film_image);
		long t = android.os.SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		assertTrue(still.isFinishing());

		// the buy button of a film's row, and the home button
		films.getChildAt(2).findViewById(R.id.buy_ticket).performClick();
		Intent buy = shadowOf(filmHome).getNextStartedActivity();
		assertEquals(ChooseCinemaActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("夏日喜剧", buy.getBundleExtra("args").getString("cName"));
		Screens.click(filmHome, R.id.head_layout_showRight);
		Intent back = shadowOf(filmHome).getNextStartedActivity();
		assertEquals(HomeAct.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void aMemberReviewsAFilmOfFiveCharactersOrMore() throws Exception {
		HomeAct home = home();
		Screens.signIn(home, "13800000001", "123456");
		FilmHomeActivity filmHome = filmHome(home);
		FilmDetailsActivity details = open(filmHome, list(filmHome), "星际旅行");
		tab(details, R.id.film_detail_tab_comments);
		LinearLayout comments = (LinearLayout) details.findViewById(R.id.film_comment_content);
		Replies.until(() -> comments.getChildCount() == 2);
		// newest first; a name that is a phone number shows as anonymous
		assertEquals("匿名用户", nickName(comments, 0));
		assertEquals("阿乐", nickName(comments, 1));

		int reviews = reviews().size();
		Screens.type(details, R.id.input_comment_text, "很好看");
		Screens.click(details, R.id.submit_comment);
		assertEquals("评论不能少于5个字!", ShadowToast.getTextOfLatestToast());
		assertEquals(reviews, reviews().size());

		Screens.type(details, R.id.input_comment_text, "配乐也非常出色");
		Screens.click(details, R.id.submit_comment);
		Replies.until(() -> comments.getChildCount() > 0 && texts(comments.getChildAt(0)).contains("配乐也非常出色"));
		Map<String, Object> review = reviews().get(reviews);
		assertEquals("配乐也非常出色", review.get("content"));
		assertEquals("13800000001", review.get("mobile"));
		assertEquals(3, comments.getChildCount());
		assertEquals("配乐也非常出色", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_content)).getText().toString());
	}

	@Test
	public void aFilmsReviewsComeTenAPageAndLoadMoreBringsTheRest() throws Exception {
		// 夏日喜剧 has one review in the seed; ten more members wrote one
		for (int i = 1; i <= 10; i++) {
			Map<String, Object> r = new java.util.LinkedHashMap<String, Object>(reviews().get(2));
			r.put("reviewNo", "R1" + i);
			r.put("username", "影迷" + i);
			reviews().add(r);
		}
		FilmHomeActivity filmHome = filmHome(null);
		FilmDetailsActivity details = open(filmHome, list(filmHome), "夏日喜剧");
		tab(details, R.id.film_detail_tab_comments);
		LinearLayout comments = (LinearLayout) details.findViewById(R.id.film_comment_content);
		Replies.until(() -> comments.getChildCount() == 11);
		assertEquals("影迷10", nickName(comments, 0));
		TextView more = (TextView) comments.getChildAt(10);
		assertEquals("加载更多", more.getText().toString());
		more.performClick();
		Replies.until(() -> comments.getChildCount() == 11 && comments.getChildAt(10).findViewById(R.id.nick_name) != null);
		assertEquals("摇摇", nickName(comments, 10));
		assertEquals(11, comments.getChildCount());
	}

	@Test
	public void aMemberBuysTwoSeatsOfAFilmAtACinemaAndPaysWithPoints() throws Exception {
		HomeAct home = home();
		Screens.signIn(home, "13800000001", "123456");
		FilmHomeActivity filmHome = filmHome(home);
		FilmDetailsActivity details = open(filmHome, list(filmHome), "夏日喜剧");
		Screens.click(details, R.id.film_detail_buy);
		ChooseCinemaActivity choose = Screens.next(details);
		ExpandableListView cinemas = (ExpandableListView) choose.findViewById(R.id.all_cinema_list);
		Replies.until(() -> cinemas.isShown() && cinemas.getCount() == 2);
		// 夏日喜剧 plays in 深圳市 at one cinema, in the group of its district
		assertTrue(texts(cinemas.getChildAt(0)).startsWith("南山区|"));
		assertTrue(texts(cinemas.getChildAt(1)).contains("剩余1场")); // its shows to come, not its free seats
		CinemaSchedulingActivity scheduling = open(choose, cinemas, "南山海岸影城");

		// the film chosen before, its one show tomorrow
		ListView shows = (ListView) scheduling.findViewById(R.id.schedule_list);
		Replies.until(() -> shows.isShown() && shows.getCount() == 1);
		assertEquals("夏日喜剧", text(scheduling, R.id.film_name));
		assertTrue(text(scheduling, R.id.cinema_detail_film).contains("夏日喜剧"));
		// the first day with shows takes the first tab, named by its date
		assertEquals(java.time.LocalDate.now().plusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("MM月dd日")),
				text(scheduling, R.id.today));
		assertEquals(View.GONE, scheduling.findViewById(R.id.tomorrow_layout).getVisibility());
		CinemaChooseSeatActivity seats = open(scheduling, shows, "19:00");

		// row 3, seats 5 and 6 of hall H1 (20 px a seat at 1x)
		FrameLayout map = (FrameLayout) seats.findViewById(R.id.seatViewLayout);
		Replies.until(() -> map.getChildCount() == 1);
		touch(map.getChildAt(0), 2, 4);
		touch(map.getChildAt(0), 2, 5);
		assertEquals("3排5座，3排6座", text(seats, R.id.select_seat));
		assertTrue(text(seats, R.id.total_price).contains("72.00"));
		Screens.click(seats, R.id.confirm_choose);
		Replies.until(() -> seats.isFinishing());
		Map<String, Object> order = orders().get(0);
		assertEquals(java.util.Arrays.asList("01|3|5", "01|3|6"), order.get("seats"));
		assertEquals(72.0, ((Number) order.get("orderPrice")).doubleValue(), 0.001);

		// pay in points (乐豆): 500 - 72
		MoviePayFragment pay = Screens.next(seats);
		assertEquals(order.get("orderNo"), text(pay, R.id.order_num));
		((RadioButton) pay.findViewById(R.id.ldmoney_select_radio_btn)).setChecked(true);
		Replies.until(() -> text(pay, R.id.paytoatal_label).startsWith("乐豆"));
		Screens.click(pay, R.id.submit_pay);
		Replies.until(() -> pay.isFinishing());
		assertEquals(3, ((Number) order.get("status")).intValue());
		assertEquals("428.00", member("880001").get("ldmoney"));
		assertEquals(1, ((List<?>) Store.map("cinema").get("vouchers")).size());

		// the ticket in the personal centre's "my tickets"
		tab(filmHome, R.id.film_tab_personal);
		Screens.click(filmHome, R.id.my_tickets_layout);
		MyTicketsActivity tickets = Screens.next(filmHome);
		ListView mine = list(tickets);
		assertEquals(1, rows(mine));
		assertTrue(texts(mine.getChildAt(1)).contains("南山海岸影城"));
		assertTrue(texts(mine.getChildAt(1)).contains("3排5座,3排6座"));
		// and the hotline
		Screens.click(filmHome, R.id.hot_tel_layout);
		assertEquals("tel:4001234567", shadowOf(filmHome).getNextStartedActivity().getDataString());
	}

	@Test
	public void theCinemasOfTheCityByTypeOrNearestAndACinemasInfo() throws Exception {
		// the phone is at 海岸城, under 1 km from 南山海岸影城, 11 km from 福田国际影城
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.5200);
		here.setLongitude(113.9350);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		FilmHomeActivity filmHome = filmHome(null);
		tab(filmHome, R.id.film_tab_cinema);
		ExpandableListView cinemas = (ExpandableListView) filmHome.findViewById(R.id.all_cinema_list);
		Replies.until(() -> cinemas.isShown() && cinemas.getCount() == 4);
		assertTrue(texts(cinemas.getChildAt(0)).startsWith("南山区|"));
		assertTrue(texts(cinemas.getChildAt(2)).startsWith("福田区|"));

		// 可选座: only the cinema that sells seats (福田国际影城 sells vouchers only)
		pick(filmHome, R.id.industry_filter, "可选座");
		assertEquals(2, cinemas.getCount());
		assertTrue(texts(cinemas.getChildAt(1)).contains("南山海岸影城"));
		// shown again, the menu marks the type chosen
		Screens.click(filmHome, R.id.industry_filter);
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.sort_list);
		assertEquals(R.drawable.picker_list_pressed,
				shadowOf(types.getAdapter().getView(1, null, types).getBackground()).getCreatedFromResId());
		Screens.click(filmHome, R.id.industry_filter);
		pick(filmHome, R.id.district_filter, "福田区");
		View tab = filmHome.getSupportFragmentManager().findFragmentByTag("cinema").getView();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_layout).getVisibility());
		pick(filmHome, R.id.industry_filter, "通兑票");
		ListView found = ((PullToRefreshListView) tab.findViewById(R.id.pull_listview)).getRefreshableView();
		assertEquals(1, rows(found));
		pick(filmHome, R.id.district_filter, "全部地区");
		pick(filmHome, R.id.industry_filter, "全部分类");
		pick(filmHome, R.id.sort_filter, "附近优先");
		assertEquals(1, rows(found));
		assertTrue(texts(found.getChildAt(1)).contains("南山海岸影城"));
		pick(filmHome, R.id.sort_filter, "默认排序");

		CinemaDetailActivity cinema = open(filmHome, cinemas, "南山海岸影城");
		Replies.until(() -> text(cinema, R.id.cinema_detail_address).startsWith("深圳市"));
		Screens.click(cinema, R.id.cinema_detail_info_layout);
		PopupWindow info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(info instanceof CinemaInfoPopUp && info.isShowing());
		View popup = info.getContentView();
		assertEquals("地铁2号线后海站A出口", ((TextView) popup.findViewById(R.id.cinema_bus_pass)).getText().toString());
		popup.findViewById(R.id.movie_mobile_view).performClick();
		Intent dial = shadowOf(cinema).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:075586660003", dial.getDataString());
	}

	@Test
	public void aMemberBuysVouchersUnionPayLeavesThemUnpaidAndTheOrderIsPaidLaterFromMyOrders() throws Exception {
		HomeAct home = home();
		Screens.signIn(home, "13800000001", "123456");
		FilmHomeActivity filmHome = filmHome(home);
		tab(filmHome, R.id.film_tab_cinema);
		ExpandableListView cinemas = (ExpandableListView) filmHome.findViewById(R.id.all_cinema_list);
		Replies.until(() -> cinemas.isShown() && cinemas.getCount() == 4);
		// 福田国际影城 sells vouchers only: no tabs, its vouchers at once
		CinemaDetailActivity cinema = open(filmHome, cinemas, "福田国际影城");
		assertEquals(View.GONE, cinema.findViewById(R.id.cinema_detail_tabs).getVisibility());
		ListView vouchers = (ListView) cinema.findViewById(R.id.schedule_list);
		Replies.until(() -> vouchers.isShown() && vouchers.getAdapter().getCount() > 1);
		AutoTicketOrderConfirmActivity confirm = open(cinema, vouchers, "深圳影城通兑券");
		Screens.click(confirm, R.id.picker_increment);
		assertTrue(text(confirm, R.id.should_pay).contains("80.00"));
		Screens.click(confirm, R.id.submit_order);
		Replies.until(() -> confirm.isFinishing());
		Map<String, Object> order = orders().get(0);
		assertEquals(2, ((Number) order.get("count")).intValue());

		// online: the UnionPay stand-in answers unpaid
		MoviePayFragment pay = Screens.next(confirm);
		Screens.click(pay, R.id.submit_pay);
		unionPay(pay);
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((Number) order.get("status")).intValue());

		// my orders: the order waits to be paid; paid now through UnionPay
		PayActivity.setTestPayResult("success");
		try {
			tab(filmHome, R.id.film_tab_personal);
			Screens.click(filmHome, R.id.my_orders_layout);
			MyOrdersActivity mine = Screens.next(filmHome);
			ListView list = list(mine);
			assertTrue(texts(list.getChildAt(1)).contains("未支付"));
			list.getChildAt(1).findViewById(R.id.order_pay).performClick();
			MoviePayFragment later = Screens.next(mine);
			Screens.click(later, R.id.submit_pay);
			unionPay(later);
			assertTrue(later.isFinishing());
			// GlsubmitFinishPay settles the order: it is paid and its voucher issued
			Replies.until(() -> ((List<?>) Store.map("cinema").get("vouchers")).size() == 1);
		} finally {
			PayActivity.setTestPayResult(null);
		}
		assertEquals(1, ((List<?>) Store.map("cinema").get("vouchers")).size());
		assertEquals(3, ((Number) order.get("status")).intValue());
	}

	@Test
	public void anotherCityPickedByItsLetterShowsItsOwnActivities() throws Exception {
		FilmHomeActivity filmHome = filmHome(null);
		tab(filmHome, R.id.film_tab_activity);
		ListView acts = list(tabView(filmHome, "activity"));
		assertEquals(2, rows(acts)); // 深圳市's and those of every city
		assertTrue(texts(acts.getChildAt(1)).contains("新片首映抢票"));

		tab(filmHome, R.id.film_tab_film);
		Screens.click(filmHome, R.id.film_top_bar_city_btn);
		CitySelectActivity cities = Screens.next(filmHome);
		assertTrue(filmHome.isFinishing());
		ListView list = (ListView) cities.findViewById(R.id.city_list);
		// the cities the service centre fetched (getAreaList), in pinyin order, with their letters
		assertEquals(2, list.getCount());
		assertEquals("G|广州市|", texts(list.getChildAt(0)));
		View letters = cities.findViewById(R.id.letter_list);
		float y = letters.getHeight() * (18 + 0.5f) / 27; // S
		long t = android.os.SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		Screens.idle();
		assertEquals("S", text(cities, R.id.currentChar));
		assertEquals(View.VISIBLE, cities.findViewById(R.id.currentChar).getVisibility());
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
		assertEquals(View.INVISIBLE, cities.findViewById(R.id.currentChar).getVisibility());

		FilmHomeActivity guangzhou = open(cities, list, "广州市");
		assertEquals("广州市", text(guangzhou, R.id.film_top_bar_city_btn));
		tab(guangzhou, R.id.film_tab_activity);
		acts = list(tabView(guangzhou, "activity"));
		assertEquals(3, rows(acts));
		assertTrue(texts(acts).contains("周二半价观影日"));
	}

	@Test
	public void aGuestIsSentToSignInAndAMemberShortOfPointsIsRefused() throws Exception {
		// this device's member signed out before: the start leaves the user a guest
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"a1b2c3d4e5f60003");
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Activity.MODE_PRIVATE).edit()
				.putBoolean("toGuide", false).commit();
		HomeAct home = Robolectric.buildActivity(HomeAct.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		ReflectionHelpers.callInstanceMethod(home, "performPause");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the welcome, then GD002 refused
		assertFalse(MemberSession.getSession().isLogin());
		FilmHomeActivity filmHome = filmHome(home);
		tab(filmHome, R.id.film_tab_personal);
		Screens.click(filmHome, R.id.my_orders_layout);
		assertEquals(LoginFragment.class.getName(), shadowOf(filmHome).getNextStartedActivity().getComponent().getClassName());

		tab(filmHome, R.id.film_tab_cinema);
		ExpandableListView cinemas = (ExpandableListView) filmHome.findViewById(R.id.all_cinema_list);
		Replies.until(() -> cinemas.isShown() && cinemas.getCount() == 4);
		CinemaDetailActivity cinema = open(filmHome, cinemas, "福田国际影城");
		ListView vouchers = (ListView) cinema.findViewById(R.id.schedule_list);
		Replies.until(() -> vouchers.isShown() && vouchers.getAdapter().getCount() > 1);
		AutoTicketOrderConfirmActivity confirm = open(cinema, vouchers, "深圳影城通兑券");
		Screens.click(confirm, R.id.submit_order);
		Activity login = Screens.next(confirm);
		assertEquals(LoginFragment.class, login.getClass());
		assertTrue(orders().isEmpty());

		// 白晓 has 30 乐豆, a voucher costs 40
		Screens.type(login, R.id.login_num, "13800000002");
		Screens.type(login, R.id.login_password, "123456");
		Screens.click(login, R.id.submit_login);
		Replies.until(() -> MemberSession.getSession().isLogin());
		Screens.click(confirm, R.id.submit_order);
		Replies.until(() -> confirm.isFinishing());
		MoviePayFragment pay = Screens.next(confirm);
		((RadioButton) pay.findViewById(R.id.ldmoney_select_radio_btn)).setChecked(true);
		Replies.until(() -> text(pay, R.id.paytoatal_label).startsWith("乐豆"));
		Screens.click(pay, R.id.submit_pay);
		Replies.until(() -> "乐豆余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("乐豆余额不足", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		assertEquals(1, ((Number) orders().get(0).get("status")).intValue());
		assertEquals("30.00", member("880002").get("ldmoney"));
	}

	@Test
	public void aMemberWithNoFilmOrdersFindsMyOrdersEmpty() throws Exception {
		HomeAct home = home();
		Screens.signIn(home, "13800000001", "123456");
		FilmHomeActivity filmHome = filmHome(home);
		tab(filmHome, R.id.film_tab_personal);
		Screens.click(filmHome, R.id.my_orders_layout);
		MyOrdersActivity mine = Screens.next(filmHome);
		Replies.until(() -> mine.findViewById(R.id.empty_layout).isShown());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.empty_layout).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.request_layout).getVisibility());
	}

	@Test
	public void theSeatMapTakesUpToFourFreeSeatsAndASeatSoldMeanwhileIsRefused() throws Exception {
		CinemaChooseSeatActivity seats = seatMap();
		View map = ((FrameLayout) seats.findViewById(R.id.seatViewLayout)).getChildAt(0);
		touch(map, 0, 0); // 1排1座 is sold
		assertEquals("", text(seats, R.id.select_seat));
		// a drag from 2排2座 that comes back to it, its last step leftwards, moves the map and takes no seat
		long t = android.os.SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 30, 0));
		float[] drag = {36, 42, 30}; // right by 12 px, then back
		for (int i = 0; i < drag.length; i++) {
			map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * (i + 1), MotionEvent.ACTION_MOVE, drag[i], 30, 0));
		}
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 30, 30, 0));
		Screens.idle();
		assertEquals("", text(seats, R.id.select_seat));
		touch(map, 1, 0);
		touch(map, 1, 1);
		touch(map, 1, 2);
		touch(map, 1, 3);
		touch(map, 1, 6);
		assertEquals("最多只能选择四个座位!", ShadowToast.getTextOfLatestToast());
		touch(map, 1, 3); // chosen again: let go
		assertEquals("2排1座，2排2座，2排3座", text(seats, R.id.select_seat));
		assertTrue(text(seats, R.id.total_price).contains("150.00"));

		// someone else buys 2排2座 meanwhile
		showS3001Sold().add("01|2|2");
		Screens.click(seats, R.id.confirm_choose);
		Replies.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("座位已被占用"));
		assertEquals("座位已被占用: 2排2座", ShadowToast.getTextOfLatestToast());
		assertTrue(orders().isEmpty());
	}

	@Test
	public void aSeatOrderIsPaidWithinFifteenMinutesOrTheScreenCloses() throws Exception {
		CinemaChooseSeatActivity seats = seatMap();
		touch(((FrameLayout) seats.findViewById(R.id.seatViewLayout)).getChildAt(0), 3, 0);
		Screens.click(seats, R.id.confirm_choose);
		Replies.until(() -> seats.isFinishing());
		MoviePayFragment pay = Screens.next(seats);
		Button submit = (Button) pay.findViewById(R.id.submit_pay);
		Replies.until(() -> submit.getText().toString().startsWith("确认支付(14分"));

		// Back asks before leaving a seat order
		pay.onBackPressed();
		AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(leave.isShowing());
		leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(pay.isFinishing());

		// three minutes left: paying asks first
		MovieTimerUtil timer = ReflectionHelpers.getField(pay, "timerUtil");
		ReflectionHelpers.setField(timer, "tempTime", 181);
		Replies.until(() -> timer.getLeftTime() <= 180);
		Screens.click(pay, R.id.submit_pay);
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = shadowOf(warning).getMessage().toString();
		assertTrue(message, message.matches("订单支付剩余时间\\((3分0|2分5\\d)秒\\)不足3分钟.*"));
		warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		// the time is up: the screen closes, the order unpaid
		ReflectionHelpers.setField(timer, "tempTime", 1);
		Replies.until(() -> ShadowDialog.getLatestDialog() != warning && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertTrue(pay.isFinishing());
		assertEquals("确认支付", submit.getText().toString());
		assertEquals(1, ((Number) orders().get(0).get("status")).intValue());

		// unpaid for over 15 minutes: its seat, 4排1座, is free again
		orders().get(0).put("orderTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis() - 16 * 60000));
		CinemaChooseSeatActivity again = chooseRowFourSeatOne(seats.getIntent());
		assertEquals("4排1座", text(again, R.id.select_seat));
		// and 我的订单 shows it cancelled, with no pay button
		ListView mine = list(Robolectric.buildActivity(MyOrdersActivity.class).setup().get());
		assertTrue(texts(mine.getChildAt(1)), texts(mine.getChildAt(1)).contains("取消"));
		assertFalse(mine.getChildAt(1).findViewById(R.id.order_pay).isShown());

		// taken again and left by Back and 确定: the order is cancelled and the seat free at once
		Screens.click(again, R.id.confirm_choose);
		Replies.until(() -> again.isFinishing());
		MoviePayFragment left = Screens.next(again);
		left.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Replies.until(() -> left.isFinishing());
		assertEquals(3, ((Number) orders().get(1).get("orderStatus")).intValue());
		assertEquals("4排1座", text(chooseRowFourSeatOne(seats.getIntent()), R.id.select_seat));
	}

	/** The seat map of the same show opened anew, 4排1座 touched. */
	private static CinemaChooseSeatActivity chooseRowFourSeatOne(Intent show) throws Exception {
		CinemaChooseSeatActivity seats = Robolectric.buildActivity(CinemaChooseSeatActivity.class, show).setup().get();
		FrameLayout map = (FrameLayout) seats.findViewById(R.id.seatViewLayout);
		Replies.until(() -> map.getChildCount() == 1);
		touch(map.getChildAt(0), 3, 0);
		return seats;
	}

	// ---- the way there ----

	/** HomeAct once its start is done, paused as when another screen covers it (its ad carousel stops). */
	private static HomeAct home() throws Exception {
		HomeAct home = Screens.home();
		ReflectionHelpers.callInstanceMethod(home, "performPause");
		return home;
	}

	/** The film section's home, from the home tile img_discount and the service centre's movie tile. */
	private static FilmHomeActivity filmHome(HomeAct home) throws Exception {
		if (home == null) {
			home = home();
		}
		Screens.click(home, R.id.img_discount);
		Activity service = Screens.next(home);
		Screens.click(service, R.id.movie_index);
		return Screens.next(service);
	}

	/**
	 * The seat map of 星际旅行 today at 南山海岸影城 (show S3001, 50 a seat, 1排1座 sold), for 王瑶 signed in: through
	 * the cinemas tab, the cinema's seat tab and its film strip (夏日喜剧 picked, then 星际旅行 again).
	 */
	private static CinemaChooseSeatActivity seatMap() throws Exception {
		HomeAct home = home();
		Screens.signIn(home, "13800000001", "123456");
		FilmHomeActivity filmHome = filmHome(home);
		tab(filmHome, R.id.film_tab_cinema);
		ExpandableListView cinemas = (ExpandableListView) filmHome.findViewById(R.id.all_cinema_list);
		Replies.until(() -> cinemas.isShown() && cinemas.getCount() == 4);
		CinemaDetailActivity cinema = open(filmHome, cinemas, "南山海岸影城");
		ListView shows = (ListView) cinema.findViewById(R.id.schedule_list);
		Replies.until(() -> shows.isShown() && shows.getCount() == 1);
		assertEquals("星际旅行", text(cinema, R.id.film_name));
		assertTrue(texts(shows).contains("20:00"));
		ViewGroup strip = (ViewGroup) cinema.findViewById(R.id.film_gallery);
		tap(strip, strip.getChildAt(1));
		Replies.until(() -> texts(shows).contains("19:00"));
		assertEquals("夏日喜剧", text(cinema, R.id.film_name));
		tap(strip, strip.getChildAt(0));
		Replies.until(() -> texts(shows).contains("20:00"));
		CinemaChooseSeatActivity seats = open(cinema, shows, "20:00");
		FrameLayout map = (FrameLayout) seats.findViewById(R.id.seatViewLayout);
		Replies.until(() -> map.getChildCount() == 1);
		return seats;
	}

	/** A tap on the child of a view that tells taps by its gesture detector (past the double-tap wait). */
	private static void tap(View parent, View child) {
		float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@SuppressWarnings("unchecked")
	private static List<Object> showS3001Sold() {
		for (Map<String, Object> show : (List<Map<String, Object>>) Store.map("cinema").get("shows")) {
			if ("S3001".equals(show.get("showNo"))) {
				return (List<Object>) show.get("sold");
			}
		}
		throw new AssertionError("no show S3001");
	}

	/** The shown pull-to-refresh list of the screen, once it has items. */
	private static ListView list(Activity activity) throws Exception {
		return list(activity.getWindow().getDecorView());
	}

	private static ListView list(View view) throws Exception {
		final ListView list = ((PullToRefreshListView) view.findViewById(R.id.pull_listview)).getRefreshableView();
		Replies.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	/** The view of the film home's tab (film, cinema, activity, personal). */
	private static View tabView(FilmHomeActivity filmHome, String tag) {
		return filmHome.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	private static String nickName(ViewGroup comments, int i) {
		return ((TextView) comments.getChildAt(i).findViewById(R.id.nick_name)).getText().toString();
	}

	/** The rows of a list, less its header and footer views. */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Checks a tab (a RadioButton: its click returns false, having no listener of its own). */
	private static void tab(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Screens.idle();
	}

	/** Clicks the row whose text holds name, and returns the screen it opens. */
	private static <T extends Activity> T open(Activity from, android.widget.AbsListView list, String name) throws Exception {
		Screens.idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(name)) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				return Screens.next(from);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static String texts(android.view.View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				sb.append(texts(g.getChildAt(i))).append('|');
			}
		}
		return sb.toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the filter menu of the button and picks the item. */
	private static void pick(Activity activity, int button, String item) {
		Screens.click(activity, button);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.sort_list);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (item.equals(items.getAdapter().getItem(i))) {
				items.performItemClick(null, i, i);
				Screens.idle();
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	/** The UnionPay screen the pay screen opened, and its answer back to the pay screen. */
	private static void unionPay(Activity payScreen) throws Exception {
		// the app's started-for-result list is one (the pay screen's own start is in it too): wait for UnionPay's
		Replies.until(() -> shadowOf(payScreen).peekNextStartedActivityForResult() != null && PayActivity.class.getName()
				.equals(shadowOf(payScreen).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(payScreen).getNextStartedActivityForResult();
		PayActivity unionPay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		shadowOf(payScreen).receiveResult(started.intent, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		Screens.idle();
	}

	/** Touches the seat in row i, column j of the seat map (20 px a seat at 1x), down and up. */
	private static void touch(View seatView, int i, int j) {
		float x = j * 20 + 10, y = i * 20 + 10;
		long t = android.os.SystemClock.uptimeMillis();
		seatView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		seatView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Screens.idle();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> orders() {
		return (List<Map<String, Object>>) Store.map("cinema").get("orders");
	}

	/** The member's record (its GL balances are put on it by the first GL request). */
	private static Map<String, Object> member(String vipsn) {
		return Store.userBySn(vipsn);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> reviews() {
		return (List<Map<String, Object>>) Store.map("cinema").get("reviews");
	}
}
