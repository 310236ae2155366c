/*
 * Converts a dp value to pixels using the display density.
 */
package com.solrano.lexunlottery.util;

import android.content.Context;

/** dp 与 px 换算 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds the result: 3 dp at density 1.5 is 4.5, which gives 5
		// px.
		return (int) (dpValue * scale + 0.5f);
	}
}
