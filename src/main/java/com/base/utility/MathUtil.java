package com.base.utility;

import java.math.BigDecimal;

/**
 * 精确运算
 */
public class MathUtil {

	/** a - b，避免float精度误差 */
	public static float subtractFloat(float a, float b) {
		return new BigDecimal(Float.toString(a)).subtract(new BigDecimal(Float.toString(b))).floatValue();
	}
}
