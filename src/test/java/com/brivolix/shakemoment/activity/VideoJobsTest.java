package com.brivolix.shakemoment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import backend.Store;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Replies;
import com.brivolix.shakemoment.Screens;
import com.brivolix.shakemoment.adapter.HomeGalleryAdapter;
import com.brivolix.shakemoment.bean.AdBean;
import com.brivolix.shakemoment.bean.VideoBean;
import com.brivolix.shakemoment.bean.VideoTypeBean;
import com.brivolix.shakemoment.sina.mb.AccessTokenKeeper;
import com.brivolix.shakemoment.widget.MyGallery;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;

/**
 * The video channels (VideoMainActivity from the shake screen's composer), the player
 * (NewVideoActvity with its tabs hot and favourites) and sharing a video (WeiBoShareDetailActivity, SMS, mail),
 * each job from HomeAct with the backend stand-in. The sign-in services of Sina, Tencent and WeChat are
 * stand-ins that never grant an account: those jobs run up to their refusal, which the app's own code shows for
 * Sina and Tencent and ignores for WeChat.
 * <p>
 * The ad carousels (HomeAct, ShakeCoins, VideoMain) are moved on by a real-time Timer, and the Gallery's fling
 * then reposts itself until its animation time has passed; Robolectric's clock stands still while the main
 * looper runs, so that fling would never end. A screen covered by the next is paused, as the system pauses it,
 * which stops its carousel; and a watchdog lets a fling's time pass, as it passes on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoJobsTest {

	/** The players the screens made (VideoView's MediaPlayer), as Robolectric's shadows; every video lasts 90 s. */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	private Thread flingClock;

	@Before
	public void start() {
		final Thread main = Thread.currentThread();
		flingClock = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(100);
					for (StackTraceElement e : main.getStackTrace()) {
						if (e.getClassName().startsWith("android.widget.Gallery$FlingRunnable")) {
							ShadowSystemClock.advanceBy(Duration.ofMillis(500));
							break;
						}
					}
				}
			} catch (InterruptedException e) {
				// the test is over
			}
		}, "fling clock");
		flingClock.setDaemon(true);
		flingClock.start();
		Screens.startBackend();
		network(ConnectivityManager.TYPE_WIFI);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		WXAPIFactory.sent.clear();
	}

	@After
	public void stop() {
		flingClock.interrupt();
	}

	// ---- the channels ----

	@Test
	public void theComposersVideoButtonOpensTheChannelsWithTheAdsAndTheHotVideos() throws Exception {
		VideoMainActivity main = videoMain();

		shows(grid(main), names(Store.where("videos", "hot", true)));
		// the ads HomeAct loaded, one point each; tapping one opens its detail
		MyGallery gallery = (MyGallery) main.findViewById(R.id.gallery);
		int ads = AdBean.getAdList().size();
		assertTrue(ads > 1);
		assertEquals(ads, ((HomeGalleryAdapter) gallery.getAdapter()).getListSize());
		assertEquals(ads, ((android.view.ViewGroup) main.findViewById(R.id.gallery_points_layout)).getChildCount());
		gallery.performItemClick(null, 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(AdDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals(AdBean.getAdList().get(1).getAd_content(), detail.getStringExtra(AdDetailAct.CONTENT));
	}

	@Test
	public void theChannelPopupListsTheChannelsAndTheChosenOneShowsItsVideos() throws Exception {
		VideoMainActivity main = videoMain();
		Screens.click(main, R.id.layout_channel);
		PopupWindow popup = popup();
		AdapterView<?> channels = (AdapterView<?>) popup.getContentView().findViewById(R.id.channel_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < channels.getAdapter().getCount(); i++) {
			names.add(((VideoTypeBean) channels.getAdapter().getItem(i)).getName());
		}
		assertEquals(names(Store.list("video_types"), "name"), names);

		channels.performItemClick(null, 1, 1);
		loadGrid();
		assertFalse(popup.isShowing());
		assertEquals("电影预告", ((TextView) main.findViewById(R.id.tv_currentChannel)).getText().toString());
		shows(grid(main), names(Store.where("videos", "video_type", 2)));
	}

	@Test
	public void searchShowsTheMatchingVideosAndSaysSoWhenNoneMatches() throws Exception {
		VideoMainActivity main = videoMain();
		Screens.type(main, R.id.et_search, "预告片");
		Screens.click(main, R.id.iv_search);
		loadGrid();
		shows(grid(main), List.of("星际旅行预告片"));

		Screens.type(main, R.id.et_search, "纪录片");
		Screens.click(main, R.id.iv_search);
		loadGrid();
		shows(grid(main), List.of());
		TextView empty = (TextView) main.findViewById(R.id.tv_noData);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(main.getString(R.string.common_video_list_empty), empty.getText().toString());
	}

	@Test
	public void pullingTheGridUpLoadsTheChannelsNextPage() throws Exception {
		for (int i = 1; i <= 12; i++) {
			Store.add("videos", new java.util.LinkedHashMap<String, Object>(Map.of("video_id", 100 + i, "video_type", 1,
					"hot", false, "video_name", "搞笑短片" + i, "video_image", "", "video_path", "http://archive.org/f" + i + ".mp4")));
		}
		VideoMainActivity main = videoMain();
		Screens.click(main, R.id.layout_channel);
		((AdapterView<?>) popup().getContentView().findViewById(R.id.channel_list)).performItemClick(null, 0, 0);
		loadGrid();
		AbsListView grid = grid(main);
		List<String> all = names(Store.where("videos", "video_type", 1));
		assertEquals(14, all.size());
		shows(grid, all.subList(0, 10));

		pullUp(main.findViewById(R.id.pull_refresh_grid), grid);
		loadGrid();
		shows(grid, all);

		// a search's next page is of the search too: 搞笑短片11 and 12, not the channel's second page again
		Screens.type(main, R.id.et_search, "搞笑");
		Screens.click(main, R.id.iv_search);
		loadGrid();
		List<String> found = all.stream().filter(name -> name.contains("搞笑")).collect(java.util.stream.Collectors.toList());
		assertEquals(12, found.size());
		shows(grid, found.subList(0, 10));
		pullUp(main.findViewById(R.id.pull_refresh_grid), grid);
		loadGrid();
		shows(grid, found);
	}

	@Test
	public void offWifiTheChannelsSaySoAndLoadNothing() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		VideoMainActivity main = videoMain();
		assertEquals(main.getString(R.string.current_not_wifi_status), ShadowToast.getTextOfLatestToast());
		assertEquals(0, grid(main).getAdapter().getCount());
	}

	@Test
	public void offWifiAVideoAsksBeforeItPlays() throws Exception {
		VideoMainActivity main = videoMain();
		network(ConnectivityManager.TYPE_MOBILE);
		AbsListView grid = grid(main);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		PopupWindow prompt = popup();
		assertEquals(main.getString(R.string.current_not_wifi_status_determin_play_video),
				((TextView) prompt.getContentView().findViewById(R.id.tv_prompt)).getText().toString());
		assertNull(shadowOf(main).peekNextStartedActivity());

		prompt.getContentView().findViewById(R.id.btn_known).performClick();
		NewVideoActvity player = open(main);
		assertEquals("星际旅行预告片", ((VideoBean) player.getIntent().getSerializableExtra("VIDEO_BEAN")).getVideo_name());
		// the player asks again before it streams, once its window is there
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		PopupWindow again = popup();
		assertTrue(again != prompt && again.isShowing());
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) again.getContentView().getRootView().getLayoutParams();
		assertEquals(player.getWindow().getDecorView().getWindowToken(), params.token);
		assertTrue(players.isEmpty());
		again.getContentView().findViewById(R.id.btn_known).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(DataSource.toDataSource("http://archive.org/video3.mp4"), players.get(0).getDataSource());
		assertTrue(players.get(0).isReallyPlaying());
	}

	// ---- the player ----

	@Test
	public void thePlayerPlaysPausesSeeksAndGoesFullScreen() throws Exception {
		NewVideoActvity player = player(videoMain(), 0);
		ShadowMediaPlayer mp = players.get(0);
		assertEquals(DataSource.toDataSource("http://archive.org/video1.mp4"), mp.getDataSource());
		assertTrue(mp.isReallyPlaying());
		assertEquals("00:01:30", text(player, R.id.duration));
		assertEquals(View.GONE, player.findViewById(R.id.loading_layout).getVisibility());

		Screens.click(player, R.id.iv_play);
		assertFalse(mp.isReallyPlaying());
		Screens.click(player, R.id.iv_play);
		assertTrue(mp.isReallyPlaying());

		// a tap halfway along the bar seeks to the middle
		SeekBar bar = (SeekBar) player.findViewById(R.id.seekbar);
		tap(bar, bar.getWidth() / 2f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(45, mp.getCurrentPositionRaw() / 1000, 2);
		assertTrue(text(player, R.id.has_played).startsWith("00:00:4"));

		Screens.click(player, R.id.iv_fullScreen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		// the turn it asks for keeps the activity (and the playing video) rather than starting it anew
		int turn = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE;
		assertEquals(turn, player.getPackageManager().getActivityInfo(player.getComponentName(), 0).configChanges & turn);
		assertEquals(View.GONE, player.findViewById(R.id.real_content_layout).getVisibility());
		assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Back leaves full screen first, then the player
		assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
		assertEquals(View.VISIBLE, player.findViewById(R.id.real_content_layout).getVisibility());
		assertFalse(player.isFinishing());
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(player.isFinishing());
	}

	@Test
	public void aVideoThatCannotBeReachedSaysSo() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, -1));
		NewVideoActvity player = player(videoMain(), 0);
		players.get(0).invokeErrorListener(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN,
				android.media.MediaPlayer.MEDIA_ERROR_IO);
		assertEquals(player.getString(R.string.common_get_video_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theHotTabListsTheHotVideosAndPlaysTheOneTapped() throws Exception {
		NewVideoActvity player = player(videoMain(), 0);
		AbsListView hot = grid(player);
		shows(hot, names(Store.where("videos", "hot", true)));
		hot.performItemClick(hot.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(DataSource.toDataSource("http://archive.org/video3.mp4"), players.get(players.size() - 1).getDataSource());
		assertTrue(players.get(players.size() - 1).isReallyPlaying());
	}

	@Test
	public void favouritingAVideoPutsItFirstInTheMembersFavouritesTab() throws Exception {
		HomeAct home = home("13800000001", "123456");
		VideoMainActivity main = videoMain(home);
		Screens.click(main, R.id.layout_channel);
		((AdapterView<?>) popup().getContentView().findViewById(R.id.channel_list)).performItemClick(null, 0, 0);
		loadGrid();
		shows(grid(main), names(Store.where("videos", "video_type", 1)));
		NewVideoActvity player = player(main, 1);
		assertEquals("街头魔术", currentName(player));

		Screens.click(player, R.id.layout_collect);
		Replies.until(() -> player.getString(R.string.common_tips_send_add_favorite_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(player.getString(R.string.common_tips_send_add_favorite_success), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(1, 3, 2), favourites(1001));

		Screens.click(player, R.id.tv_my_collection);
		AbsListView list = favouritesList(player);
		shows(list, List.of("街头魔术", "星际旅行预告片", "办公室的猫"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void aVideoWithdrawnMeanwhileCannotBeFavourited() throws Exception {
		VideoMainActivity main = videoMain();
		Store.list("videos").remove(Store.find("videos", "video_id", 1));
		NewVideoActvity player = player(main, 0);
		Screens.click(player, R.id.layout_collect);
		Replies.until(() -> player.getString(R.string.common_tips_send_add_favorite_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(player.getString(R.string.common_tips_send_add_favorite_failed), ShadowToast.getTextOfLatestToast());
		int member = Integer.parseInt(player.getSharedPreferences("userinfo", 0).getString("SP_USER_ID", ""));
		assertEquals(List.of(), favourites(member));
	}

	@Test
	public void theFavouritesTabPlaysAFavouriteAndDeletesOneAfterAsking() throws Exception {
		HomeAct home = home("13800000001", "123456");
		NewVideoActvity player = player(videoMain(home), 0);
		Screens.click(player, R.id.tv_my_collection);
		AbsListView list = favouritesList(player);
		shows(list, List.of("星际旅行预告片", "办公室的猫"));

		list.performItemClick(null, 1, 1); // the list's first row follows its pull-to-refresh header
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("星际旅行预告片", currentName(player));
		assertTrue(players.get(players.size() - 1).isReallyPlaying());

		// the first row's delete button asks first; cancelling keeps it, deleting removes it
		View row = list.getChildAt(1);
		row.findViewById(R.id.iv_delete).performClick();
		Screens.idle();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.alert_btn_second).performClick();
		Screens.idle();
		assertEquals(List.of(1, 3), favourites(1001));
		row.findViewById(R.id.iv_delete).performClick();
		Screens.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_first).performClick();
		shows(list, List.of("办公室的猫"));
		assertEquals(List.of(1), favourites(1001));
		assertEquals(player.getString(R.string.common_tips_send_cancel_favorite_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signedOutTheFavouritesTabFavouriteAndShareAskToSignIn() throws Exception {
		HomeAct home = Screens.home();
		// 个人中心 → 设置 → 注销
		Screens.click(home, R.id.img_user_center);
		Activity center = open(home);
		Screens.click(center, R.id.iv_right);
		Activity settings = open(center);
		Screens.click(settings, R.id.logout_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_second).performClick();
		Replies.until(() -> !com.brivolix.shakemoment.config.Constants.isLogin);
		assertEquals("", home.getSharedPreferences("userinfo", 0).getString("SP_USER_ID", ""));
		// the settings go back to a new home screen, whose device-id login the signed-out device is refused
		HomeAct again = open(settings);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(com.gl.common.MemberSession.getSession().isLogin());

		NewVideoActvity player = player(videoMain(again), 0);
		for (int id : new int[] {R.id.tv_my_collection, R.id.layout_collect, R.id.layout_share}) {
			Screens.click(player, id);
			PopupWindow login = popup();
			assertTrue(login.isShowing());
			assertNotNull(login.getContentView().findViewById(R.id.btn_base_login));
			login.dismiss();
		}
		assertEquals(0, ((android.support.v4.view.ViewPager) player.findViewById(R.id.pager)).getCurrentItem());
		// the favourites page behind the tab asked for nobody's favourites ({"user_id":,...}) and holds none
		assertEquals(List.of(), names(favouritesList(player)));
	}

	// ---- sharing ----

	@Test
	public void sharingToWeChatMomentsSendsTheEditedTextWithItsLink() throws Exception {
		NewVideoActvity player = player(videoMain(), 0);
		WeiBoShareDetailActivity share = share(player, R.id.share_mm_friends);
		assertEquals(0, share.getIntent().getIntExtra("SHARE_MODE", -1));
		assertEquals("朋友圈", text(share, R.id.tv_title));
		String offered = text(share, R.id.tv_detail);
		assertEquals(share.getString(R.string.weibo_share_detail_title) + "http://archive.org/video1.mp4", offered);

		Screens.type(share, R.id.tv_detail, "好看！" + offered);
		Screens.click(share, R.id.btn_submit);
		// WeChat is not installed: the request reaches the stand-in, whose sendReq returns false; the screen
		// ignores that and shows nothing
		assertEquals(1, WXAPIFactory.sent.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("好看！" + offered, ((WXTextObject) req.message.mediaObject).text);
	}

	@Test
	public void sharingToSinaWeiboSignsInFirstAndTheStandInRefuses() throws Exception {
		NewVideoActvity player = player(videoMain(), 0);
		Screens.click(player, R.id.layout_share);
		popup().getContentView().findViewById(R.id.share_sina_mb).performClick();
		Screens.idle();
		assertEquals("Auth exception : " + WeiboAuth.WEB_AUTH_UNAVAILABLE, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(player).peekNextStartedActivity());
		assertFalse(AccessTokenKeeper.readAccessToken(player).isSessionValid());

		// with a token from an earlier sign-in the share screen opens; posting is refused by the stand-in
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid("1");
		token.setToken("token");
		token.setExpiresTime(System.currentTimeMillis() + 3600000L);
		AccessTokenKeeper.writeAccessToken(player, token);
		WeiBoShareDetailActivity share = share(player, R.id.share_sina_mb);
		assertEquals("新浪微博", text(share, R.id.tv_title));
		Screens.click(share, R.id.btn_submit);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error: " + StatusesAPI.SERVICE_UNAVAILABLE));
		assertFalse(share.isFinishing());
	}

	@Test
	public void sharingToTencentWeiboSignsInOnTheWebAndTheStandInRefuses() throws Exception {
		NewVideoActvity player = player(videoMain(), 0);
		Screens.click(player, R.id.layout_share);
		popup().getContentView().findViewById(R.id.share_tencent_mb).performClick();
		Activity authorize = open(player);
		assertTrue(authorize instanceof Authorize);
		assertTrue(authorize.isFinishing());
		assertEquals(Authorize.AUTH_FAILED, ShadowToast.getTextOfLatestToast());
		assertEquals("", Util.getSharePersistent(player, "ACCESS_TOKEN"));

		// with a token from an earlier sign-in the share screen opens; posting is refused by the stand-in
		Util.saveSharePersistent(player, "ACCESS_TOKEN", "token");
		WeiBoShareDetailActivity share = share(player, R.id.share_tencent_mb);
		assertEquals("腾讯微博", text(share, R.id.tv_title));
		Screens.click(share, R.id.btn_submit);
		assertEquals(share.getString(R.string.errcode_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharingBySmsOrMailHandsTheLinkToThePhonesApps() throws Exception {
		NewVideoActvity player = player(videoMain(), 0);
		Screens.click(player, R.id.layout_share);
		popup().getContentView().findViewById(R.id.share_msg).performClick();
		Intent sms = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("http://archive.org/video1.mp4", sms.getStringExtra("sms_body"));
		// the messaging app covers the player, which pauses the video, and resumes it on coming back
		Screens.leave(player);
		assertFalse(players.get(0).isReallyPlaying());
		new Instrumentation().callActivityOnResume(player);
		assertTrue(players.get(0).isReallyPlaying());

		Screens.click(player, R.id.layout_share);
		popup().getContentView().findViewById(R.id.share_email).performClick();
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals(player.getString(R.string.common_tips_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://archive.org/video1.mp4", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	// ---- the way there ----

	/** A connected network of this type as the active one, Wi-Fi connected or not accordingly. */
	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean wifi = type == ConnectivityManager.TYPE_WIFI;
		NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(wifi ? wifiInfo : mobile);
	}

	private static boolean wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The screen the activity started; the activity paused beneath it first, as the system does. */
	private static <T extends Activity> T open(Activity from) throws Exception {
		Screens.leave(from);
		return Screens.next(from);
	}

	/** HomeAct with this seeded member signed in through the login screen (home paused beneath it). */
	private static HomeAct home(String mobile, String password) throws Exception {
		HomeAct home = Screens.home();
		Screens.signIn(home, mobile, password);
		new Instrumentation().callActivityOnResume(home);
		assertEquals(Store.userByMobile(mobile).get("user_id").toString(),
				home.getSharedPreferences("userinfo", 0).getString("SP_USER_ID", ""));
		return home;
	}

	private static VideoMainActivity videoMain() throws Exception {
		return videoMain(Screens.home());
	}

	/** Home → 摇乐币 → the composer's video button; the grid's first page loaded. */
	private static VideoMainActivity videoMain(HomeAct home) throws Exception {
		Screens.click(home, R.id.img_shake);
		ShakeCoinsActivity shake = open(home);
		Screens.click(shake, R.id.composer_buttons_show_hide_button);
		Screens.click(shake, R.id.composer_button_video);
		VideoMainActivity main = open(shake);
		loadGrid();
		AbsListView grid = grid(main);
		Replies.until(() -> grid.getAdapter().getCount() > 0 || !wifi());
		return main;
	}

	/** The screen's grid request goes out a second after the action (VideoMain posts it delayed). */
	private static void loadGrid() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** Waits (bounded) for the adapter view to show these videos, then checks it does. */
	private static void shows(AdapterView<?> view, List<String> names) throws InterruptedException {
		Replies.until(() -> names(view).equals(names));
		assertEquals(names, names(view));
	}

	/** The player opened from the channel grid's item at this position, its video prepared and playing. */
	private NewVideoActvity player(VideoMainActivity main, int position) throws Exception {
		AbsListView grid = grid(main);
		grid.performItemClick(grid.getChildAt(position), position, position);
		NewVideoActvity player = open(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return player;
	}

	/** The share popup's entry: the share screen it opens. */
	private static WeiBoShareDetailActivity share(NewVideoActvity player, int entry) throws Exception {
		Screens.click(player, R.id.layout_share);
		popup().getContentView().findViewById(entry).performClick();
		return open(player);
	}

	private static PopupWindow popup() {
		Screens.idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static AbsListView grid(Activity activity) {
		return ((PullToRefreshAdapterViewBase<?>) activity.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
	}

	private static AbsListView favouritesList(Activity activity) {
		return ((PullToRefreshAdapterViewBase<?>) activity.findViewById(R.id.video_collect_list)).getRefreshableView();
	}

	/** The video names an adapter view shows (VideoBean items; a list's header and footer rows left out). */
	private static List<String> names(AdapterView<?> view) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			Object item = view.getAdapter().getItem(i);
			if (item instanceof VideoBean) {
				names.add(((VideoBean) item).getVideo_name());
			}
		}
		return names;
	}

	private static List<String> names(List<Map<String, Object>> records) {
		return names(records, "video_name");
	}

	private static List<String> names(List<Map<String, Object>> records, String field) {
		List<String> names = new ArrayList<String>();
		for (Map<String, Object> r : records) {
			names.add(Store.s(r, field));
		}
		return names;
	}

	/** The member's favourite video ids in the stand-in's store, in the order added. */
	private static List<Integer> favourites(int userId) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Map<String, Object> f : Store.where("video_favorites", "user_id", userId)) {
			ids.add(Store.i(f, "video_id"));
		}
		return ids;
	}

	private static String currentName(NewVideoActvity player) throws Exception {
		java.lang.reflect.Field f = NewVideoActvity.class.getDeclaredField("currentVb");
		f.setAccessible(true);
		return ((VideoBean) f.get(player)).getVideo_name();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A finger's tap at x along the view. */
	private static void tap(View view, float x) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Screens.idle();
	}

	/** A finger pulling the pull-to-refresh view up from the end of its scrolled-down grid. */
	private static void pullUp(View ptr, AbsListView grid) {
		grid.setSelection(grid.getAdapter().getCount() - 1);
		Screens.idle();
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() - 10;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y - 400, 0));
		Screens.idle();
	}
}
