/*
 * Static helpers for pixel sizes, text scaling, amount strings and view positions.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 尺寸与金额换算工具
 */
public final class DensityUtil {

	/** dp转px，四舍五入 */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds: 10dp at density 1.75 is 17.5, plus 0.5 gives 18.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	/**
	 * 文字大小（dp），界面按320dp宽设计，屏幕短边更窄时按比例缩小
	 */
	public static float scaleTextSize(Context context, float size) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float shortSide = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
		// A 360dp short side keeps 14, while 300dp gives 14 * 300 / 320 = 13.125.
		return shortSide < 320.0F ? size * shortSide / 320.0F : size;
	}

	/** 金额（分）字符串转数字，空或非法返回0 */
	public static long parseAmount(String amount) {
		try {
			// Only whole numbers parse; "12.5" or "1,000" give 0, and surrounding spaces are
			// trimmed.
			return amount == null ? 0 : Long.parseLong(amount.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 只保留金额中的数字，如"12,345"得"12345"，没有数字得"0" */
	public static String normalizeAmount(String amount) {
		String digits = amount == null ? "" : amount.replaceAll("[^0-9]", "");
		return digits.length() == 0 ? "0" : digits;
	}

	/** 视图在屏幕上的x,y */
	public static int[] getViewLocation(View view) {
		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		return xy;
	}
}
