package com.gl.common;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密(AES/ECB/PKCS5Padding，固定 16 字节密钥)，供 Encryptor 使用
 */
public class AES {

	private static final String KEY = "YOUR_AES_KEY_16B";

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static byte[] encrypt(byte[] clear) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE).doFinal(clear);
	}

	public static byte[] decrypt(byte[] encrypted) throws Exception {
		return cipher(Cipher.DECRYPT_MODE).doFinal(encrypted);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(KEY.getBytes("utf-8"), "AES"));
		return cipher;
	}
}
