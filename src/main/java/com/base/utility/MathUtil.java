package com.base.utility;

import java.math.BigDecimal;

/**
 * <p>Desc:精确运算</p>
 */
public class MathUtil {

	/** a - b，避免float精度误差 */
	public static float subtractFloat(float a, float b) {
		return new BigDecimal(Float.toString(a)).subtract(new BigDecimal(Float.toString(b))).floatValue();
	}
}
