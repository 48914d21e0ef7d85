package com.gl.activity;

import static com.brivolix.shakemoment.activity.StartJobsTest.guestHome;
import static com.brivolix.shakemoment.activity.StartJobsTest.home;
import static com.brivolix.shakemoment.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Store;

import com.baidu.android.pushservice.PushManager;
import com.brivolix.shakemoment.PhoneMedia;
import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Replies;
import com.brivolix.shakemoment.Screens;
import com.brivolix.shakemoment.activity.ContactActivity;
import com.brivolix.shakemoment.activity.GameRuleSelectedActivity;
import com.brivolix.shakemoment.activity.HomeAct;
import com.brivolix.shakemoment.activity.MyGiftActivity;
import com.brivolix.shakemoment.push.Utils;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.gl.common.MemberConstant;
import com.gl.common.MemberSession;
import com.gl.entry.HistoryMessage;
import com.gl.pusher.NotificationService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Logging in, registering with the SMS code, resetting and changing the password, logging out; the GL user
 * centre (profile, tab hosts, settings); push (the GL push service's notification, the push switch, the message
 * centre); run from HomeAct as a user runs them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserJobsTest {

	@Before
	public void startServer() {
		Screens.startBackend();
	}

	// ---- log in, register, passwords, log out ----

	@Test
	public void theUserCentreTileAsksAGuestToLogInThenShowsTheMember() throws Exception {
		HomeAct home = guestHome();
		Screens.click(home, R.id.img_user_center);
		LoginFragment login = Screens.next(home);
		assertEquals(LoginFragment.ENTER_USER_CENTER, login.getIntent().getIntExtra(LoginFragment.ENTER_TAG, 0));
		Screens.type(login, R.id.login_num, "13800000001");
		Screens.type(login, R.id.login_password, "123456");
		Screens.click(login, R.id.submit_login);
		Replies.until(() -> MemberSession.getSession().isLogin());
		assertTrue(login.isFinishing());
		UserCenterAct centre = Screens.next(login);
		settle();
		assertEquals("摇摇", text(centre, R.id.txt_nick_name));
		assertEquals("500", text(centre, R.id.txt_shake_coin));
		assertEquals("500.00", text(centre, R.id.txt_gl_money));
		assertEquals("100.0", text(centre, R.id.txt_gl_coin));
		assertEquals("我的邀请码：1001", text(centre, R.id.txt_invite_code));
		// the login remembers the number and starts the GL push service
		assertEquals("13800000001", prefs().getString("mobilephone", ""));
		assertEquals(NotificationService.class.getName(), lastStartedService().getComponent().getClassName());
	}

	@Test
	public void theLoginChecksItsFieldsAndThePassword() throws Exception {
		HomeAct home = guestHome();
		Screens.click(home, R.id.img_user_center);
		LoginFragment login = Screens.next(home);
		Screens.type(login, R.id.login_num, "");
		Screens.click(login, R.id.submit_login);
		assertAlert(login, R.string.validation_message_user_name_empty);
		Screens.type(login, R.id.login_num, "13800000001");
		Screens.type(login, R.id.login_password, "");
		Screens.click(login, R.id.submit_login);
		assertAlert(login, R.string.validation_message_password_empty);
		Screens.type(login, R.id.login_password, "1234567");
		Screens.click(login, R.id.submit_login);
		settle();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(MemberSession.getSession().isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerWithTheSmsCodeSignsTheNewMemberIn() throws Exception {
		// the number of the phone's SIM is filled in, without the country code
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8613900000009");
		LoginFragment login = loginScreen();
		Screens.click(login, R.id.submit_register);
		RegisterFragment register = Screens.next(login);
		assertEquals("13900000009", text(register, R.id.register_num));
		Screens.click(register, R.id.glagreement);
		GlToolsIntroActivity agreement = Screens.next(register);
		assertEquals(agreement.getString(R.string.gl_agreement_title), text(agreement, R.id.top_bar_title));
		Screens.click(register, R.id.sumbit_receive_code);
		settle();
		String code = (String) Store.map("codes").get("13900000009");
		assertNotNull(code);
		assertEquals("验证码已发送至13900000009", ShadowToast.getTextOfLatestToast());
		assertTrue(text(register, R.id.sumbit_receive_code).endsWith("秒"));
		Screens.type(register, R.id.verifycode, code);
		Screens.type(register, R.id.pwd, "abc123");
		Screens.click(register, R.id.register);
		Replies.until(() -> MemberSession.getSession().isLogin());
		Map<String, Object> member = Store.userByMobile("13900000009");
		assertEquals("abc123", member.get("password"));
		assertEquals("0009", member.get("nickname"));
		assertEquals(Store.s(member, "vipsn"), MemberSession.getSession().getCurrentMemberEntry().getVipSn());
		assertTrue(register.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		// the login screen that opened it closes too
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		// the phone is bound to the new member: the next launch's device login signs them in, not the guest
		String agentSn = MemberSession.getSession().getCurrentMemberEntry().getAgentSn();
		MemberSession.getSession().signout();
		home();
		assertEquals(Store.s(member, "vipsn"), MemberSession.getSession().getCurrentMemberEntry().getVipSn());
		assertEquals(agentSn, MemberSession.getSession().getCurrentMemberEntry().getAgentSn()); // 惠赠专区's 我的邀请码
	}

	@Test
	public void registerRefusesABadNumberATakenNumberAShortPasswordAndAWrongCode() throws Exception {
		RegisterFragment register = Screens.next(loginScreenClicking(R.id.submit_register));
		Screens.type(register, R.id.register_num, "1390000");
		Screens.click(register, R.id.sumbit_receive_code);
		assertAlert(register, R.string.validation_message_mobile_validate);
		Screens.type(register, R.id.register_num, "13800000001");
		Screens.click(register, R.id.sumbit_receive_code);
		settle();
		assertEquals("该手机号已注册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("获取验证码", text(register, R.id.sumbit_receive_code));
		Screens.type(register, R.id.register_num, "13900000009");
		Screens.click(register, R.id.sumbit_receive_code);
		settle();
		Screens.type(register, R.id.pwd, "abc");
		Screens.click(register, R.id.register);
		assertAlert(register, R.string.validation_message_password_validate);
		String wrong = "000000".equals(Store.map("codes").get("13900000009")) ? "111111" : "000000";
		Screens.type(register, R.id.verifycode, wrong);
		Screens.type(register, R.id.pwd, "abc123");
		Screens.click(register, R.id.register);
		settle();
		assertEquals(register.getString(R.string.identify_code_error_reset_request), ShadowToast.getTextOfLatestToast());
		assertNull(Store.userByMobile("13900000009"));
		assertFalse(MemberSession.getSession().isLogin());
	}

	@Test
	public void resetThePasswordWithTheSmsCode() throws Exception {
		ResetPasswordFragment reset = Screens.next(loginScreenClicking(R.id.find_password));
		Screens.type(reset, R.id.phone_number, "13800000002");
		Screens.click(reset, R.id.sumbit_receive_code);
		settle();
		String code = (String) Store.map("codes").get("13800000002");
		assertTrue(text(reset, R.id.sumbit_receive_code).endsWith("秒"));
		Screens.type(reset, R.id.verify_code, code);
		Screens.type(reset, R.id.modify_password_new_password, "newpw1");
		Screens.type(reset, R.id.modify_password_verify_password, "newpw1");
		Screens.click(reset, R.id.modify_password_button_submit);
		settle();
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(reset.isFinishing());
		assertEquals("newpw1", Store.userByMobile("13800000002").get("password"));
		// the new password logs in
		Screens.signIn(reset, "13800000002", "newpw1");
	}

	@Test
	public void resetRefusesAnUnknownNumberAMismatchAndAWrongCode() throws Exception {
		ResetPasswordFragment reset = Screens.next(loginScreenClicking(R.id.find_password));
		Screens.type(reset, R.id.phone_number, "13900000009");
		Screens.click(reset, R.id.sumbit_receive_code);
		settle();
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		Screens.type(reset, R.id.phone_number, "13800000002");
		Screens.click(reset, R.id.sumbit_receive_code);
		settle();
		Screens.type(reset, R.id.verify_code, "12345");
		Screens.type(reset, R.id.modify_password_new_password, "newpw1");
		Screens.type(reset, R.id.modify_password_verify_password, "newpw2");
		Screens.click(reset, R.id.modify_password_button_submit);
		assertAlert(reset, R.string.validation_message_verify_password_mismatch);
		Screens.type(reset, R.id.modify_password_verify_password, "newpw1");
		Screens.click(reset, R.id.modify_password_button_submit);
		settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());
		assertEquals("123456", Store.userByMobile("13800000002").get("password"));
	}

	@Test
	public void changeThePasswordInTheSettings() throws Exception {
		UserSettingAct settings = settings(memberCentre("13800000001", "123456"));
		Screens.click(settings, R.id.layout_updatePass);
		ChangePasswordActivity change = Screens.next(settings);
		Screens.type(change, R.id.setting_change_password_original_password, "123456");
		Screens.type(change, R.id.setting_change_password_new_password, "654321");
		Screens.type(change, R.id.setting_change_password_verify_password, "654321");
		Screens.click(change, R.id.submit_modify);
		settle();
		assertEquals(change.getString(R.string.label_common_operation_success), ShadowToast.getTextOfLatestToast());
		assertTrue(change.isFinishing());
		assertEquals("654321", Store.userByMobile("13800000001").get("password"));
	}

	@Test
	public void changePasswordRefusesAShortOneAMismatchAndAWrongOldOne() throws Exception {
		UserSettingAct settings = settings(memberCentre("13800000001", "123456"));
		Screens.click(settings, R.id.layout_updatePass);
		ChangePasswordActivity change = Screens.next(settings);
		Screens.type(change, R.id.setting_change_password_original_password, "111111");
		Screens.type(change, R.id.setting_change_password_new_password, "65432");
		Screens.click(change, R.id.submit_modify);
		assertAlert(change, R.string.password_length_less_six);
		Screens.type(change, R.id.setting_change_password_new_password, "654321");
		Screens.type(change, R.id.setting_change_password_verify_password, "654320");
		Screens.click(change, R.id.submit_modify);
		assertAlert(change, R.string.validation_message_verify_password_mismatch);
		Screens.type(change, R.id.setting_change_password_verify_password, "654321");
		Screens.click(change, R.id.submit_modify);
		settle();
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
		assertEquals("123456", Store.userByMobile("13800000001").get("password"));
	}

	@Test
	public void logOutInTheSettingsLeavesAGuestOnTheHomeScreen() throws Exception {
		UserSettingAct settings = settings(memberCentre("13800000001", "123456"));
		Screens.click(settings, R.id.logout_layout);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(settings.getString(R.string.common_tips_confirm_logout),
				((TextView) confirm.findViewById(R.id.alert_message)).getText().toString());
		confirm.findViewById(R.id.alert_btn_second).performClick();
		Replies.until(() -> !MemberSession.getSession().isLogin());
		settle();
		assertTrue(settings.isFinishing());
		assertEquals("", prefs().getString("vipsn", "x"));
		assertEquals(NotificationService.class.getName(),
				shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		Intent back = shadowOf(settings).getNextStartedActivity();
		assertEquals(HomeAct.class.getName(), back.getComponent().getClassName());
		// the device is signed out at the server: the home screen stays a guest's
		HomeAct home = Screens.startPaused(HomeAct.class, back);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		settle();
		assertFalse(MemberSession.getSession().isLogin());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_menu_login).getVisibility());
	}

	// ---- the user centre ----

	@Test
	public void theUserCentreRowsOpenTheirScreensAndTheTabHostsTheirTabs() throws Exception {
		Screens.allowActivityGroups();
		UserCenterAct centre = memberCentre("13800000001", "123456");
		Object[][] rows = { { R.id.rl_my_wealth, FortuneFragment.class }, { R.id.rl_address, AddressListActivity.class },
				{ R.id.rl_msg, MsgRecordFragment.class }, { R.id.rl_my_gift, MyGiftActivity.class },
				{ R.id.iv_right, UserSettingAct.class }, { R.id.img_user_head, UserInformationAct.class } };
		for (Object[] row : rows) {
			Screens.click(centre, (Integer) row[0]);
			assertEquals(((Class<?>) row[1]).getName(),
					shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		}
		Object[][] hosts = { { R.id.rl_cart, "购物车", "给乐商户", "积分商城" }, { R.id.rl_order, "订单中心", "给乐商户", "积分商城" },
				{ R.id.rl_my_favorites, "我的收藏", "给乐商户", "积分商城" } };
		for (Object[] host : hosts) {
			Screens.click(centre, (Integer) host[0]);
			Activity tabs = Screens.next(centre);
			assertEquals(host[1], text(tabs, R.id.top_bar_title));
			ViewPager pager = (ViewPager) tabs.findViewById(R.id.space_container);
			assertEquals(2, pager.getAdapter().getCount());
			assertEquals(host[2], pager.getAdapter().getPageTitle(0));
			assertEquals(host[3], pager.getAdapter().getPageTitle(1));
			Screens.click(tabs, R.id.iv_back);
			assertTrue(tabs.isFinishing());
		}
	}

	@Test
	public void editTheProfile() throws Exception {
		UserCenterAct centre = memberCentre("13800000001", "123456");
		Screens.click(centre, R.id.img_user_head);
		UserInformationAct info = Screens.next(centre);
		settle();
		assertEquals("摇摇", text(info, R.id.user_name));
		assertEquals("13800000001", text(info, R.id.user_mobile));
		assertEquals("yaoyao@mail.example", text(info, R.id.user_email));
		assertEquals("1990-05-01", text(info, R.id.user_birthday));
		assertEquals("女", text(info, R.id.user_sex));
		Screens.click(info, R.id.txt_right);
		assertEquals("保存", text(info, R.id.txt_right));
		Screens.type(info, R.id.modify_user_name, "瑶瑶");
		Screens.type(info, R.id.modify_user_mail, "wy@mail.example");
		Screens.click(info, R.id.modify_user_birthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1991, 5, 2);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		tap(info, R.id.reserve_sex_radio_1);
		Screens.click(info, R.id.txt_right);
		settle();
		assertEquals("修改", text(info, R.id.txt_right));
		assertEquals("瑶瑶", text(info, R.id.user_name));
		assertEquals("1991-6-2", text(info, R.id.user_birthday));
		assertEquals("男", text(info, R.id.user_sex));
		Map<String, Object> member = Store.userByMobile("13800000001");
		assertEquals("瑶瑶", member.get("nickname"));
		assertEquals("wy@mail.example", member.get("email"));
		assertEquals("1991-6-2", member.get("birthday"));
		assertEquals(0, member.get("gender"));
		assertEquals("瑶瑶", prefs().getString("SP_USER_NICK_NAME", ""));
	}

	@Test
	public void changeTheAvatarFromTheCameraThenFromTheGallery() throws Exception {
		UserCenterAct centre = memberCentre("13800000001", "123456");
		Screens.click(centre, R.id.img_user_head);
		UserInformationAct info = Screens.next(centre);
		settle();
		// the camera writes the photo where the screen asked (the system turns the file into a media Uri)
		Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
		Screens.click(info, R.id.img_details_head);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_second).performClick();
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		writePhoto(PhoneMedia.file(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		settle();
		String first = Store.s(Store.userByMobile("13800000001"), "avatar");
		assertTrue(first, first.endsWith(".png"));
		assertEquals(first, prefs().getString("SP_USER_AVATAR", ""));
		// then a picture picked from the gallery
		Screens.click(info, R.id.img_details_head);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_first).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(info.getCacheDir(), "picked.png");
		writePhoto(picked);
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		settle();
		String second = Store.s(Store.userByMobile("13800000001"), "avatar");
		assertNotEquals(first, second);
		assertEquals(second, MemberSession.getSession().getCurrentMemberEntry().getVipico());
	}

	@Test
	public void theSettingsKeepTheShakeSoundAndOpenRulesContactAndFeedback() throws Exception {
		UserSettingAct settings = settings(memberCentre("13800000001", "123456"));
		tap(settings, R.id.sound);
		assertFalse(prefs().getBoolean("SP_GAME_SOUND", true));
		tap(settings, R.id.sound);
		assertTrue(prefs().getBoolean("SP_GAME_SOUND", false));

		Screens.click(settings, R.id.layout_game_rule);
		assertEquals(GameRuleSelectedActivity.class, Screens.next(settings).getClass());

		Screens.click(settings, R.id.layout_contact);
		ContactActivity contact = Screens.next(settings);
		settle();
		WebView web = (WebView) ((ViewGroup) contact.findViewById(R.id.content_detail)).getChildAt(0);
		assertEquals(Store.find("rule_contents", "id", 16).get("content"),
				shadowOf(web).getLastLoadDataWithBaseURL().data);

		Screens.click(settings, R.id.layout_suggestion);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_second).performClick();
		Intent forum = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, forum.getAction());
		assertEquals("http://www.forum.example/forum-846-1.html", forum.getDataString());
	}

	@Test
	public void clearTheCacheDeletesTheTakenPhotos() throws Exception {
		UserSettingAct settings = settings(memberCentre("13800000001", "123456"));
		File photo = new File(CommonUtil.createSubFolderPath(settings, "Camera"), "IMG_1.jpg");
		writePhoto(photo);
		Screens.click(settings, R.id.layout_clearCache);
		assertFalse(photo.exists());
		PopupWindow prompt = shadowOf(app()).getLatestPopupWindow();
		assertTrue(prompt.isShowing());
		assertEquals(settings.getString(R.string.common_tips_clear_cache_success),
				((TextView) prompt.getContentView().findViewById(R.id.tv_prompt)).getText().toString());
	}

	// ---- push and the message centre ----

	@Test
	public void aPushedMessageShowsANotificationThatOpensTheMessageCentre() throws Exception {
		memberCentre("13800000001", "123456");
		Intent started = lastStartedService();
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, started)
				.create().startCommand(0, 1);
		Intent push = new Intent(MemberConstant.ACTION_SHOW_NOTIFICATION);
		push.putExtra(NotificationService.NOTIFICATION_ID, "m-1");
		push.putExtra(NotificationService.NOTIFICATION_TITLE, "消费通知");
		push.putExtra(NotificationService.NOTIFICATION_MESSAGE, "您在摇瞬间咖啡馆消费60元");
		app().sendBroadcast(push);
		app().sendBroadcast(push);
		Screens.idle();
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("消费通知", shadowOf(shown.get(0)).getContentTitle().toString());
		assertEquals("您在摇瞬间咖啡馆消费60元", shadowOf(shown.get(0)).getContentText().toString());
		Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		MsgRecordFragment messages = Robolectric.buildActivity(MsgRecordFragment.class, opens).setup().get();
		settle();
		assertEquals(3, messageList(messages).getAdapter().getCount() - headers(messages));
		// once the service is stopped (logout) a message shows nothing
		service.destroy();
		manager.cancelAll();
		app().sendBroadcast(push);
		Screens.idle();
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
	}

	@Test
	public void theMessageCentreListsTheMembersMessagesAndOpensOne() throws Exception {
		Map<String, Object> bill = new java.util.LinkedHashMap<String, Object>();
		bill.put("flowid", "9");
		bill.put("vipsn", "880001");
		bill.put("VCtypename", "消费通知");
		bill.put("date", "2024-06-07 12:00:00");
		bill.put("desc", "商户:摇瞬间咖啡馆,金额:60元,积分:60");
		gl("messages").add(bill);
		UserCenterAct centre = memberCentre("13800000001", "123456");
		Screens.click(centre, R.id.rl_msg);
		MsgRecordFragment messages = Screens.next(centre);
		settle();
		ListView list = messageList(messages);
		int headers = headers(messages);
		assertEquals(4, list.getAdapter().getCount() - headers);
		// newest first; the detail puts each comma-separated field on its own line
		int top = list.getHeaderViewsCount();
		assertEquals("系统消息", ((HistoryMessage) list.getAdapter().getItem(top + 1)).getVcType());
		list.performItemClick(null, top, 0);
		MsgDetailFragment detail = Screens.next(messages);
		assertEquals("消费通知", text(detail, R.id.msg_title));
		assertEquals("2024-06-07 12:00:00", text(detail, R.id.msg_time));
		assertEquals("商户:摇瞬间咖啡馆\n金额:60元\n积分:60", text(detail, R.id.msg_content));
	}

	@Test
	public void aMemberWithoutMessagesSeesTheEmptyMessageCentre() throws Exception {
		UserCenterAct centre = memberCentre("13800000002", "123456");
		Screens.click(centre, R.id.rl_msg);
		MsgRecordFragment messages = Screens.next(centre);
		settle();
		assertEquals(View.VISIBLE, messages.findViewById(R.id.empty_layout).getVisibility());
		assertEquals(View.GONE, messages.findViewById(R.id.request_layout).getVisibility());
	}

	@Test
	public void thePushSwitchTurnsThePushOffAndOnAtTheServer() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("user_id", "bd-user-1").commit();
		UserSettingAct settings = settings(memberCentre("13800000001", "123456"));
		tap(settings, R.id.push);
		settle();
		settle();
		assertEquals("off", Store.map("push_tags").get("bd-user-1"));
		assertEquals(0, Store.userByMobile("13800000001").get("push"));
		assertFalse(prefs().getBoolean("SP_PUSH", true));
		tap(settings, R.id.push);
		settle();
		settle();
		assertEquals("on", Store.map("push_tags").get("bd-user-1"));
		assertEquals(1, Store.userByMobile("13800000001").get("push"));
		assertTrue(prefs().getBoolean("SP_PUSH", false));
	}

	@Test
	public void theBaiduPushBindingIsToldToTheServerOnce() throws Exception {
		HomeAct home = home();
		// the home screen started the Baidu push with the manifest's api key (the service itself can't be had:
		// its bind response is delivered here as the SDK's receiver would start the home screen with it)
		assertEquals(Utils.getMetaValue(app(), "api_key"), PushManager.apiKey);
		assertTrue(PushManager.started);
		Intent bound = new Intent("bccsclient.action.RESPONSE");
		bound.putExtra("method", "method_bind");
		bound.putExtra("errcode", 0);
		bound.putExtra("content", "{\"response_params\":{\"appid\":\"1234\",\"channel_id\":\"c-9\",\"user_id\":\"bd-user-1\"}}");
		new Instrumentation().callActivityOnNewIntent(home, bound);
		settle();
		assertEquals("on", Store.map("push_tags").get("bd-user-1"));
		assertEquals("bd-user-1", PreferenceManager.getDefaultSharedPreferences(app()).getString("user_id", ""));
		assertTrue(prefs().getBoolean("SP_SET_TAG", false));
		Store.map("push_tags").clear();
		new Instrumentation().callActivityOnNewIntent(home, bound);
		settle();
		assertTrue(Store.map("push_tags").isEmpty());
	}

	// ---- helpers ----

	/** The login screen, as the user centre tile opens it for a guest. */
	private static LoginFragment loginScreen() throws Exception {
		HomeAct home = guestHome();
		Screens.click(home, R.id.img_user_center);
		return Screens.next(home);
	}

	/** The login screen with one of its links clicked. */
	private static LoginFragment loginScreenClicking(int link) throws Exception {
		LoginFragment login = loginScreen();
		Screens.click(login, link);
		return login;
	}

	/** The user centre of a seeded member, logged in through the login screen, with its balances loaded. */
	private static UserCenterAct memberCentre(String mobile, String password) throws Exception {
		HomeAct home = home();
		Screens.signIn(home, mobile, password);
		settle();
		Screens.click(home, R.id.img_user_center);
		UserCenterAct centre = Screens.next(home);
		settle();
		return centre;
	}

	private static UserSettingAct settings(UserCenterAct centre) throws Exception {
		Screens.click(centre, R.id.iv_right);
		return Screens.next(centre);
	}

	private static ListView messageList(MsgRecordFragment messages) {
		return ((PullToRefreshListView) messages.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	private static int headers(MsgRecordFragment messages) {
		ListView list = messageList(messages);
		return list.getHeaderViewsCount() + list.getFooterViewsCount();
	}

	/** Taps a switch, a check box or a radio button (their performClick() is false without a click listener). */
	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Screens.idle();
	}

	private static void assertAlert(Activity activity, int message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(activity.getString(message), shadowOf(alert).getMessage().toString());
		alert.dismiss();
	}

	private static Intent lastStartedService() {
		Intent last = null;
		for (Intent i = shadowOf(app()).getNextStartedService(); i != null; i = shadowOf(app()).getNextStartedService()) {
			last = i;
		}
		return last;
	}

	private static void writePhoto(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static SharedPreferences prefs() {
		return app().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> gl(String name) {
		return (List<Map<String, Object>>) Store.map("gl").get(name);
	}
}
