package com.brivolix.shakemoment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Screens;
import com.brivolix.shakemoment.bean.ImageTypeBean;
import com.brivolix.shakemoment.db.dao.ImgDAO;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.brivolix.shakemoment.widget.RubberView;
import com.brivolix.shakemoment.widget.WheelView;
import com.gl.activity.LoginFragment;
import com.gl.activity.UserCenterAct;
import com.gl.common.MemberSession;

/**
 * Shake the phone on a TV channel for coins or a gift (ShakeCoinsActivity from the home tile), the
 * game centre (the shake screen's composer menu) with its dice bet, slot machine and scratch card, and the game
 * rules (user centre, settings). Every screen is reached from HomeAct and the stand-in draws its lots with a
 * fixed seed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesJobsTest {

	/** The seeded member 摇摇 (user 1001): 500 shake coins, 100 乐币. */
	private static final String MOBILE = "13800000001", PASSWORD = "123456";
	/** The screens opened and not yet covered by another. */
	private static final List<Activity> SHOWN = new java.util.ArrayList<Activity>();

	@Before
	public void start() {
		Screens.startBackend();
		// a fresh process: no shake listener yet; the phone has an accelerometer
		CommonUtil.sl = null;
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/**
	 * The screens a test leaves in front are paused, as when the user leaves the app: their ad gallery timers
	 * (wall clock) then stop stepping the galleries in the tests run after this one.
	 */
	@After
	public void leave() {
		for (Activity activity : SHOWN) {
			Screens.leave(activity);
		}
		SHOWN.clear();
	}

	// ---- shake for coins ----

	@Test
	public void aShakeOnAChannelWinsCoins() throws Exception {
		ShakeCoinsActivity shake = shakeScreen(home());
		Object me = userId(shake);
		assertEquals(0, coins(me, "coin_num"));
		// the channel popup holds the stand-in's channels (/api/ad/pindao)
		GridView channels = channels();
		assertEquals(2, channels.getAdapter().getCount());
		pick(channels, 1);
		assertEquals("影视频道", text(shake, R.id.txt_channel));
		// the first-time prompt, told not to come again
		PopupWindow first = popup();
		assertEquals(shake.getString(R.string.please_shake_mobile_try_luck), text(first.getContentView(), R.id.tv_prompt));
		((CheckBox) first.getContentView().findViewById(R.id.cb_show)).setChecked(true);
		first.getContentView().findViewById(R.id.btn_known).performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(shake).getBoolean("gameShakeCoins", false));

		BackendServer.setSeed(4); // draws 13 coins
		shake(shake);
		assertTrue(shadowOf((android.os.Vibrator) shake.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		PopupWindow won = awaitPopup(first);
		assertEquals("恭喜你获得了13个摇币", text(won.getContentView(), R.id.tv_base_prompt));
		assertEquals("我的摇币：13", text(shake, R.id.tv_goldCount));
		assertEquals(13, coins(me, "coin_num"));
		assertEquals(1, Store.i(Store.user(me), "shake_count"));
		assertTrue(text(shake, R.id.tv_marquee).contains("欢迎来到摇瞬间"));
		// another channel, from the channel button: no prompt this time
		won.dismiss();
		Screens.click(shake, R.id.ll_channel);
		PopupWindow again = popup();
		pick(channels(), 0);
		assertEquals("美食频道", text(shake, R.id.txt_channel));
		assertSame(again, popup());
		assertFalse(again.isShowing());
	}

	@Test
	public void aShakeWinsTheChannelsGiftWhichIsClaimed() throws Exception {
		HomeAct home = home();
		Screens.signIn(home, MOBILE, PASSWORD);
		ShakeCoinsActivity shake = shakeScreen(home);
		pick(channels(), 1);	// 影视频道: its gift is 电影票
		PopupWindow first = popup();
		first.getContentView().findViewById(R.id.btn_known).performClick();

		BackendServer.setSeed(2); // draws the channel's gift
		shake(shake);
		PopupWindow gift = awaitPopup(first);
		assertEquals("电影票", text(gift.getContentView(), R.id.tv_gift_name));
		assertEquals("摇中由星光影城提供的奖品", text(gift.getContentView(), R.id.tv_sn));
		Map<String, Object> won = last(Store.where("user_gifts", "user_id", 1001));
		assertEquals("电影票", won.get("gift_name"));
		assertEquals(1, Store.i(won, "exchange_status"));

		gift.getContentView().findViewById(R.id.btn_get).performClick();
		await(() -> Store.i(won, "exchange_status") == 3);
		assertEquals(3, Store.i(won, "exchange_status"));
		assertTrue(Store.s(won, "gift_receive").contains(MOBILE));
		await(() -> ShadowToast.showedToast(shake.getString(R.string.coin_receive_successful)));
		assertToast(shake.getString(R.string.coin_receive_successful));
		assertFalse(gift.isShowing());
	}

	@Test
	public void aShakeBeforeAChannelIsChosenAsksForOneAndSendsNothing() throws Exception {
		ShakeCoinsActivity shake = shakeScreen(home());
		PopupWindow channels = popup();
		channels.dismiss();
		shake(shake);
		assertToast("请选择频道！");
		assertSame(channels, popup());
		assertTrue(channels.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, Store.i(Store.user(userId(shake)), "shake_count"));
		assertEquals("请选择频道", text(shake, R.id.txt_channel));
	}

	@Test
	public void theDaysShakesUsedUpTheScreenOffersPushNotices() throws Exception {
		ShakeCoinsActivity shake = shakeScreen(home());
		Map<String, Object> me = Store.user(userId(shake));
		me.put("shake_day", LocalDate.now().toString());
		me.put("shake_count", 20);
		pick(channels(), 0);
		PopupWindow first = popup();
		first.dismiss();

		shake(shake);
		PopupWindow offer = awaitPopup(first);
		assertEquals("今天的20次摇一摇已经用完了，明天再来吧", text(offer.getContentView(), R.id.tv_prompt));
		CheckBox push = (CheckBox) offer.getContentView().findViewById(R.id.cb_show);
		assertTrue(push.isChecked());
		push.setChecked(false);
		offer.getContentView().findViewById(R.id.btn_known).performClick();
		// /api/usercenter/setting: type 0 (push) off
		await(() -> !shake.getSharedPreferences("userinfo", 0).getBoolean("SP_PUSH", true));
		assertEquals(0, Store.i(me, "push"));
		assertFalse(shake.getSharedPreferences("userinfo", 0).getBoolean("SP_PUSH", true));
		assertEquals(20, Store.i(me, "shake_count"));
	}

	@Test
	public void theComposerMenuBottomBarAndRulesButtonOpenTheirScreens() throws Exception {
		ShakeCoinsActivity shake = shakeScreen(home());
		popup().dismiss();
		Object[][] composer = {{R.id.composer_button_rank, RankActivity.class},
				{R.id.composer_button_video, VideoMainActivity.class},
				{R.id.composer_button_present, PresentMarketActivity.class},
				{R.id.composer_button_games, GameActivity.class}, {R.id.composer_button_news, NewsActivity.class}};
		for (Object[] button : composer) {
			Screens.click(shake, R.id.composer_buttons_show_hide_button);
			assertEquals(View.VISIBLE, shake.findViewById(R.id.composer_buttons_wrapper).getVisibility());
			Screens.click(shake, (Integer) button[0]);
			assertEquals(View.GONE, shake.findViewById(R.id.composer_buttons_wrapper).getVisibility());
			assertStarted(shake, (Class<?>) button[1]);
		}
		assertBottomBarOpensItsScreens(shake);
		// 游戏规则: /api/game/rule (0, 4)
		Screens.click(shake, R.id.iv_rule);
		RuleDetailActivity rule = awaitScreen(shake);
		assertEquals(shake.getString(R.string.common_tips_rule_shake), text(rule, R.id.tv_rule));
		assertTrue(webText(rule).contains("摇一摇：每天可摇20次"));
	}

	// ---- the game centre, its games and the rules ----

	@Test
	public void theGameCentreShowsItsNoticesAndKeepsTheSlotImages() throws Exception {
		GameActivity games = gameCentre(home());
		await(() -> text(games, R.id.tv_marquee).length() > 0);
		assertTrue(text(games, R.id.tv_marquee).contains("恭喜 阿乐 在幸运转转乐中赢得60个乐币"));
		// the ads home loaded, with a point each
		int ads = com.brivolix.shakemoment.bean.AdBean.getAdList().size();
		assertTrue(ads > 1);
		assertEquals(ads, ((ViewGroup) games.findViewById(R.id.gallery_points_layout)).getChildCount());
		assertTrue(((Gallery) games.findViewById(R.id.gallery)).getAdapter().getCount() >= ads);
		// /api/game/getrollimages: each image in the local table and downloaded into files
		List<ImageTypeBean> images = slotImages(games, 5);
		assertEquals("http://api.example/images/roll_seven.png", images.get(0).getImg());
		for (ImageTypeBean image : images) {
			assertTrue(image.getPath(), new File(image.getPath()).length() > 0);
		}
		assertBottomBarOpensItsScreens(games);
	}

	@Test
	public void aGuestIsAskedToLogInForEachGameThenTheDiceOpen() throws Exception {
		HomeAct guest = guestHome();
		ShakeCoinsActivity shake = shakeScreen(guest);
		popup().dismiss();
		shake(shake);	// a guest's shake: the login prompt
		assertNotNull(popup().getContentView().findViewById(R.id.btn_base_login));
		popup().dismiss();

		Screens.click(shake, R.id.composer_buttons_show_hide_button);
		Screens.click(shake, R.id.composer_button_games);
		GameActivity games = open(shake);
		int[][] tiles = {{R.id.layout_coinbet, LoginFragment.ENTER_GAME_DICE}, {R.id.layout_slotMachine, LoginFragment.ENTER_GAME_SLOT},
				{R.id.layout_scrapte, LoginFragment.ENTER_GAME_SCRAPE}};
		for (int[] tile : tiles) {
			Screens.click(games, tile[0]);
			popup().getContentView().findViewById(R.id.btn_base_login).performClick();
			Intent login = shadowOf(games).getNextStartedActivity();
			assertEquals(LoginFragment.class.getName(), login.getComponent().getClassName());
			assertEquals(tile[1], login.getIntExtra(LoginFragment.ENTER_TAG, 0));
		}
		// the bottom bar's friends and user centre: the login screen at once
		for (int[] tab : new int[][] {{R.id.tv_interactive, LoginFragment.ENTER_INTERACTIVE},
				{R.id.tv_user_center, LoginFragment.ENTER_USER_CENTER}}) {
			Screens.click(games, tab[0]);
			assertEquals(tab[1], shadowOf(games).getNextStartedActivity().getIntExtra(LoginFragment.ENTER_TAG, 0));
		}
		// logging in from the dice tile opens the dice
		Screens.click(games, R.id.layout_coinbet);
		popup().getContentView().findViewById(R.id.btn_base_login).performClick();
		Activity login = open(games);
		Screens.type(login, R.id.login_num, MOBILE);
		Screens.type(login, R.id.login_password, PASSWORD);
		Screens.click(login, R.id.submit_login);
		await(() -> MemberSession.getSession().isLogin());
		GameDiceActivity dice = awaitScreen(login);
		assertEquals("100", dice.getSharedPreferences("userinfo", 0).getString("glcoin", ""));
		// back on the shake screen the guest left, the member's shake wins coins
		back(dice, shake);
		Screens.click(shake, R.id.ll_channel);
		pick(channels(), 1);
		PopupWindow first = popup();
		first.dismiss();
		BackendServer.setSeed(4); // draws 13 coins
		shake(shake);
		assertEquals("恭喜你获得了13个摇币", text(awaitPopup(first).getContentView(), R.id.tv_base_prompt));
		assertEquals(513, coins(1001, "coin_num"));
	}

	@Test
	public void aDiceBetAgainstTheHouse() throws Exception {
		GameDiceActivity dice = dice();
		assertEquals("我的乐币：100", text(dice, R.id.tv_gold_count));
		PopupWindow bet = popup();
		assertTrue(bet.isShowing());
		BackendServer.setSeed(3);
		Dice draw = new Dice(3);
		((EditText) bet.getContentView().findViewById(R.id.et_bet)).setText("10");
		bet.getContentView().findViewById(R.id.popup_btn).performClick();
		// /api/game/coinbet: the house rolls first
		awaitPopup(bet);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		PopupWindow house = popup();
		assertEquals("对手摇得点数： " + draw.house, text(house.getContentView(), R.id.tv_prompt));
		assertEquals(100 + 10 * draw.win, coins(1001, "glcoin"));
		// no leaving in the middle of a game
		Screens.click(dice, R.id.iv_back);
		assertToast(dice.getString(R.string.game_after_exit_please_continue_game));
		assertFalse(dice.isFinishing());
		// the player shakes for their own dice, then the result
		shake(dice);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		PopupWindow end = popup();
		assertNotSame(house, end);
		String[] outcome = {"再接再厉，大奖等着您！", dice.getString(R.string.deuce_again),
				dice.getString(R.string.congratulations_you_win)};
		assertEquals(outcome[draw.win + 1], text(end.getContentView(), R.id.end_prompt));
		assertTrue(text(end.getContentView(), R.id.end_result).contains(String.valueOf(draw.mine)));
		assertEquals("我的乐币：" + (100 + 10 * draw.win), text(dice, R.id.tv_gold_count));
	}

	@Test
	public void theDiceRefuseABetTheyCanCheck() throws Exception {
		GameDiceActivity dice = dice();
		PopupWindow bet = popup();
		EditText count = (EditText) bet.getContentView().findViewById(R.id.et_bet);
		View ok = bet.getContentView().findViewById(R.id.popup_btn);
		String[][] cases = {{"", dice.getString(R.string.popup_bet_count_not_empty)},
				{"0", dice.getString(R.string.bet_count_less_one_big_hundred)},
				{"101", dice.getString(R.string.bet_count_less_one_big_hundred)}};
		for (String[] c : cases) {
			count.setText(c[0]);
			ok.performClick();
			assertToast(c[1]);
		}
		// more than the member holds
		Store.user(1001).put("glcoin", 5);
		bet.getContentView().findViewById(R.id.iv_close).performClick();
		dice.getSharedPreferences("userinfo", 0).edit().putString("glcoin", "5").commit();
		Screens.click(dice, R.id.btn_bet);
		PopupWindow again = popup();
		((EditText) again.getContentView().findViewById(R.id.et_bet)).setText("6");
		again.getContentView().findViewById(R.id.popup_btn).performClick();
		assertToast(dice.getString(R.string.bet_count_not_big_total_coin));
		assertTrue(again.isShowing());
		again.dismiss();
		// a shake before any bet asks for one
		shake(dice);
		assertToast(dice.getString(R.string.please_lower_right_bet));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(5, coins(1001, "glcoin"));
	}

	@Test
	public void theSlotMachineWheelsLandOnTheDrawnImagesAndPayThePower() throws Exception {
		HomeAct home = home();
		Screens.signIn(home, MOBILE, PASSWORD);
		GameActivity games = gameCentre(home);
		slotImages(games, 5);
		Screens.click(games, R.id.layout_slotMachine);
		GameSlotMachineActivity slot = open(games);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		popup().dismiss();	// "每次消耗3个乐币"
		await(() -> text(slot, R.id.tv_pool).contains("1000"));
		assertEquals("100", text(slot, R.id.tv_goldCount));
		// the server refuses a spin ("乐币不足"); with the coins back the next tap spins
		Store.user(1001).put("glcoin", 2);
		Screens.click(slot, R.id.iv_start);
		await(() -> ShadowToast.showedToast(slot.getString(R.string.send_slot_request_failed)));
		assertToast(slot.getString(R.string.send_slot_request_failed));
		Store.user(1001).put("glcoin", 100);

		int[] lose = spin(slot, 0);
		assertFalse(lose[0] == lose[1] && lose[1] == lose[2]);
		assertEquals("本次输掉乐币：", text(slot, R.id.tv_get_or_lose));
		assertEquals("3", text(slot, R.id.tv_get_gold_count));
		assertEquals("97", text(slot, R.id.tv_goldCount));
		assertEquals(97, coins(1001, "glcoin"));
		assertEquals("奖池：1003", text(slot, R.id.tv_pool));

		int[] win = spin(slot, winningSeed());
		assertTrue(win[0] == win[1] && win[1] == win[2]);
		int power = Integer.parseInt(Store.s(Store.list("roll_images").get(win[0]), "power"));
		assertEquals("本次获得乐币：", text(slot, R.id.tv_get_or_lose));
		assertEquals(String.valueOf(3 * power), text(slot, R.id.tv_get_gold_count));
		assertEquals(97 + 3 * power, coins(1001, "glcoin"));
		int[] powers = {3, 5, 8, 10, 20};
		int[] labels = {R.id.tv_three, R.id.tv_five, R.id.tv_eight, R.id.tv_ten, R.id.tv_twenty};
		for (int i = 0; i < powers.length; i++) {
			int colour = ((TextView) slot.findViewById(labels[i])).getCurrentTextColor();
			assertEquals(powers[i] == power, colour == slot.getResources().getColor(R.color.black));
		}
	}

	@Test
	public void aNewMemberWithoutCoinsCannotSpinOrScratch() throws Exception {
		GameActivity games = gameCentre(home());
		Object me = userId(games);
		slotImages(games, 5);
		Screens.click(games, R.id.layout_slotMachine);
		GameSlotMachineActivity slot = open(games);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		popup().dismiss();
		Screens.click(slot, R.id.iv_start);
		assertToast(slot.getString(R.string.your_coin_not_enough_to_game));
		back(slot, games);
		Screens.click(games, R.id.layout_scrapte);
		popup().getContentView().findViewById(R.id.btn_known).performClick();
		GameScrapeActivity scrape = open(games);
		assertToast(scrape.getString(R.string.your_coin_not_enough_to_game));
		assertEquals(View.VISIBLE, scrape.findViewById(R.id.tv_fakeView).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, coins(me, "glcoin"));
	}

	@Test
	public void aScratchCardWipedPastFortyPercentShowsItsWin() throws Exception {
		HomeAct home = home();
		Screens.signIn(home, MOBILE, PASSWORD);
		GameActivity games = gameCentre(home);
		// the first time, a prompt: 3 乐币 a card, and "don't show again"
		BackendServer.setSeed(3);
		Screens.click(games, R.id.layout_scrapte);
		PopupWindow prompt = popup();
		assertEquals(games.getString(R.string.scrape_every_game_three_coin), text(prompt.getContentView(), R.id.tv_prompt));
		((CheckBox) prompt.getContentView().findViewById(R.id.cb_show)).setChecked(true);
		prompt.getContentView().findViewById(R.id.btn_known).performClick();
		GameScrapeActivity scrape = open(games);
		// /api/game/scratchcard: 3 乐币 paid, the win under the cover
		RubberView card = (RubberView) scrape.findViewById(R.id.rubberView);
		await(() -> card.getVisibility() == View.VISIBLE);
		int got = 1 + nextAfter(3); // the draw 34: coins
		assertEquals(got + "个乐币", card.getText().toString());
		assertEquals(97 + got, coins(1001, "glcoin"));
		assertEquals(String.valueOf(97 + got), scrape.getSharedPreferences("userinfo", 0).getString("glcoin", ""));
		// leaving before the card is wiped asks first
		Screens.click(scrape, R.id.iv_back);
		assertEquals(scrape.getString(R.string.please_blow_prize_later_exit), text(popup().getContentView(), R.id.end_prompt));
		popup().getContentView().findViewById(R.id.btn_exit).performClick();
		assertFalse(scrape.isFinishing());

		PopupWindow before = popup();
		wipe(card, 0.2f);	// a fifth of the card: nothing yet
		assertEquals(before, popup());
		wipe(card, 1f);
		PopupWindow end = popup();
		assertNotSame(before, end);
		assertEquals("恭喜您获得" + got + "个乐币 \n", text(end.getContentView(), R.id.end_prompt));
		// the card played, the present market opens at once; the popup's button leaves
		Screens.click(scrape, R.id.layout_presentMarket);
		assertStarted(scrape, PresentMarketActivity.class);
		end.getContentView().findViewById(R.id.btn_exit).performClick();
		assertTrue(scrape.isFinishing());
		// the next time the game centre opens the card at once
		back(scrape, games);
		Screens.click(games, R.id.layout_scrapte);
		assertStarted(games, GameScrapeActivity.class);
	}

	@Test
	public void theGameRulesFromTheSettings() throws Exception {
		HomeAct home = home();
		Screens.click(home, R.id.img_user_center);
		Activity center = open(home);
		Screens.click(center, R.id.iv_right);
		Activity settings = open(center);
		Screens.click(settings, R.id.layout_game_rule);
		GameRuleSelectedActivity rules = open(settings);
		// a game's rule from /api/game/rule
		int[][] games = {{R.id.layout_coinbet, R.string.common_tips_rule_coinbet},
				{R.id.layout_roll, R.string.common_tips_rule_roll}, {R.id.layout_scrape, R.string.common_tips_rule_scrape}};
		String[] texts = {"开心比大小", "幸运转转乐", "刮刮乐"};
		for (int i = 0; i < games.length; i++) {
			Screens.click(rules, games[i][0]);
			RuleDetailActivity detail = awaitScreen(rules);
			assertEquals(rules.getString(games[i][1]), text(detail, R.id.tv_rule));
			assertTrue(webText(detail).contains(texts[i]));
		}
		// the 乐豆 rule is the app's own text
		Screens.click(rules, R.id.layout_gl_money);
		RuleDetailActivity money = Screens.next(rules);
		assertEquals("乐豆使用规则", text(money, R.id.tv_rule));
		assertEquals(rules.getString(R.string.rule_gl_money), text(money, R.id.tv_rule_content));
	}

	// ---- the screens on the way ----

	/** HomeAct as Screens.home() opens it, its ads sliding without animation. */
	private static HomeAct home() throws Exception {
		HomeAct home = Screens.home();
		stillAds(home);
		SHOWN.add(home);
		return home;
	}

	/** The shake screen from the home tile, its channel popup shown once /api/ad/pindao answered. */
	private static ShakeCoinsActivity shakeScreen(HomeAct home) throws Exception {
		Screens.click(home, R.id.img_shake);
		ShakeCoinsActivity shake = open(home);
		await(() -> popup() != null && popup().isShowing()
				&& popup().getContentView().findViewById(R.id.gv_tv_channel) != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return shake;
	}

	/** The game centre through the shake screen's composer menu. */
	private static GameActivity gameCentre(HomeAct home) throws Exception {
		ShakeCoinsActivity shake = shakeScreen(home);
		popup().dismiss();
		Screens.click(shake, R.id.composer_buttons_show_hide_button);
		Screens.click(shake, R.id.composer_button_games);
		return open(shake);
	}

	/** The dice for the seeded member, their bet popup shown. */
	private static GameDiceActivity dice() throws Exception {
		HomeAct home = home();
		Screens.signIn(home, MOBILE, PASSWORD);
		GameActivity games = gameCentre(home);
		Screens.click(games, R.id.layout_coinbet);
		GameDiceActivity dice = open(games);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return dice;
	}

	/** Home after the member logged out in the settings: the device-id login is refused, a guest stays. */
	private static HomeAct guestHome() throws Exception {
		HomeAct home = home();
		Screens.click(home, R.id.img_user_center);
		Activity center = open(home);
		Screens.click(center, R.id.iv_right);
		Activity settings = open(center);
		Screens.click(settings, R.id.logout_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_second).performClick();
		await(() -> !com.brivolix.shakemoment.config.Constants.isLogin);
		HomeAct again = open(settings);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(MemberSession.getSession().isLogin());
		return again;
	}

	/**
	 * The screen the activity started, as Screens.next builds it; the one it covers is paused (its ad gallery's
	 * timer then stops) and the new one's ads slide without animation, as on a test device.
	 */
	private static <T extends Activity> T open(Activity from) throws Exception {
		SHOWN.remove(from);
		Screens.leave(from);
		T next = Screens.next(from);
		stillAds(next);
		SHOWN.add(next);
		return next;
	}

	/** Back from the screen to the one it covered. */
	private static void back(Activity from, Activity to) {
		SHOWN.remove(from);
		Screens.leave(from);
		from.finish();
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(to);
		SHOWN.add(to);
	}

	/** Waits for the screen a reply starts, then opens it. */
	private static <T extends Activity> T awaitScreen(Activity from) throws Exception {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return open(from);
	}

	/** Robolectric's clock stands still while it idles, so a Gallery's scroll would never end: no animation. */
	private static void stillAds(Activity activity) {
		View gallery = activity.findViewById(R.id.gallery);
		if (gallery instanceof Gallery) {
			((Gallery) gallery).setAnimationDuration(0);
		}
	}

	/** The bottom bar that the shake screen and the game centre share: gift market, friends, user centre. */
	private static void assertBottomBarOpensItsScreens(Activity screen) {
		Object[][] bottom = {{R.id.layout_presentMarket, PresentMarketActivity.class},
				{R.id.tv_interactive, InteractiveActivity.class}, {R.id.tv_user_center, UserCenterAct.class}};
		for (Object[] button : bottom) {
			Screens.click(screen, (Integer) button[0]);
			assertStarted(screen, (Class<?>) button[1]);
		}
	}

	private static void assertStarted(Activity from, Class<?> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started for " + type.getSimpleName(), started);
		assertEquals(type.getName(), started.getComponent().getClassName());
	}

	/** The app showed a toast of this text since the last one looked for. */
	private static void assertToast(String text) {
		assertTrue("no toast " + text, ShadowToast.showedToast(text));
		ShadowToast.reset();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Runs the main looper, its clock going on, until the condition holds (bounded). */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(5);
		}
	}

	/** The popup shown after the one before, once the stand-in answered. */
	private static PopupWindow awaitPopup(PopupWindow before) throws InterruptedException {
		await(() -> popup() != before);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotSame(before, popup());
		assertTrue(popup().isShowing());
		return popup();
	}

	private static GridView channels() {
		return (GridView) popup().getContentView().findViewById(R.id.gv_tv_channel);
	}

	private static void pick(GridView channels, int position) {
		channels.performItemClick(channels.getAdapter().getView(position, null, channels), position, position);
		Screens.idle();
	}

	/** A shake of the phone: the accelerometer reads more than the listener's threshold. */
	private static void shake(Activity activity) {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // apart from an earlier shake
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {3f, 22f, 9.8f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		Screens.idle();
	}

	/** Starts the slot machine with the stand-in's seed; the wheels' items once the result showed (8 s). */
	private static int[] spin(GameSlotMachineActivity slot, long seed) throws InterruptedException {
		BackendServer.setSeed(seed);
		String gold = text(slot, R.id.tv_goldCount);
		Screens.click(slot, R.id.iv_start);
		await(() -> !gold.equals(slot.getSharedPreferences("userinfo", 0).getString("glcoin", gold)));
		Screens.click(slot, R.id.iv_start);	// while the wheels turn: nothing more
		assertToast(slot.getString(R.string.gameing));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		int[] items = new int[3];
		int[] wheels = {R.id.slot_1, R.id.slot_2, R.id.slot_3};
		for (int i = 0; i < 3; i++) {
			items[i] = ((WheelView) slot.findViewById(wheels[i])).getCurrentItem();
		}
		// each wheel stopped on the image the stand-in drew
		java.util.Random draw = new java.util.Random(seed);
		for (int i = 0; i < 3; i++) {
			assertEquals(draw.nextInt(5), items[i]);
		}
		return items;
	}

	/** A seed whose three draws are alike. */
	private static long winningSeed() {
		for (long seed = 1;; seed++) {
			java.util.Random r = new java.util.Random(seed);
			int a = r.nextInt(5), b = r.nextInt(5), c = r.nextInt(5);
			if (a == b && b == c) {
				return seed;
			}
		}
	}

	private static int nextAfter(long seed) {
		java.util.Random r = new java.util.Random(seed);
		r.nextInt(100);
		return r.nextInt(10);
	}

	/** The dice the stand-in rolls with the seed: the member's, then the house's. */
	private static final class Dice {
		final int mine, house, win;

		Dice(long seed) {
			java.util.Random r = new java.util.Random(seed);
			mine = 3 + r.nextInt(6) + r.nextInt(6) + r.nextInt(6);
			house = 3 + r.nextInt(6) + r.nextInt(6) + r.nextInt(6);
			win = Integer.signum(mine - house);
		}
	}

	/** A finger wiping the card row by row, over the given share of its height. */
	private static void wipe(View card, float share) {
		int w = card.getWidth(), h = card.getHeight();
		assertTrue("the card has no size", w > 0 && h > 0);
		long t = SystemClock.uptimeMillis();
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		float step = 10;
		boolean right = true;
		for (float y = 0; y <= h * share; y += step) {
			card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, right ? w : 0, y, 0));
			card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, right ? w : 0, y + step, 0));
			right = !right;
		}
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, right ? 0 : w, h * share, 0));
		Screens.idle();
	}

	/** The slot images the game centre keeps, once all are in the table and downloaded. */
	private static List<ImageTypeBean> slotImages(Activity games, int count) throws InterruptedException {
		ImgDAO dao = new ImgDAO(games);
		await(() -> dao.getImgInfosByTypeStatus(1, 1).size() == count);
		List<ImageTypeBean> images = dao.getAllAdInfos(1);
		assertEquals(count, images.size());
		assertEquals(count, dao.getImgInfosByTypeStatus(1, 1).size());
		return images;
	}

	private static String webText(Activity detail) {
		ViewGroup content = (ViewGroup) detail.findViewById(R.id.content_layout);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof WebView) {
				return shadowOf((WebView) content.getChildAt(i)).getLastLoadDataWithBaseURL().data;
			}
		}
		return "";
	}

	private static Object userId(Activity activity) {
		String id = activity.getSharedPreferences("userinfo", 0).getString("SP_USER_ID", "");
		assertNotNull(Store.user(id));
		return id;
	}

	private static int coins(Object userId, String field) {
		return Store.i(Store.user(userId), field);
	}

	private static <T> T last(List<T> list) {
		assertFalse(list.isEmpty());
		return list.get(list.size() - 1);
	}

	private static String text(Activity activity, int id) {
		return String.valueOf(((TextView) activity.findViewById(id)).getText());
	}

	private static String text(View root, int id) {
		return String.valueOf(((TextView) root.findViewById(id)).getText());
	}
}
