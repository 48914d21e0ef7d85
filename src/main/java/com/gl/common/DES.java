package com.gl.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 支付接口整包加解密(DES + Base64，固定密钥)，出错时返回 ""，同 Encryptor
 */
public class DES {

	private static final String KEY = "YOUR_KEY";

	public static String encode(String s) {
		try {
			if (s != null && !"".equals(s)) {
				byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(s.getBytes("utf-8"));
				s = Base64.encodeToString(data, Base64.DEFAULT);
			}
		} catch (Exception e) {
			s = "";
			e.printStackTrace();
		}
		return s;
	}

	public static String decode(String s) {
		try {
			if (s != null && !"".equals(s)) {
				byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(s, Base64.DEFAULT));
				s = new String(data, "utf-8");
			}
		} catch (Exception e) {
			s = "";
			e.printStackTrace();
		}
		return s;
	}

	private static Cipher cipher(int mode) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, factory.generateSecret(new DESKeySpec(KEY.getBytes("utf-8"))));
		return cipher;
	}
}
