/*
 * Wraps text in two Base64 layers around AES. encrypt Base64-encodes the UTF-8 bytes, passes that
 * text's bytes to AES.encrypt and Base64-encodes the result; decrypt undoes these steps in reverse
 * order. encode and decode wrap them so that failures never throw.
 */
package com.gl.common;

import android.util.Base64;

import com.base.utility.LogCat;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Encryptor {

	public static String encrypt(String cleartext) throws Exception {
		byte[] clear = base64Encode(cleartext.getBytes("utf-8")).getBytes();
		byte[] ciphertext = AES.encrypt(clear);
		return base64Encode(ciphertext);
	}

	public static String decrypt(String ciphertext) throws Exception {
		byte[] ciphertextBytes = base64Decode(ciphertext);
		byte[] clearBytes = AES.decrypt(ciphertextBytes);
		String rAes = new String(clearBytes, "utf-8");
		return new String(base64Decode(rAes), "utf-8");

	}

	public static String base64Encode(byte[] s) {
		if (s == null)
			return null;
		// Base64.DEFAULT breaks output into lines and ends it with a newline, so encrypted strings
		// carry line breaks.
		return Base64.encodeToString(s, Base64.DEFAULT);
	}

	public static byte[] base64Decode(String s) throws IOException {
		if (s == null)
			return null;

		return Base64.decode(s, Base64.DEFAULT);
	}

	/**
	 * Null and empty input come back unchanged. Any failure yields an empty string, so callers
	 * can't tell a failure from empty input.
	 */
	public static String encode(String s) {
		try {
			if (s != null && !"".equals(s)) {
				s = encrypt(s);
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
				// The literal text "null" decodes to a Java null rather than being decrypted.
				if ("null".equals(s)) {
					s = null;
				} else {
					s = decrypt(s);
				}
			}
		} catch (Exception e) {
			s = "";
			e.printStackTrace();
		}
		return s;
	}
	
	public static boolean checkReceiveImage(String receive){
		return receive.startsWith("<img");
	}
	
	/**
	 * 从 <img> 标签中取出 http 图片地址
	 * 
	 * @param receive
	 * @return
	 */
	public static String getImagePath(String receive){
		int index0 = receive.indexOf("http://");
		int index1 = receive.lastIndexOf("\">");
		if(index0 != -1 && index1 != -1){
			return receive.substring(index0, index1);
		}
		return null;
	}
	
	/**
	 * 打印内容中的表情代码（appkefu_f0 后跟两位数字）
	 * 
	 * @param content
	 */
	public static void getExpressionStringFromReceive(String content){
		Pattern expressionPattern = Pattern.compile("appkefu_f0[\\d]{2}",Pattern.CASE_INSENSITIVE);
		try {
			Matcher matcher = expressionPattern.matcher(content);
			while (matcher.find()) {
				String key = matcher.group();
				int index = matcher.start();
				if(index >= 0){
					LogCat.s("express=" + key);
				}
			}
        } catch (Exception e) {
            // ignore
        }
	}

	public static void main(String args[]) throws Exception {
		// Three codes match here: appkefu_f010, appkefu_f039 and appkefu_f003, since only the two
		// digits after f0 are part of the pattern.
		String a = "ddfvfvappkefu_f0107656yujymjnuyappkefu_f039hjj67appkefu_f003243";
		getExpressionStringFromReceive(a);
	}

}
