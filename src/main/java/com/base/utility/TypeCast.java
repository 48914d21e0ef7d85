package com.base.utility;

/**
 * 类型转换，转换失败返回0
 */
public class TypeCast {

	public static int toInt(String str) {
		if (str == null) {
			return 0;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			// 如 "100.00"
			return (int) toFloat(str);
		}
	}

	public static float toFloat(String str) {
		if (str == null) {
			return 0f;
		}
		try {
			return Float.parseFloat(str.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/** 百分比字符串转小数，如 "12.5%" → 0.125 */
	public static float percentageToFloat(String str) {
		if (str == null) {
			return 0f;
		}
		String s = str.trim();
		if (s.endsWith("%")) {
			s = s.substring(0, s.length() - 1);
		}
		return toFloat(s) / 100f;
	}
}
