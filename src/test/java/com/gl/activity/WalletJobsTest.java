package com.gl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import backend.Store;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Replies;
import com.brivolix.shakemoment.Screens;
import com.brivolix.shakemoment.activity.HomeAct;
import com.gl.common.MemberSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Jobs of the wallet "我的财富" (balances and pay switches, the shake-coin, GL-coin and 乐豆 histories, bank
 * cards, transfers, shake coins to GL coins) and of the VIP gift zone "惠赠专区", run from the home screen
 * as a member does, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletJobsTest {

	/** Seeded member 王瑶: 500 shake coins, 100 GL coins, 500.00 乐豆, two bank cards, card-first pay on. */
	private static final String MOBILE = "13800000001";
	private static final String PASSWORD = "123456";
	private static final String VIPSN = "880001";

	@Before
	public void start() {
		Screens.startBackend();
	}

	// ---- 我的财富 ----

	@Test
	public void fortuneShowsTheBalancesAndItsTwoPaySwitchesAreSavedByTheServer() throws Exception {
		FortuneFragment fortune = fortune();
		assertEquals("余额  500", text(fortune, R.id.txt_shake_gold));
		assertEquals("余额  100.0", text(fortune, R.id.txt_gl_coin));
		assertEquals("余额  500.00", text(fortune, R.id.txt_gl_money));

		// 刷卡优先支付 is on for this member (HY003 canallcomm 1): switching it off reaches HY058
		ToggleButton cardFirst = (ToggleButton) fortune.findViewById(R.id.bankcard_lock);
		assertTrue(cardFirst.isChecked());
		cardFirst.performClick();
		assertTrue(toasted("刷卡停止支付积分"));
		assertEquals("0", member(VIPSN).get("canallcomm"));
		assertEquals("0", MemberSession.getSession().getCurrentMemberEntry().getCanAllcomm());

		// 乐币支付 is on (YHDChangeIntegral 0): switching it off reaches HY097 with state 1
		ToggleButton glCoinPay = (ToggleButton) fortune.findViewById(R.id.lbcoin_lock);
		assertTrue(glCoinPay.isChecked());
		glCoinPay.performClick();
		assertTrue(toasted("已停止乐币支付"));
		assertEquals("1", member(VIPSN).get("YHDChangeIntegral"));
		assertFalse(glCoinPay.isChecked());
	}

	@Test
	public void shakeCoinDetailsListTheMembersCoinEvents() throws Exception {
		FortuneFragment fortune = fortune();
		Screens.click(fortune, R.id.rl_shake_gold);
		GoldDetailsActAct details = Screens.next(fortune);
		ListView list = list(details, R.id.user_center_list);
		Replies.until(() -> rows(list).size() > 0);
		assertEquals("摇币明细", text(details, R.id.top_bar_title));
		List<String> rows = rows(list);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("兑换1个小米充电宝，使用100个摇币"));
		assertTrue(rows.get(1), rows.get(1).contains("摇一摇获得15个摇币"));
	}

	@Test
	public void glCoinDetailsListTheGlCoinFlowsWithTheirMerchants() throws Exception {
		FortuneFragment fortune = fortune();
		Screens.click(fortune, R.id.rl_gl_coin);
		GlcoinDetailsListActivity details = Screens.next(fortune);
		ListView list = list(details, R.id.pull_listview);
		Replies.until(() -> rows(list).size() > 0);
		List<String> rows = rows(list);
		assertEquals(2, rows.size());
		// newest first: type, +amount 乐币, merchant, date, balance after
		assertEquals("活动赠送|+10 乐币|商户：星光影城|2024-06-03 15:00:00|余额：100", rows.get(0));
		assertEquals("活动赠送|+10 乐币|商户：摇瞬间咖啡馆|2024-06-02 12:00:00|余额：90", rows.get(1));
	}

	@Test
	public void glMoneyDetailsListThePeaFlows() throws Exception {
		FortuneFragment fortune = fortune();
		Screens.click(fortune, R.id.rl_gl_money);
		PeaHistoryListActivity details = Screens.next(fortune);
		ListView list = list(details, R.id.pull_listview);
		Replies.until(() -> rows(list).size() > 0);
		assertEquals("乐豆明细", text(details, R.id.top_bar_title));
		List<String> rows = rows(list);
		assertEquals(2, rows.size());
		assertEquals("积分兑换|+10 乐豆|商户：摇瞬间咖啡馆|2024-06-06 09:00:00|余额：500 乐豆", rows.get(0));
		// a flow without a merchant shows its remark
		assertEquals("充值|+100 乐豆|在线充值|2024-06-01 10:00:00|余额：500 乐豆", rows.get(1));
	}

	@Test
	public void bankCardsAreListedTheirNotesShownAndOneIsUnbound() throws Exception {
		FortuneFragment fortune = fortune();
		Screens.click(fortune, R.id.rl_bankcard_action);
		BankcardActivity cards = Screens.next(fortune);
		ListView list = list(cards, R.id.pull_listview);
		Replies.until(() -> rows(list).size() > 0);
		assertEquals(2, rows(list).size());
		assertEquals("中国工商银行|*** *** *** 3445|已激活", rows(list).get(0));
		assertEquals("招商银行|*** *** *** 7788|已激活", rows(list).get(1));

		Screens.click(cards, R.id.bankcard_intro);
		BankcarIntroActivity notes = Screens.next(cards);
		assertTrue(text(notes, R.id.peaguide_content).startsWith("我们为绑定的银行卡资料提供多重安全保障"));

		// 编辑 turns each button into 删除; deleting the second card asks, then unbinds it (HY053)
		Screens.click(cards, R.id.txt_right);
		assertEquals("完成", text(cards, R.id.txt_right));
		View row = row(list, 1);
		assertEquals("删除", ((TextView) row.findViewById(R.id.submit_btn)).getText().toString());
		row.findViewById(R.id.submit_btn).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Replies.until(() -> rows(list).size() == 1);
		assertEquals(1, cardsOf(VIPSN).size());
		assertEquals("6222020200112233445", cardsOf(VIPSN).get(0).get("bankacid"));
		assertEquals("中国工商银行|*** *** *** 3445|删除", rows(list).get(0));
	}

	@Test
	public void addingABankCardBindsItToTheMembersMobileAndTheListShowsIt() throws Exception {
		FortuneFragment fortune = fortune();
		Screens.click(fortune, R.id.rl_bankcard_action);
		BankcardActivity cards = Screens.next(fortune);
		ListView list = list(cards, R.id.pull_listview);
		Replies.until(() -> rows(list).size() == 2);
		Screens.click(cards, R.id.add_bankcard);
		AddBankCardActivity add = Screens.next(cards);
		Screens.type(add, R.id.bankcard_number, "6228480012345678901");
		Screens.type(add, R.id.cardower, "王瑶");
		Screens.click(add, R.id.add_card);
		Replies.until(add::isFinishing);
		assertTrue(toasted("银行卡绑定成功"));
		assertEquals(3, cardsOf(VIPSN).size());
		assertEquals("中国农业银行", cardsOf(VIPSN).get(2).get("bankname"));

		// back on the card list, it loads again (onStart)
		comeBack(cards);
		Replies.until(() -> rows(list).size() == 3);
		assertEquals("中国农业银行|*** *** *** 8901|已激活", rows(list).get(2));
	}

	@Test
	public void transferSendsGlCoinsOrGlMoneyToAMobileWithThePayPassword() throws Exception {
		FortuneFragment fortune = fortune();
		Screens.click(fortune, R.id.rl_transfer_account);
		TranslerAccountFragment transfer = Screens.next(fortune);
		Screens.type(transfer, R.id.transfer_mobile, "13800000002");
		Screens.type(transfer, R.id.transfer_num, "10");
		Screens.type(transfer, R.id.transfer_password, PASSWORD);
		Screens.click(transfer, R.id.submit_transfer);
		assertTrue(toasted("转账成功"));
		assertEquals("90", Store.s(member(VIPSN), "glcoin"));
		assertEquals("12", Store.s(member("880002"), "glcoin"));
		assertEquals("90.0", prefs().getString("glcoin", null));
		assertEquals("", text(transfer, R.id.transfer_num));

		// 转乐钱: the same form moves 乐豆
		transfer.findViewById(R.id.rb_glmoney).performClick();
		Screens.type(transfer, R.id.transfer_num, "20");
		ShadowToast.reset();
		Screens.click(transfer, R.id.submit_transfer);
		assertTrue(toasted("转账成功"));
		assertEquals("480.00", Store.s(member(VIPSN), "ldmoney"));
		assertEquals("50.00", Store.s(member("880002"), "ldmoney"));
		assertEquals("480.0", prefs().getString("ldmoney", null));

		// back on 我的财富 the balances show both transfers (onRestart), and 乐币明细 the one out, as spent
		comeBack(fortune);
		assertEquals("余额  90.0", text(fortune, R.id.txt_gl_coin));
		assertEquals("余额  480.0", text(fortune, R.id.txt_gl_money));
		Screens.click(fortune, R.id.rl_gl_coin);
		GlcoinDetailsListActivity details = Screens.next(fortune);
		ListView list = list(details, R.id.pull_listview);
		Replies.until(() -> rows(list).size() > 0);
		assertEquals(3, rows(list).size());
		assertTrue(rows(list).get(0), rows(list).get(0).matches("转出\\|-10 乐币\\|[-0-9: ]+\\|余额：90"));
		TextView spent = (TextView) row(list, 0).findViewById(R.id.txt_glcoin_trade_money);
		assertEquals(details.getResources().getColor(R.color.wallet_expense), spent.getCurrentTextColor());
	}

	@Test
	public void shakeCoinsAreConvertedToGlCoinsOneForOne() throws Exception {
		FortuneFragment fortune = fortune();
		Screens.click(fortune, R.id.rl_shake_glod_to_glcoin);
		TranslerGlCoinAct convert = Screens.next(fortune);
		assertEquals("我的摇币：500", text(convert, R.id.txt_my_shake_gold));
		Screens.type(convert, R.id.transfer_num, "50");
		assertEquals("50", text(convert, R.id.edit_glcoin));
		Screens.click(convert, R.id.btn_transler_glcoin);
		assertTrue(toasted("兑换成功"));
		assertEquals("我的摇币：450", text(convert, R.id.txt_my_shake_gold));
		assertEquals(450, Store.i(member(VIPSN), "coin_num"));
		assertEquals(150, Store.i(member(VIPSN), "glcoin"));

		comeBack(fortune);
		assertEquals("余额  450", text(fortune, R.id.txt_shake_gold));
		assertEquals("余额  150", text(fortune, R.id.txt_gl_coin));
		// and shows first in 摇币明细
		Screens.click(fortune, R.id.rl_shake_gold);
		ListView list = list(Screens.next(fortune), R.id.user_center_list);
		Replies.until(() -> rows(list).size() > 2);
		assertTrue(rows(list).get(0), rows(list).get(0).contains("兑换50个乐币，使用50个摇币"));
	}

	@Test
	public void addingABankCardChecksItsFieldsAndTheServerRefusesAMalformedNumber() throws Exception {
		FortuneFragment fortune = fortune();
		Screens.click(fortune, R.id.rl_bankcard_action);
		BankcardActivity cards = Screens.next(fortune);
		Screens.click(cards, R.id.add_bankcard);
		AddBankCardActivity add = Screens.next(cards);

		Screens.click(add, R.id.add_card);
		assertEquals(add.getString(R.string.validation_message_cardnumber_empty), alertMessage());
		Screens.type(add, R.id.bankcard_number, "6228480012345678901");
		Screens.click(add, R.id.add_card);
		assertEquals(add.getString(R.string.validation_message_cardower_empty), alertMessage());
		assertEquals(2, cardsOf(VIPSN).size());

		Screens.type(add, R.id.bankcard_number, "62284800");
		Screens.type(add, R.id.cardower, "王瑶");
		Screens.click(add, R.id.add_card);
		assertTrue(toasted("银行卡号格式不正确"));
		assertFalse(add.isFinishing());
		assertEquals(2, cardsOf(VIPSN).size());
	}

	@Test
	public void transferChecksItsFieldsAndTheServerRefusesAWrongPasswordOrTooLittleMoney() throws Exception {
		FortuneFragment fortune = fortune();
		Screens.click(fortune, R.id.rl_transfer_account);
		TranslerAccountFragment transfer = Screens.next(fortune);

		Screens.click(transfer, R.id.submit_transfer);
		assertEquals("手机号码不能为空!", alertMessage());
		Screens.type(transfer, R.id.transfer_mobile, "13800000002");
		Screens.click(transfer, R.id.submit_transfer);
		assertEquals("请输入转账数量!", alertMessage());
		Screens.type(transfer, R.id.transfer_num, "10");
		Screens.click(transfer, R.id.submit_transfer);
		assertEquals(transfer.getString(R.string.validation_message_password_empty), alertMessage());

		Screens.type(transfer, R.id.transfer_password, "000000");
		Screens.click(transfer, R.id.submit_transfer);
		assertTrue(toasted("密码错误"));

		Screens.type(transfer, R.id.transfer_num, "101");
		Screens.type(transfer, R.id.transfer_password, PASSWORD);
		ShadowToast.reset();
		Screens.click(transfer, R.id.submit_transfer);
		assertTrue(toasted("乐币余额不足"));
		assertEquals(100, Store.i(member(VIPSN), "glcoin"));
		assertEquals("100.0", prefs().getString("glcoin", null));
	}

	@Test
	public void conversionRefusesMoreThanTheBalanceOrNothingBeforeAsking() throws Exception {
		FortuneFragment fortune = fortune();
		Screens.click(fortune, R.id.rl_shake_glod_to_glcoin);
		TranslerGlCoinAct convert = Screens.next(fortune);

		Screens.click(convert, R.id.btn_transler_glcoin);
		assertEquals("请输入转账数量!", alertMessage());
		Screens.type(convert, R.id.transfer_num, "501");
		Screens.click(convert, R.id.btn_transler_glcoin);
		assertTrue(toasted("您输入的转账数量大于您的剩余数量"));
		assertEquals("", text(convert, R.id.transfer_num));
		Screens.type(convert, R.id.transfer_num, "0");
		Screens.click(convert, R.id.btn_transler_glcoin);
		assertTrue(toasted("您输入的转账数量小于或等于 0"));
		Screens.idle();
		assertEquals(500, Store.i(member(VIPSN), "coin_num"));
		assertEquals(100, Store.i(member(VIPSN), "glcoin"));
	}

	// ---- 惠赠专区 ----

	@Test
	public void giftZoneFromTheSideMenuAsksToLogInThenListsTheGiftActivities() throws Exception {
		HomeAct home = Screens.home();
		MemberSession.getSession().signout();
		Screens.click(home, R.id.iv_nav);
		Screens.click(home, R.id.tv_menu_vip_gift);
		VipGiftFragment gift = Screens.next(home);
		assertEquals(View.VISIBLE, gift.findViewById(R.id.gift_login_view).getVisibility());
		assertEquals("----", text(gift, R.id.invitecode));

		// the gift activities need a member: the login screen first
		Screens.click(gift, R.id.gift_scan_view);
		Activity login = Screens.next(gift);
		assertTrue(login instanceof LoginFragment);
		Screens.type(login, R.id.login_num, MOBILE);
		Screens.type(login, R.id.login_password, PASSWORD);
		Screens.click(login, R.id.submit_login);
		Replies.until(login::isFinishing);
		assertTrue(MemberSession.getSession().isLogin());

		comeBack(gift);
		assertEquals(View.GONE, gift.findViewById(R.id.gift_login_view).getVisibility());
		assertEquals("80001", text(gift, R.id.invitecode));

		Screens.click(gift, R.id.gift_scan_view);
		GiftRecordFragment records = Screens.next(gift);
		ListView list = list(records, R.id.pull_listview);
		Replies.until(() -> rows(list).size() > 0);
		assertEquals("赠送活动", text(records, R.id.top_bar_title));
		List<String> rows = rows(list);
		assertEquals(2, rows.size());
		assertEquals("观影送乐币|20(乐币)|赠送商户|星光影城|活动时间|2024-06-18|~|2030-12-31", rows.get(0));
		assertEquals("到店送乐币|10(乐币)|赠送商户|摇瞬间咖啡馆|活动时间|2024-06-15|~|2030-12-31", rows.get(1));
	}

	// ---- helpers ----

	/** 我的财富, from the home screen's user centre, for the seeded member signed in. */
	private static FortuneFragment fortune() throws Exception {
		HomeAct home = Screens.home();
		Screens.signIn(home, MOBILE, PASSWORD);
		Screens.click(home, R.id.img_user_center);
		UserCenterAct center = Screens.next(home);
		// the user centre stores the balances that 我的财富 shows (HY003)
		Replies.until(() -> "500.00".equals(prefs().getString("ldmoney", "")));
		Screens.click(center, R.id.rl_my_wealth);
		return Screens.next(center);
	}

	/** The screen comes to the front again, as when the one above it closes. */
	static void comeBack(Activity activity) {
		Instrumentation instrumentation = instrumentation(activity);
		instrumentation.callActivityOnRestart(activity);
		instrumentation.callActivityOnStart(activity);
		instrumentation.callActivityOnResume(activity);
		Screens.idle();
	}

	private static Instrumentation instrumentation(Activity activity) {
		return ReflectionHelpers.getField(activity, "mInstrumentation");
	}

	private static SharedPreferences prefs() {
		return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	private static Map<String, Object> member(String vipsn) {
		return Store.userBySn(vipsn);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> cardsOf(String vipsn) {
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> card : (List<Map<String, Object>>) Store.map("gl").get("bankcards")) {
			if (Store.same(card.get("vipsn"), vipsn)) {
				mine.add(card);
			}
		}
		return mine;
	}

	/** Whether the app showed a toast of this text (waiting, bounded, for a server's answer). */
	static boolean toasted(String text) throws InterruptedException {
		Replies.until(() -> ShadowToast.showedToast(text));
		return ShadowToast.showedToast(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String alertMessage() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.dismiss();
		return message;
	}

	static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	private static View row(ListView list, int position) {
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter.getView(position, null, list);
	}

	/** The visible texts of each row, joined by "|". */
	static List<String> rows(ListView list) {
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> rows = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			StringBuilder b = new StringBuilder();
			texts(adapter.getView(i, null, list), b);
			rows.add(b.toString());
		}
		return rows;
	}

	private static void texts(View view, StringBuilder b) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			b.append(b.length() > 0 ? "|" : "").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), b);
			}
		}
	}
}
