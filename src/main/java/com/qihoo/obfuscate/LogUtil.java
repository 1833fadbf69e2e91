package com.qihoo.obfuscate;

import android.util.Log;

/**
 * 日志：调用处不传消息，只记下调用的类和方法
 */
public final class LogUtil {
	private static final String TAG = "PaySdk";

	public static void log() {
		Log.d(TAG, caller());
	}

	public static void reportError() {
		Log.e(TAG, "error in " + caller());
	}

	private static String caller() {
		StackTraceElement e = new Throwable().getStackTrace()[2];
		return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
	}
}
