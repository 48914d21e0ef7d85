package com.gl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Store;

import com.brivolix.shakemoment.R;
import com.brivolix.shakemoment.Replies;
import com.brivolix.shakemoment.Screens;
import com.brivolix.shakemoment.activity.HomeAct;
import com.brivolix.shakemoment.utils.CommonUtil;
import com.gl.common.GlProgressDialog;
import com.gl.common.MemberSession;
import com.gl.view.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Jobs of the merchant events (choose an event, shake for a match and its prize, winning records) and of
 * the QR scanner, from the home screen's tiles. The phone's shake is Robolectric's sensor manager; the
 * camera is its camera shadow, whose preview frames carry a real QR code drawn by zxing in the Y plane and read
 * by the scanner's own zxing decoding.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventScanJobsTest {

	private static final String MOBILE = "13800000001";
	private static final String PASSWORD = "123456";
	private static final String VIPSN = "880001";
	/** The seeded QR gift of 摇瞬间咖啡馆: 10 GL coins, once per member. */
	private static final String GIFT_CODE = "CMD202406018010100000GIFT001";

	private final List<MipcaActivityCapture> scanners = new ArrayList<MipcaActivityCapture>();

	@Before
	public void start() {
		Screens.startBackend();
		// the app's statics outlive a test: a shake listener or camera of an earlier test's application
		CommonUtil.sl = null;
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// the scanner's beep clip
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** The scanners leave as the user leaves them: their decoding stops and the camera is let go. */
	@After
	public void leave() {
		for (MipcaActivityCapture scan : scanners) {
			Screens.leave(scan);
		}
	}

	// ---- 商家活动 ----

	@Test
	public void shakingOnTheChosenEventUntilTheNumberMatchesWinsItsPrize() throws Exception {
		EventAct event = eventAct();
		GridView events = chooser(event);
		assertEquals("摇一摇送咖啡|摇瞬间咖啡馆", texts(events, 0));
		assertEquals("摇一摇赢影票|星光影城", texts(events, 1));
		events.performItemClick(null, 0, 0);
		assertEquals("摇一摇送咖啡", text(event, R.id.txt_channel));

		// each shake draws 1..10; the event's key is 3: a miss says so, a match sends its code (HY088)
		String prompt = "";
		for (int i = 0; i < 300 && !prompt.startsWith(event.getString(R.string.event_success)); i++) {
			if (i > 0) {
				assertEquals(event.getString(R.string.event_fail), prompt);
				event.mMenuPopupWindow.getContentView().findViewById(R.id.btn_known).performClick();
			}
			prompt = shake(event);
		}
		// every shake sounds (the sound is on) and vibrates
		assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(event, "sp")).wasResourcePlayed(R.raw.shake));
		assertEquals(500, shadowOf((Vibrator) event.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(event.getString(R.string.event_success) + "\n商家名称：摇瞬间咖啡馆\n奖品名称：5个乐币", prompt);
		assertEquals(105, Store.i(Store.userBySn(VIPSN), "glcoin"));
		assertEquals(3, records(VIPSN));
		assertEquals(99, Store.i(event("EVT80101COFFEE"), "left"));
	}

	@Test
	public void winningRecordsListTheMembersPrizes() throws Exception {
		EventAct event = eventAct();
		chooser(event).performItemClick(null, 0, 0);
		Screens.click(event, R.id.txt_winning_record);
		assertEquals(View.VISIBLE, event.findViewById(R.id.ll_list).getVisibility());
		ListView list = WalletJobsTest.list(event, R.id.pull_listview);
		Replies.until(() -> WalletJobsTest.rows(list).size() > 0);
		List<String> rows = WalletJobsTest.rows(list);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("20个乐币") && rows.get(0).contains("星光影城"));
		assertTrue(rows.get(1), rows.get(1).contains("5个乐币") && rows.get(1).contains("摇瞬间咖啡馆"));
	}

	@Test
	public void aShakeBeforeChoosingOffersTheEventsAndAnEventWhosePrizesAreGoneCannotBePlayed() throws Exception {
		EventAct event = eventAct();
		GridView events = chooser(event);
		latestPopup().dismiss();

		shakePhone(event);
		assertTrue(WalletJobsTest.toasted(event.getString(R.string.select_event)));
		assertTrue(latestPopup().isShowing());

		// with the sound switched off, and 摇电影 chosen, which has no prize left: its shake is silent, and
		// refused before any draw
		Screens.click(event, R.id.iv_toggle);
		SoundPool sound = ReflectionHelpers.getField(event, "sp");
		shadowOf(sound).clearPlayed();
		events.performItemClick(null, 1, 1);
		assertEquals("摇一摇赢影票", text(event, R.id.txt_channel));
		assertEquals(event.getString(R.string.event_can_not_play), shake(event));
		assertFalse(shadowOf(sound).wasResourcePlayed(R.raw.shake));
		assertEquals(100, Store.i(Store.userBySn(VIPSN), "glcoin"));
		assertEquals(2, records(VIPSN));

		// the prompt dismissed, the next shake is heard and refused again
		event.mMenuPopupWindow.getContentView().findViewById(R.id.btn_known).performClick();
		assertEquals(event.getString(R.string.event_can_not_play), shake(event));
	}

	// ---- 扫一扫 ----

	@Test
	public void scanningAGiftCodeGivesTheMemberGlCoins() throws Exception {
		HomeAct home = Screens.home();
		Screens.signIn(home, MOBILE, PASSWORD);
		MipcaActivityCapture scan = scanner(home);
		show(scan, GIFT_CODE);
		Replies.until(scan::isFinishing);
		assertTrue(WalletJobsTest.toasted("恭喜您获得10个乐币"));
		assertEquals(110, Store.i(Store.userBySn(VIPSN), "glcoin"));
	}

	@Test
	public void scanningAMerchantsLinkOpensTheMerchantsSpace() throws Exception {
		MipcaActivityCapture scan = scanner(Screens.home());
		show(scan, "http://vip.example/store/view/80102.shtml");
		Replies.until(scan::isFinishing);
		// (AgentSpaceActiviy, an ActivityGroup, is the merchants' area: the Intent is what the scanner gives it)
		Intent space = shadowOf(scan).getNextStartedActivity();
		assertEquals(AgentSpaceActiviy.class.getName(), space.getComponent().getClassName());
		assertEquals("80102", space.getStringExtra("agentSn"));
		assertEquals("星光影城", space.getStringExtra("agentname"));
	}

	@Test
	public void scanningAProductsLinkOpensTheProduct() throws Exception {
		MipcaActivityCapture scan = scanner(Screens.home());
		show(scan, "http://vip.example/store/viewitem/80101-SP1001.shtml");
		Replies.until(scan::isFinishing);
		Activity product = Screens.next(scan);
		assertTrue(product instanceof ProductDetialsFragment);
		assertEquals("80101", product.getIntent().getStringExtra("agentsn"));
		assertEquals("SP1001", product.getIntent().getStringExtra("itemsn"));
	}

	@Test
	public void anythingElseIsRefusedAndALinkToAnUnknownMerchantOpensNothing() throws Exception {
		HomeAct home = Screens.home();
		MipcaActivityCapture scan = scanner(home);
		show(scan, "http://www.example.com/hello");
		AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("非给乐商户、商品！", String.valueOf(shadowOf(refused).getMessage()));
		assertFalse(scan.isFinishing());
		refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertTrue(scan.isFinishing());
		assertNull(shadowOf(scan).getNextStartedActivity());

		MipcaActivityCapture again = scanner(home);
		show(again, "http://vip.example/store/view/99999.shtml");
		Replies.until(again::isFinishing);
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void aGiftCodeNeedsAMemberAndIsGivenOnlyOnce() throws Exception {
		HomeAct home = Screens.home();
		MemberSession.getSession().signout();
		MipcaActivityCapture scan = scanner(home);
		show(scan, GIFT_CODE);
		assertTrue(WalletJobsTest.toasted("请先登录"));
		assertFalse(scan.isFinishing());
		Activity login = Screens.next(scan);
		assertTrue(login instanceof LoginFragment);
		Screens.type(login, R.id.login_num, MOBILE);
		Screens.type(login, R.id.login_password, PASSWORD);
		Screens.click(login, R.id.submit_login);
		Replies.until(login::isFinishing);

		// two seconds on, the scanner looks again: the member now gets the gift
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		show(scan, GIFT_CODE);
		Replies.until(scan::isFinishing);
		assertEquals(110, Store.i(Store.userBySn(VIPSN), "glcoin"));

		MipcaActivityCapture second = scanner(home);
		ShadowToast.reset();
		show(second, GIFT_CODE);
		assertTrue(WalletJobsTest.toasted("您已参加过该活动"));
		assertFalse(second.isFinishing());
		assertEquals(110, Store.i(Store.userBySn(VIPSN), "glcoin"));
	}

	@Test
	public void theScannerReadsOnlyTheViewfinderSquareAndAsksForFramesUntilACodeIsRead() throws Exception {
		MipcaActivityCapture scan = scanner(Screens.home());
		// a code in the frame's corner lies outside the viewfinder: not read, and the next frame is asked for
		shadowOf(camera()).invokePreviewCallback(frame("hello", 0, 0, 90));
		Replies.until(EventScanJobsTest::frameAskedFor);
		assertTrue(frameAskedFor());
		assertNull(ShadowDialog.getLatestDialog());
		// the same code in the middle is read
		show(scan, "hello");
		assertEquals("非给乐商户、商品！", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
	}

	@Test
	public void anIdleScannerClosesAfterFiveMinutes() throws Exception {
		MipcaActivityCapture scan = scanner(Screens.home());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertFalse(scan.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(scan.isFinishing());
	}

	// ---- helpers ----

	/** 商家活动 from the home tile, for the seeded member signed in. */
	private static EventAct eventAct() throws Exception {
		HomeAct home = Screens.home();
		Screens.signIn(home, MOBILE, PASSWORD);
		Screens.click(home, R.id.img_event);
		return Screens.next(home);
	}

	/** The event chooser the screen drops down once the events (GD005) have come. */
	private static GridView chooser(EventAct event) throws InterruptedException {
		// the screen drops it down a tenth of a second after the reply
		for (int i = 0; i < 500 && latestPopup() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		return (GridView) popup.getContentView().findViewById(R.id.gv_tv_channel);
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** One shake of the phone (the accelerometer well past its threshold), and the second that follows it. */
	private static void shakePhone(Activity activity) {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 20f, 3f, 9.8f }).build());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** A shake, then the prompt it ends in (after the screen's one second draw and the server's answer). */
	private static String shake(EventAct event) throws InterruptedException {
		shakePhone(event);
		Replies.until(() -> event.mMenuPopupWindow != null);
		assertNotNull("no prompt after the shake", event.mMenuPopupWindow);
		return ((TextView) event.mMenuPopupWindow.getContentView().findViewById(R.id.tv_prompt)).getText().toString();
	}

	/** The member's winning records in the stand-in's store. */
	@SuppressWarnings("unchecked")
	private static int records(String vipsn) {
		int n = 0;
		for (Map<String, Object> r : (List<Map<String, Object>>) Store.map("gl").get("event_records")) {
			n += Store.same(r.get("vipsn"), vipsn) ? 1 : 0;
		}
		return n;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> event(String checkCode) {
		for (Map<String, Object> e : (List<Map<String, Object>>) Store.map("gl").get("events")) {
			if (checkCode.equals(e.get("checkcode"))) {
				return e;
			}
		}
		return null;
	}

	/**
	 * The scanner from the home tile, its preview running: Robolectric never creates the SurfaceView's surface,
	 * so its holder's callbacks are told, as the system tells them.
	 */
	private MipcaActivityCapture scanner(HomeAct home) throws Exception {
		Screens.click(home, R.id.img_scan);
		MipcaActivityCapture scan = Screens.next(home);
		scanners.add(scan);
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Screens.idle();
		assertTrue(shadowOf(camera()).isPreviewing());
		assertTrue(frameAskedFor());
		ShadowToast.reset();
		ShadowDialog.reset();
		return scan;
	}

	/** Whether the scanner waits for a preview frame (CameraManager's one-shot callback has a decoder to go to). */
	private static boolean frameAskedFor() {
		Object callback = ReflectionHelpers.getField(CameraManager.get(), "previewCallback");
		return ReflectionHelpers.getField(callback, "previewHandler") != null;
	}

	/** The camera the scanner opened (the camera shadow doesn't give it back). */
	private static Camera camera() {
		return ReflectionHelpers.getField(CameraManager.get(), "camera");
	}

	/** The camera sees a QR code of this text in the middle of its 320x240 preview; the scanner reads it. */
	private static void show(MipcaActivityCapture scan, String text) throws Exception {
		assertTrue(frameAskedFor());
		shadowOf(camera()).invokePreviewCallback(frame(text, 95, 55, 130));
		Replies.until(() -> read(scan) && (GlProgressDialog.waittingProgressDialog == null
				|| !GlProgressDialog.waittingProgressDialog.isShowing()));
		Screens.idle();
	}

	/** Whether the scanner has read a code and handed it on (CaptureActivityHandler's state). */
	private static boolean read(MipcaActivityCapture scan) {
		return scan.getHandler() != null && "SUCCESS".equals(String.valueOf((Object) ReflectionHelpers.getField(scan.getHandler(), "state")));
	}

	/** A 320x240 NV21 preview frame: grey, with the QR code of the text drawn at (left, top) in the Y plane. */
	private static byte[] frame(String text, int left, int top, int size) throws Exception {
		int width = 320, height = 240;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		byte[] yuv = new byte[width * height * 3 / 2];
		Arrays.fill(yuv, (byte) 128);
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				yuv[(top + y) * width + left + x] = code.get(x, y) ? (byte) 16 : (byte) 235;
			}
		}
		return yuv;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String texts(GridView grid, int position) {
		View item = grid.getAdapter().getView(position, null, grid);
		return ((TextView) item.findViewById(R.id.txt_event_type_name)).getText() + "|"
				+ ((TextView) item.findViewById(R.id.txt_event_agent)).getText();
	}
}
