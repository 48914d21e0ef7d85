package com.brivolix.shakemoment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Store;

import com.brivolix.shakemoment.PhoneMedia;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Replies;
import com.brivolix.shakemoment.Screens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Run from the program's start: the gift market and its exchange, my
 * gifts and their claim, the weekly rank and its awards, the shake-side profile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftsJobsTest {

	private static final String MOBILE = "13800000001", PASSWORD = "123456";	// 摇摇, user 1001, 500 shake coins

	@Before
	public void startServer() {
		Screens.startBackend();
	}

	// ---- the gift market and the exchange ----

	@Test
	public void aHotGiftOnTheHomeScreenIsExchangedTwiceForCoinsAndLandsInMyGifts() throws Exception {
		HomeAct home = home(MOBILE, PASSWORD);
		PresentDetailActivity detail = openRow(home, (ListView) home.findViewById(R.id.lv_home), 0);
		TextView sum = (TextView) detail.findViewById(R.id.tv_sum);
		waitFor(() -> text(detail, R.id.tv_pName).equals("小米充电宝"));
		assertEquals("100", sum.getText().toString());
		assertEquals("500", text(detail, R.id.tv_gold_count));
		Screens.click(detail, R.id.tv_add);
		assertEquals("200", sum.getText().toString());

		Screens.click(detail, R.id.btn_exchange);
		Map<String, Object> me = Store.user(1001);
		waitFor(() -> Store.i(me, "coin_num") == 300);
		Map<String, Object> mine = newest(1001);
		assertEquals("小米充电宝", Store.s(mine, "gift_name"));
		assertEquals(2, Store.i(mine, "exchange_num"));
		assertEquals(MOBILE, Store.s(mine, "user_mobile"));

		// a second later the detail closes and my gifts open, the new pack first
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("300", prefs().getString("SP_GOLE_COUNT", ""));
		assertTrue(detail.isFinishing());
		MyGiftActivity my = open(detail);
		ListView list = list(my, R.id.my_gift_list);
		waitFor(() -> rows(list) == 3);
		assertEquals(Store.s(mine, "coupon_code"), text(row(list, 0), R.id.tv_identify));
	}

	@Test
	public void tooFewCoinsStopTheExchangeOnThePhoneAndAtTheServer() throws Exception {
		PresentMarketActivity market = market(home(MOBILE, PASSWORD));
		Screens.click(market, R.id.tv_gift);
		ListView gifts = list(market, R.id.news_pull_refresh_list);
		waitFor(() -> rows(gifts) == 3);
		PresentDetailActivity detail = openRow(market, gifts, 2);	// 电影票, 300 coins
		waitFor(() -> text(detail, R.id.tv_sum).equals("300"));
		// two tickets cost 600 of the 500 coins the phone knows of: the screen itself refuses
		Screens.click(detail, R.id.tv_add);
		Screens.click(detail, R.id.btn_exchange);
		assertEquals(detail.getString(R.string.your_coin_not_enough), prompt());
		assertEquals(500, Store.i(Store.user(1001), "coin_num"));

		// one ticket, but 400 of the coins were spent elsewhere since: the stand-in answers 60003, nothing is taken
		Store.user(1001).put("coin_num", 100);
		Screens.click(detail, R.id.tv_min);
		assertEquals("300", text(detail, R.id.tv_sum));
		Screens.click(detail, R.id.btn_exchange);
		String notEnough = detail.getString(R.string.common_tips_send_gift_exchange_not_enough);
		waitFor(() -> notEnough.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(100, Store.i(Store.user(1001), "coin_num"));
		assertEquals(2, Store.where("user_gifts", "user_id", 1001).size());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void theMarketSortsSearchesAndPagesItsGiftsAndOpensOne() throws Exception {
		for (int i = 1; i <= 10; i++) {		// ten more gifts: thirteen, two pages of ten
			Map<String, Object> g = new java.util.LinkedHashMap<String, Object>(Store.find("gifts", "gift_id", 3));
			g.put("gift_id", 10 + i);
			g.put("gift_name", "礼品" + i);
			g.put("exchange_num", 0);
			g.put("favorite_num", 0);
			Store.add("gifts", g);
		}
		PresentMarketActivity market = market(Screens.home());
		// the big-awards tab first
		ListView awards = list(market, R.id.award_listview);
		assertEquals(2, rows(awards));
		assertEquals("平板电脑", text(row(awards, 0), R.id.tv_name));

		Screens.click(market, R.id.tv_gift);
		ListView gifts = list(market, R.id.news_pull_refresh_list);
		waitFor(() -> rows(gifts) == 10);
		assertEquals(View.VISIBLE, gifts.getVisibility());
		assertEquals(List.of("小米充电宝", "电影票", "咖啡券", "礼品1"), names(gifts).subList(0, 4));
		// the last row seen: the next page is appended
		lastRowSeen(market, R.id.news_pull_refresh_list);
		waitFor(() -> rows(gifts) == 13);
		assertEquals("礼品10", names(gifts).get(12));
		assertEquals(13, new java.util.HashSet<String>(names(gifts)).size());

		Screens.click(market, R.id.tv_number);		// most exchanged first, from the first page again
		waitFor(() -> names(gifts).get(0).equals("咖啡券"));
		assertEquals(10, rows(gifts));
		assertEquals(List.of("咖啡券", "电影票", "小米充电宝"), names(gifts).subList(0, 3));
		Screens.click(market, R.id.tv_popularity);	// most favoured first
		waitFor(() -> names(gifts).get(0).equals("小米充电宝"));
		assertEquals(List.of("小米充电宝", "电影票", "咖啡券"), names(gifts).subList(0, 3));

		Screens.type(market, R.id.et_search, "券");
		Screens.click(market, R.id.iv_search);
		waitFor(() -> rows(gifts) == 1);
		assertEquals(List.of("咖啡券"), names(gifts));

		PresentDetailActivity detail = openRow(market, gifts, 1);
		assertEquals(3, detail.getIntent().getIntExtra("gith_id", 0));
		waitFor(() -> text(detail, R.id.tv_pName).equals("咖啡券"));
	}

	@Test
	public void aBigAwardOpensItsDetailAndItsPictureFullScreen() throws Exception {
		PresentMarketActivity market = market(Screens.home());
		GiftDetailActivity detail = openRow(market, list(market, R.id.award_listview), 1);
		waitFor(() -> text(detail, R.id.tv_pName).equals("平板电脑"));
		assertEquals("单价：2999元", text(detail, R.id.tv_price));
		assertTrue(html(detail).contains("10英寸平板电脑"));

		Screens.click(detail, R.id.iv_pImage);
		ImageShower shower = open(detail);
		assertEquals("http://api.example/images/gift4_big.jpg", shower.getIntent().getStringExtra(ImageShower.SHOW_IMAGE));
		// the loading dialog stays until the picture has come and is drawn
		android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals(com.brivolix.shakemoment.widget.ImageLoadingDialog.class, loading.getClass());
		waitFor(() -> !loading.isShowing());
		assertNotNull(shower.findViewById(R.id.show_image).getBackground());
		shower.onTouchEvent(null);
		assertTrue(shower.isFinishing());
	}

	@Test
	public void theExchangeCartListsFavouritesAndTheRecordsClaimAnExchangedGift() throws Exception {
		Store.find("user_gifts", "id", 2).put("exchange_status", 1);	// the power bank not yet claimed
		PresentMarketActivity market = market(home(MOBILE, PASSWORD));
		Screens.click(market, R.id.tv_collect);
		PresentExchangeActivity exchange = open(market);
		ListView cart = list(exchange, R.id.cart_list);
		waitFor(() -> rows(cart) == 2);
		assertEquals(List.of("小米充电宝", "电影票"), names(cart));
		row(cart, 1).findViewById(R.id.btn_exchange).performClick();
		PresentDetailActivity detail = open(exchange);
		assertEquals(2, detail.getIntent().getIntExtra("gith_id", 0));

		Screens.click(exchange, R.id.tv_record);
		ListView records = list(exchange, R.id.exchange_list);
		waitFor(() -> rows(records) == 1);
		TextView get = (TextView) row(records, 0).findViewById(R.id.btn_get);
		assertEquals(exchange.getString(R.string.common_tips_get), get.getText().toString());
		get.performClick();
		Screens.idle();
		latestPopup().getContentView().findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> Store.i(Store.find("user_gifts", "id", 2), "exchange_status") == 3);
		assertEquals("已登记领取，联系手机：" + MOBILE, Store.s(Store.find("user_gifts", "id", 2), "gift_receive"));
		waitFor(() -> exchange.getString(R.string.common_tips_getting).equals(text(row(records, 0), R.id.btn_get)));
	}

	// ---- my gifts ----

	@Test
	public void myGiftsFromTheSideMenuClaimAPackThenShowItsDetailAndTheDisclaimer() throws Exception {
		HomeAct home = home(MOBILE, PASSWORD);
		MyGiftActivity my = fromMenu(home, R.id.tv_menu_my_gift);
		ListView list = list(my, R.id.my_gift_list);
		waitFor(() -> rows(list) == 2);
		assertEquals("已领取", text(row(list, 0), R.id.tv_status));	// the power bank
		View coupon = row(list, 1);
		assertEquals("咖啡券", text(coupon, R.id.tv_name));
		assertEquals("劵码：", text(coupon, R.id.tv_identify_txt));
		assertEquals("20240601", text(coupon, R.id.tv_identify));
		assertEquals(my.getString(R.string.common_tips_get), text(coupon, R.id.tv_status));

		coupon.findViewById(R.id.tv_status).performClick();
		Screens.idle();
		latestPopup().getContentView().findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> Store.i(Store.find("user_gifts", "id", 1), "exchange_status") == 3);
		waitFor(() -> "待领取".equals(text(row(list, 1), R.id.tv_status)));

		row(list, 1).performClick();
		MyGiftDetailActivity detail = open(my);
		assertEquals("咖啡券", text(detail, R.id.tv_name));
		assertEquals("20240601", text(detail, R.id.tv_identy));
		assertEquals("2100-01-01", text(detail, R.id.tv_date));
		assertEquals("待领取", text(detail, R.id.tv_status));
		assertTrue(html(detail).contains("已登记领取，联系手机：" + MOBILE));
		Screens.click(detail, R.id.tv_disclaim);
		DisclaimActivity disclaim = open(detail);
		Screens.click(disclaim, R.id.iv_back);
		assertTrue(disclaim.isFinishing());
	}

	@Test
	public void aClaimTheServerRefusesSaysSoAndOfflineMyGiftsComeFromTheCache() throws Exception {
		HomeAct home = home(MOBILE, PASSWORD);
		MyGiftActivity my = fromMenu(home, R.id.tv_menu_my_gift);
		ListView list = list(my, R.id.my_gift_list);
		waitFor(() -> rows(list) == 2);
		// the coupon expired since the list was loaded
		Store.find("user_gifts", "id", 1).put("outdate", 1L);
		row(list, 1).findViewById(R.id.tv_status).performClick();
		Screens.idle();
		latestPopup().getContentView().findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> my.getString(R.string.accept_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, Store.i(Store.find("user_gifts", "id", 1), "exchange_status"));

		// no network: my gifts show what the last load cached, nothing is asked
		shadowOf((android.net.ConnectivityManager) my.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Store.list("user_gifts").clear();
		Screens.click(my, R.id.iv_back);
		MyGiftActivity offline = fromMenu(home, R.id.tv_menu_my_gift);
		ListView cached = list(offline, R.id.my_gift_list);
		assertEquals(2, rows(cached));
		assertEquals("咖啡券", text(row(cached, 1), R.id.tv_name));
		assertEquals("20240601", text(row(cached, 1), R.id.tv_identify));
	}

	// ---- the weekly rank, its awards and rules; contact us ----

	@Test
	public void theRankFromTheComposerShowsMyPlacePrizesAwardsRulesAndAFriend() throws Exception {
		HomeAct home = home(MOBILE, PASSWORD);
		ShakeCoinsActivity shake = shake(home);
		Screens.click(shake, R.id.composer_buttons_show_hide_button);
		Screens.click(shake, R.id.composer_button_rank);
		RankActivity rank = open(shake);
		ListView list = (ListView) rank.findViewById(R.id.rank_list);
		waitFor(() -> list.getAdapter().getCount() >= 3);
		assertEquals("我的排名：2", text(rank, R.id.tv_position));
		assertEquals("我的周摇币：120", text(rank, R.id.tv_goldCount));
		assertEquals("阿乐", text(list.getAdapter().getView(0, null, list), R.id.tv_nickName));
		View mine = list.getAdapter().getView(1, null, list);	// my own row stands out
		assertEquals("摇摇", text(mine, R.id.tv_nickName));
		assertEquals("2", text(mine, R.id.tv_rank));
		assertEquals(rank.getResources().getColor(R.color.gifts_rank_mine_bg),
				((android.graphics.drawable.ColorDrawable) mine.getBackground()).getColor());
		assertEquals(rank.getResources().getColor(R.color.transparent),
				((android.graphics.drawable.ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());

		Screens.click(rank, R.id.iv_gift_first);		// the first prize of the week
		GiftDetailActivity prize = open(rank);
		assertEquals(1, prize.getIntent().getIntExtra("gift_id", 0));
		waitFor(() -> text(prize, R.id.tv_pName).equals("小米充电宝"));

		Screens.click(rank, R.id.tv_award);
		AwardListActivity awards = opened(rank);
		ListView awardList = (ListView) awards.findViewById(R.id.award_list);
		assertEquals(2, awardList.getAdapter().getCount());
		View first = awardList.getAdapter().getView(0, null, awardList);
		assertEquals("周排行第一名", text(first, R.id.tv_award_name));
		assertEquals("阿乐", text(first, R.id.tv_nick_name));
		assertEquals("平板电脑", text(first, R.id.tv_gift_name));

		Screens.click(rank, R.id.iv_explanation);
		ExplanationActivity rules = open(rank);
		waitFor(() -> html(rules) != null);
		assertTrue(html(rules).contains("按每周获得的摇币数排名"));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);	// 阿乐
		FriendDetailActivity friend = opened(rank);
		assertEquals(1, friend.getIntent().getIntExtra("mode", 0));
		assertEquals("阿乐", ((com.brivolix.shakemoment.bean.FindBean) friend.getIntent().getSerializableExtra("FindBean")).getNickname());
	}

	@Test
	public void contactUsFromTheSettingsShowsTheServersTextAndTheVersion() throws Exception {
		HomeAct home = home(MOBILE, PASSWORD);
		Screens.click(home, R.id.img_user_center);
		Activity center = open(home);
		Screens.click(center, R.id.iv_right);
		Activity settings = open(center);
		Screens.click(settings, R.id.layout_contact);
		ContactActivity contact = open(settings);
		waitFor(() -> html(contact) != null);
		assertTrue(html(contact).contains("400-000-0000"));
		assertTrue(text(contact, R.id.tv_version).startsWith("版本："));
	}

	// ---- the shake-side profile ----

	@Test
	public void theProfileFromTheSideMenuChangesGenderNicknameAndEmail() throws Exception {
		HomeAct home = home(MOBILE, PASSWORD);
		CompleteUserInfoActivity info = fromMenu(home, R.id.tv_menu_complete_info);
		waitFor(() -> text(info, R.id.tv_nickName).equals("摇摇"));
		assertEquals(MOBILE, text(info, R.id.tv_mobile));
		assertEquals("yaoyao@mail.example", text(info, R.id.tv_email));
		assertEquals(info.getString(R.string.woman), text(info, R.id.tv_gender));

		Screens.click(info, R.id.gender_layout);
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(0);		// 男
		waitFor(() -> Store.i(Store.user(1001), "gender") == 0);
		waitFor(() -> text(info, R.id.tv_gender).equals(info.getString(R.string.man)));

		// a new avatar from the album (the gallery answers with the photo picked), then from the camera (it
		// writes its photo where it was asked to): each is uploaded and becomes the avatar
		Screens.click(info, R.id.head_layout);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_first).performClick();
		Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		java.io.File picked = photo(new java.io.File(info.getCacheDir(), "photo.png"));
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		waitFor(() -> Store.s(Store.user(1001), "avatar").startsWith("http://api.example/upload/"));
		final String album = Store.s(Store.user(1001), "avatar");
		waitFor(() -> prefs().getString("SP_USER_AVATAR", "").equals(album));

		Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
		Screens.click(info, R.id.head_layout);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_second).performClick();
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		photo(PhoneMedia.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
		waitFor(() -> !Store.s(Store.user(1001), "avatar").equals(album));

		Screens.click(info, R.id.nickName_layout);
		ModifyNickNameActivity nick = open(info);
		Screens.type(nick, R.id.et_nickName, "摇摇乐");
		Screens.click(nick, R.id.btn_save);
		waitFor(() -> "摇摇乐".equals(Store.user(1001).get("nickname")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(nick.isFinishing());

		new Instrumentation().callActivityOnResume(info);
		waitFor(() -> text(info, R.id.tv_nickName).equals("摇摇乐"));
		Screens.click(info, R.id.email_layout);
		ModifyEmailActivity email = open(info);
		assertEquals("yaoyao@mail.example", text(email, R.id.et_email));
		Screens.type(email, R.id.et_email, "yao@mail.example");
		Screens.click(email, R.id.btn_save);
		waitFor(() -> "yao@mail.example".equals(Store.user(1001).get("email")));
		assertEquals("摇摇乐", Store.user(1001).get("nickname"));
		assertEquals(0, Store.i(Store.user(1001), "gender"));
	}

	@Test
	public void aNicknameOrEmailTheCodeRefusesIsNotSent() throws Exception {
		HomeAct home = home(MOBILE, PASSWORD);
		CompleteUserInfoActivity info = fromMenu(home, R.id.tv_menu_complete_info);
		waitFor(() -> text(info, R.id.tv_nickName).equals("摇摇"));
		Screens.click(info, R.id.nickName_layout);
		ModifyNickNameActivity nick = open(info);
		Screens.type(nick, R.id.et_nickName, "  ");
		Screens.click(nick, R.id.btn_save);
		assertEquals("昵称不能为空", prompt());
		Screens.type(nick, R.id.et_nickName, "摇摇");
		Screens.click(nick, R.id.btn_save);
		assertEquals("请更改昵称后再保存", prompt());
		Screens.type(nick, R.id.et_nickName, "一二三四五六七八九十一二三四五六");
		Screens.click(nick, R.id.btn_save);
		assertEquals("昵称长度不能超过15个字符", prompt());
		Screens.type(nick, R.id.et_nickName, "阿乐");		// 1003's
		Screens.click(nick, R.id.btn_save);
		waitFor(() -> nick.getString(R.string.nickname_exist).equals(prompt()));
		assertEquals("摇摇", Store.user(1001).get("nickname"));

		Screens.click(info, R.id.email_layout);
		ModifyEmailActivity email = open(info);
		Screens.type(email, R.id.et_email, "");
		Screens.click(email, R.id.btn_save);
		assertEquals("邮箱不能为空", prompt());
		Screens.type(email, R.id.et_email, "yao.mail.example");
		Screens.click(email, R.id.btn_save);
		assertEquals("输入的邮箱格式错误", prompt());
		Screens.type(email, R.id.et_email, "yaoyao@mail.example");
		Screens.click(email, R.id.btn_save);
		assertEquals("请更改邮箱地址后再保存", prompt());
		assertEquals("yaoyao@mail.example", Store.user(1001).get("email"));
	}

	// ---- the way there ----

	/** HomeAct with this seeded member signed in through the login screen (home paused beneath it). */
	private static HomeAct home(String mobile, String password) throws Exception {
		HomeAct home = Screens.home();
		Screens.signIn(home, mobile, password);
		new Instrumentation().callActivityOnResume(home);
		return home;
	}

	/** Home → 摇乐币. */
	private static ShakeCoinsActivity shake(HomeAct home) throws Exception {
		Screens.click(home, R.id.img_shake);
		return open(home);
	}

	/** Home → 摇乐币 → the bottom bar's gift market, its big awards loaded. */
	private static PresentMarketActivity market(HomeAct home) throws Exception {
		ShakeCoinsActivity shake = shake(home);
		Screens.click(shake, R.id.layout_presentMarket);
		PresentMarketActivity market = open(shake);
		ListView awards = list(market, R.id.award_listview);
		waitFor(() -> rows(awards) > 0);
		return market;
	}

	/** The side menu of a screen that has one, and the entry clicked in it. */
	private static <T extends Activity> T fromMenu(Activity from, int entry) throws Exception {
		Screens.click(from, R.id.iv_nav);
		Screens.click(from, entry);
		return open(from);
	}

	/** The screen the activity started; the activity paused beneath it first, as the system does. */
	private static <T extends Activity> T open(Activity from) throws Exception {
		Screens.leave(from);
		return Screens.next(from);
	}

	/** The screen the activity starts once the stand-in has answered its request. */
	private static <T extends Activity> T opened(Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return open(from);
	}

	/** Clicks the list's row at this position (a pull-to-refresh list's header is row 0) and opens what it starts. */
	private static <T extends Activity> T openRow(Activity from, ListView list, int position) throws Exception {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return open(from);
	}

	/** The list scrolled to its end and come to rest, as its scroll listener hears it. */
	private static void lastRowSeen(Activity activity, int id) {
		PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(id);
		ListView list = view.getRefreshableView();
		int count = list.getAdapter().getCount();
		view.onScroll(list, count - 5, 5, count);
		view.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Waits (bounded) while the main looper runs the tasks' results, until the condition holds. */
	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		Replies.until(condition);
		assertTrue(condition.getAsBoolean());
	}

	private static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The rows of a pull-to-refresh list (without its header and footer). */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int index) {
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			names.add(text(row(list, i), R.id.tv_name));
		}
		return names;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The HTML the screen's web view was given last (the first web view in its window). */
	private static String html(Activity activity) {
		WebView web = find(activity.getWindow().getDecorView(), WebView.class);
		return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
				: shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static <V extends View> V find(View view, Class<V> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static PopupWindow latestPopup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no popup", popup);
		return popup;
	}

	/** The text of the prompt popup shown last. */
	private static String prompt() {
		Screens.idle();
		return text(latestPopup().getContentView(), R.id.tv_base_prompt);
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0);
	}

	/** A photo as a camera or the album keeps it: a PNG in this file. */
	private static java.io.File photo(java.io.File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The member's newest gift pack in the stand-in's store. */
	private static Map<String, Object> newest(int userId) {
		List<Map<String, Object>> mine = Store.where("user_gifts", "user_id", userId);
		return mine.get(mine.size() - 1);
	}
}
