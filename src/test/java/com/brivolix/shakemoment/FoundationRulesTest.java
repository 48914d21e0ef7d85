package com.brivolix.shakemoment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.base.utility.MD5Util;
import com.base.utility.TypeCast;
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
}
