package com.brivolix.shakemoment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.view.KeyEvent;

import com.base.utility.MD5Util;
import com.base.utility.TypeCast;
import com.brivolix.shakemoment.activity.AdDetailAct;
import com.brivolix.shakemoment.utils.ImageManager;
import com.brivolix.shakemoment.utils.MailCheckUtil;
import com.brivolix.shakemoment.utils.Utility;

/** The rules of the foundation classes that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

	@Test
	public void apiSignCarriesTheDataAndItsSignature() throws Exception {
		String data = "{\"ad_categories\":0}";
		JSONObject body = new JSONObject(Utility.getApiSign("YOUR_APP_SECRET", data));
		assertEquals(data, body.getString("data"));
		assertEquals(MD5Util.getMD5("YOUR_APP_SECRET" + data), body.getString("sign"));
		assertNotEquals(body.getString("sign"), new JSONObject(Utility.getApiSign("YOUR_API_KEY", data)).getString("sign"));
		// an empty payload (multipart sign field, payload-less endpoints) still signs
		assertEquals(MD5Util.getMD5("YOUR_API_KEY"), new JSONObject(Utility.getApiSign("YOUR_API_KEY", "")).getString("sign"));
	}

	@Test
	public void mailAndMobileChecks() {
		assertTrue(MailCheckUtil.checkMail("member@shake.example.com"));
		assertFalse(MailCheckUtil.checkMail("member@"));
		assertFalse(MailCheckUtil.checkMail("member.shake.com"));
		assertTrue(MailCheckUtil.checkMobile("13800138000"));
		assertFalse(MailCheckUtil.checkMobile("23800138000"));
		assertFalse(MailCheckUtil.checkMobile("1380013800"));
		assertFalse(MailCheckUtil.checkMobile(null));
	}

	@Test
	public void typeCastGivesZeroOnBadInput() {
		assertEquals(0, TypeCast.toInt(null));
		assertEquals(0, TypeCast.toInt("abc"));
		assertEquals(100, TypeCast.toInt("100.00"));
		assertEquals(0f, TypeCast.toFloat(""), 0f);
		assertEquals(0.125f, TypeCast.percentageToFloat("12.5%"), 1e-6f);
		assertEquals(0f, TypeCast.percentageToFloat("n/a"), 0f);
	}

	@Test
	public void secondBackWithinTwoSecondsExitsTheApp() {
		// what MyApplication does at start (it joins the build with the push service)
		ImageManager.initImageLoader(RuntimeEnvironment.getApplication());
		AdDetailAct first = Robolectric.buildActivity(AdDetailAct.class).setup().get();
		AdDetailAct second = Robolectric.buildActivity(AdDetailAct.class).setup().get();
		assertFalse(AppManager.isExit(second, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(second.isFinishing());
		// too late: the first press is forgotten
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		assertFalse(AppManager.isExit(second, KeyEvent.KEYCODE_BACK));
		assertTrue(AppManager.isExit(second, KeyEvent.KEYCODE_BACK));
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}
}
