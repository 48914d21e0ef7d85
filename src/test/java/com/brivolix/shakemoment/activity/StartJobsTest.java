package com.brivolix.shakemoment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Store;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Replies;
import com.brivolix.shakemoment.Screens;
import com.brivolix.shakemoment.adapter.HomeGalleryAdapter;
import com.brivolix.shakemoment.widget.MyGallery;
import com.gl.activity.EventAct;
import com.gl.activity.LoginFragment;
import com.gl.activity.RegisterFragment;
import com.gl.activity.UserCenterAct;
import com.gl.activity.VipGiftFragment;
import com.gl.common.MemberSession;

/**
 * Start-up, home and ads, the offline start, and the side menu, run from HomeAct as a user runs
 * them, against the backend stand-in. The first launch through the guide is StartTest's.
 * <p>
 * The ad galleries (home, shake) play by a real-time Timer whose message scrolls the Gallery; under Robolectric's
 * paused clock that scroll never ends and the looper spins for ever. So the tests keep those screens paused (as
 * they are behind another screen): their Timers then send nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobsTest {

	/** The ANDROID_ID Screens.startBackend gives the device: the machine code of the device-id login. */
	private static final String DEVICE = "9774d56d682e549c";

	@Before
	public void startServer() {
		Screens.startBackend();
	}

	// ---- start-up, home and ads ----

	@Test
	public void anAdOfTheGalleryOpensItsDetail() throws Exception {
		HomeAct home = home();
		MyGallery gallery = (MyGallery) home.findViewById(R.id.gallery);
		gallery.performItemClick(null, 1, 1);
		AdDetailAct ad = Screens.next(home);
		assertEquals("星光影城：周末电影票五折",
				shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
		Screens.click(ad, R.id.iv_back);
		assertTrue(ad.isFinishing());
	}

	@Test
	public void aHotGiftOpensItsDetail() throws Exception {
		HomeAct home = home();
		((ListView) home.findViewById(R.id.lv_home)).performItemClick(null, 1, 1);
		PresentDetailActivity gift = Screens.next(home);
		assertEquals(2, gift.getIntent().getIntExtra("gith_id", 0));
	}

	@Test
	public void pullingTheHomeScreenDownLoadsWhatTheFirstLoadLacked() throws Exception {
		List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>(Store.list("ads"));
		Store.list("ads").clear();
		HomeAct home = home();
		MyGallery gallery = (MyGallery) home.findViewById(R.id.gallery);
		HomeGalleryAdapter adapter = (HomeGalleryAdapter) gallery.getAdapter();
		assertEquals(0, adapter.getListSize());
		Store.list("ads").addAll(ads);
		pull(home.findViewById(R.id.pull_refresh_scrollview));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Replies.until(() -> adapter.getListSize() > 0);
		assertEquals(2, adapter.getListSize());
	}

	@Test
	public void onAWifiOnlyPhoneTheNetworkComingBackLoadsWhatTheFirstLoadLacked() throws Exception {
		List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>(Store.list("ads"));
		Store.list("ads").clear();
		HomeAct home = home();
		HomeGalleryAdapter adapter = (HomeGalleryAdapter) ((MyGallery) home.findViewById(R.id.gallery)).getAdapter();
		assertEquals(0, adapter.getListSize());
		Store.list("ads").addAll(ads);
		// a Wi-Fi-only phone (no mobile network at all) joins a Wi-Fi network
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, true);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Screens.idle();
		Replies.until(() -> adapter.getListSize() > 0);
		assertEquals(2, adapter.getListSize());
	}

	@Test
	public void offlineTheHomeScreenShowsTheCachedAdsAndHotGiftsAndTheTilesAskForANetwork() throws Exception {
		HomeAct online = home();
		int hotGifts = ((ListView) online.findViewById(R.id.lv_home)).getAdapter().getCount();
		assertEquals(3, hotGifts);
		online.finish();
		// the phone loses its network: the next start shows what the last one cached
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, false));
		}
		HomeAct home = Screens.startPaused(HomeAct.class, new Intent(Intent.ACTION_MAIN));
		assertEquals(home.getString(R.string.common_network_disconnected), ShadowToast.getTextOfLatestToast());
		MyGallery gallery = (MyGallery) home.findViewById(R.id.gallery);
		ListView hot = (ListView) home.findViewById(R.id.lv_home);
		assertEquals(2, ((HomeGalleryAdapter) gallery.getAdapter()).getListSize());
		assertEquals(hotGifts, hot.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Screens.click(home, R.id.img_shake);
		assertNull(shadowOf(home).getNextStartedActivity());
		PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(prompt.isShowing());
		assertEquals(home.getString(R.string.common_network_disconnected),
				((TextView) prompt.getContentView().findViewById(R.id.tv_base_prompt)).getText().toString());
		// the network comes back (on the mobile network): the home screen loads the server's ads
		Map<String, Object> ad = new LinkedHashMap<String, Object>(Store.list("ads").get(0));
		ad.put("ad_id", 4);
		Store.list("ads").add(ad);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, true);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(mobile);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Screens.idle();
		assertEquals(home.getString(R.string.common_2g_3g_network), ShadowToast.getTextOfLatestToast());
		HomeGalleryAdapter ads = (HomeGalleryAdapter) gallery.getAdapter();
		Replies.until(() -> ads.getListSize() == 3);
		assertEquals(3, ads.getListSize());
	}

	@Test
	public void aGuestsMemberTilesAskForTheLoginFirst() throws Exception {
		HomeAct home = guestHome();
		Object[][] tiles = { { R.id.img_user_center, LoginFragment.ENTER_USER_CENTER },
				{ R.id.img_friends, LoginFragment.ENTER_INTERACTIVE }, { R.id.img_event, LoginFragment.ENTER_EVENT } };
		for (Object[] tile : tiles) {
			Screens.click(home, (Integer) tile[0]);
			Intent login = shadowOf(home).getNextStartedActivity();
			assertEquals(LoginFragment.class.getName(), login.getComponent().getClassName());
			assertEquals(tile[1], login.getIntExtra(LoginFragment.ENTER_TAG, 0));
		}
		// the others open for a guest too
		Screens.click(home, R.id.img_gl_mall);
		assertEquals(com.gl.activity.GlMallFragment.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFirstStartOffersToRegisterOnce() throws Exception {
		HomeAct home = home();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		offer.findViewById(R.id.alert_btn_first).performClick();
		RegisterFragment register = Screens.next(home);
		assertFalse(register.isFinishing());
		home.finish();
		ShadowDialog.reset();
		home();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aNewerVersionOnTheServerAsksForTheUpgrade() throws Exception {
		Store.map("version").put("android", 99);
		Store.map("version").put("android_info", "新增消息中心");
		home();
		Replies.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(upgrade.isShowing());
		assertEquals("新增消息中心", shadowOf(upgrade).getMessage().toString());
		assertFalse(shadowOf(upgrade).isCancelable());
	}

	@Test
	public void backFirstClosesTheMenuThenHintsThenLeaves() throws Exception {
		HomeAct home = home();
		Screens.click(home, R.id.iv_nav);
		assertEquals(View.VISIBLE, menuLayer(home).getVisibility());
		back(home);
		assertEquals(View.GONE, menuLayer(home).getVisibility());
		assertFalse(home.isFinishing());
		back(home);
		assertEquals(home.getString(R.string.app_exit_press_again), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
	}

	// ---- the side menu ----

	@Test
	@SuppressWarnings("unchecked")
	public void theMenuOpensEachOfItsScreensForAMember() throws Exception {
		HomeAct home = home();
		// the header shows the member signed in by the device id
		assertEquals(View.GONE, home.findViewById(R.id.btn_menu_login).getVisibility());
		assertTrue(((TextView) home.findViewById(R.id.tv_menu_nickname)).getText().toString().startsWith("游客"));
		Object[][] entries = { { R.id.tv_menu_user_center, UserCenterAct.class },
				{ R.id.tv_menu_rank, RankActivity.class }, { R.id.tv_menu_my_gift, MyGiftActivity.class },
				{ R.id.tv_menu_interactive, InteractiveActivity.class },
				{ R.id.tv_menu_friend_news, FriendNewsActivity.class },
				{ R.id.tv_menu_present_coin, PresentCoinActivity.class }, { R.id.tv_menu_event, EventAct.class },
				{ R.id.tv_menu_game_dice, GameDiceActivity.class },
				{ R.id.tv_menu_game_slot, GameSlotMachineActivity.class },
				{ R.id.tv_menu_game_scrape, GameScrapeActivity.class }, { R.id.tv_menu_vip_gift, VipGiftFragment.class },
				{ R.id.tv_menu_complete_info, CompleteUserInfoActivity.class }, { R.id.iv_menu_avatar, UserCenterAct.class } };
		for (Object[] entry : entries) {
			Screens.click(home, R.id.iv_nav);
			Screens.click(home, (Integer) entry[0]);
			assertEquals(View.GONE, menuLayer(home).getVisibility());
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
			// it opens (paused from the start: some have an ad gallery, see the class comment)
			Screens.startPaused((Class<? extends Activity>) entry[1], intent);
		}
		// 首页 on the home screen only closes the menu
		Screens.click(home, R.id.iv_nav);
		Screens.click(home, R.id.tv_menu_home);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void aGuestIsAskedToLogInByTheMenuAndThenLandsOnTheEntry() throws Exception {
		HomeAct home = guestHome();
		Screens.click(home, R.id.iv_nav);
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_menu_login).getVisibility());
		Screens.click(home, R.id.tv_menu_rank);
		assertNull(shadowOf(home).getNextStartedActivity());
		PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(ask.isShowing());
		ask.getContentView().findViewById(R.id.btn_base_login).performClick();
		LoginFragment login = Screens.next(home);
		assertEquals(LoginFragment.ENTER_RANK, login.getIntent().getIntExtra(LoginFragment.ENTER_TAG, 0));
		Screens.type(login, R.id.login_num, "13800000001");
		Screens.type(login, R.id.login_password, "123456");
		Screens.click(login, R.id.submit_login);
		Replies.until(() -> MemberSession.getSession().isLogin());
		Intent rank = shadowOf(login).getNextStartedActivity();
		assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
		assertTrue(login.isFinishing());
		Screens.startPaused(RankActivity.class, rank);
		// back on the home screen the header shows the member
		new Instrumentation().callActivityOnResume(home);
		Screens.leave(home);
		assertEquals("摇摇", ((TextView) home.findViewById(R.id.tv_menu_nickname)).getText().toString());
		assertEquals("摇币：500　乐币：100", ((TextView) home.findViewById(R.id.tv_menu_coins)).getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.btn_menu_login).getVisibility());
	}

	@Test
	public void theMenuHeadersLoginButtonAsksToLogInForTheUserCentre() throws Exception {
		HomeAct home = guestHome();
		Screens.click(home, R.id.iv_nav);
		Screens.click(home, R.id.btn_menu_login);
		PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(ask.isShowing());
		ask.getContentView().findViewById(R.id.btn_base_login).performClick();
		LoginFragment login = Screens.next(home);
		assertEquals(LoginFragment.ENTER_USER_CENTER, login.getIntent().getIntExtra(LoginFragment.ENTER_TAG, 0));
		// the free entry needs no login
		Screens.click(home, R.id.iv_nav);
		Screens.click(home, R.id.tv_menu_vip_gift);
		assertEquals(VipGiftFragment.class, Screens.next(home).getClass());
	}

	@Test
	public void theMenuOfAShakeScreenLeadsBackHome() throws Exception {
		HomeAct home = home();
		Screens.click(home, R.id.img_shake);
		ShakeCoinsActivity shake = Screens.startPaused(ShakeCoinsActivity.class, shadowOf(home).getNextStartedActivity());
		Screens.click(shake, R.id.iv_nav);
		assertEquals(View.VISIBLE, menuLayer(shake).getVisibility());
		Screens.click(shake, R.id.tv_menu_home);
		Intent back = shadowOf(shake).getNextStartedActivity();
		assertEquals(HomeAct.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	// ---- helpers ----

	/**
	 * The home screen on a later launch, once its welcome, device-id login and first load are done (as
	 * Screens.home), kept paused from the start (see the class comment).
	 */
	public static HomeAct home() throws Exception {
		HomeAct home = launchHome();
		Replies.until(() -> MemberSession.getSession().isLogin());
		Screens.settle();
		return home;
	}

	/** The home screen on a device whose member logged out: the device-id login is refused, a guest stays. */
	public static HomeAct guestHome() throws Exception {
		Map<String, Object> device = new LinkedHashMap<String, Object>();
		device.put("machinecode", DEVICE);
		device.put("vipsn", "880002");
		device.put("login", false);
		gl("devices").add(device);
		HomeAct home = launchHome();
		Screens.settle();
		assertFalse(MemberSession.getSession().isLogin());
		return home;
	}

	private static HomeAct launchHome() {
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Activity.MODE_PRIVATE).edit()
				.putBoolean("toGuide", false).commit();
		HomeAct home = Screens.startPaused(HomeAct.class, new Intent(Intent.ACTION_MAIN));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return home;
	}

	private static void back(Activity activity) {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		if (!activity.onKeyDown(KeyEvent.KEYCODE_BACK, down)) {
			activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		Screens.idle();
	}

	/** The side menu's layer (the shade and the menu) over the screen. */
	private static View menuLayer(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	/** A user pulls the scroll view down past its header and lets go. */
	private static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 810; y += 50) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 810, 0));
		Screens.idle();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> gl(String name) {
		return (List<Map<String, Object>>) Store.map("gl").get(name);
	}
}
