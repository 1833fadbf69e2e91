/*
 * Writes debug and error lines under one tag, each prefixed with the calling location.
 */
package com.qihoo.obfuscate;

import android.util.Log;

/**
 * 日志：消息前记下调用的类和方法
 */
public final class LogUtil {
	private static final String TAG = "PaySdk";

	public static void log(String msg) {
		Log.d(TAG, caller() + " " + msg);
	}

	public static void reportError() {
		Log.e(TAG, "error in " + caller());
	}

	private static String caller() {
		// Frame 0 is caller, 1 is log or reportError, and 2 is the code that called them.
		StackTraceElement e = new Throwable().getStackTrace()[2];
		return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
	}
}
