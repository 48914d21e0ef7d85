package com.brivolix.shakemoment.utils;

import java.util.regex.Pattern;

/**
 * 邮箱和手机号格式校验
 */
public class MailCheckUtil {

	private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** 中国大陆手机号：1开头的11位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	public static boolean checkMail(String mail) {
		return mail != null && MAIL.matcher(mail).matches();
	}

	public static boolean checkMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
