package com.gl.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GL member service's field cipher (Encryptor on AES) and the pay gateway's (DES). */
@RunWith(RobolectricTestRunner.class)
public class CipherTest {

	@Test
	public void encryptorTurnsATextBackIntoItself() {
		String encoded = Encryptor.encode("会员13800000001");
		assertNotEquals("会员13800000001", encoded);
		assertEquals("会员13800000001", Encryptor.decode(encoded));
		assertEquals("", Encryptor.decode("bm90IGEgY2lwaGVydGV4dA=="));
		assertEquals(null, Encryptor.decode("null"));
	}

	@Test
	public void desTurnsATextBackIntoItself() {
		String json = "{\"orderNo\":\"A1\",\"payMoney\":\"12.50\",\"备注\":\"乐币\"}";
		String encoded = DES.encode(json);
		assertNotEquals(json, encoded);
		assertEquals(json, DES.decode(encoded));
		assertEquals("", DES.decode("garbage!"));
	}
}
