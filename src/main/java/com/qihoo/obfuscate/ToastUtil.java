/*
 * Shows toasts; durations are converted between Toast constants and milliseconds, and only the
 * long or short choice reaches the Toast itself.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示
 */
public final class ToastUtil {

	public static void show(Context context, String text) {
		showWithDuration(context, text, Toast.LENGTH_SHORT);
	}

	/** @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG */
	public static void showWithDuration(Context context, String text, int duration) {
		show(context, text, duration == Toast.LENGTH_LONG ? 3500 : 2000, 0);
	}

	/**
	 * @param durationMs 超过2秒显示长吐司
	 * @param gravity 显示位置，0为系统默认
	 */
	public static void show(Context context, String text, int durationMs, int gravity) {
		// Only values over 2000 ms are long: LENGTH_LONG maps to 3500 and back to long, and
		// LENGTH_SHORT maps to 2000 and back to short.
		Toast toast = Toast.makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		if (gravity != 0) {
			toast.setGravity(gravity, 0, 0);
		}
		toast.show();
	}
}
