/*
 * Reads and writes strings in one private SharedPreferences file. The last user, amount and pay
 * type use fixed keys, while ExplainLoader and PayConfigCallback store explanations under keys
 * they choose.
 */
package com.qihoo.obfuscate;

import android.content.Context;

/**
 * 本地缓存（一个SharedPreferences文件）：上次的用户、金额（分）、支付方式和充值说明
 */
public final class PayCacheUtil {
	private static final String FILE = "pay_cache";

	public static String getString(Context context, String key) {
		// A key that was never written gives null.
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		// apply writes to disk asynchronously, so a value can be read from memory at once but may
		// not be on disk yet.
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static String getLastUserId(Context context) {
		return getString(context, "last_user_id");
	}

	public static void saveLastUserId(Context context, String userId) {
		putString(context, "last_user_id", userId);
	}

	/** 上次支付的金额（分），没有时为0 */
	public static long getSavedAmount(Context context) {
		return DensityUtil.parseAmount(getString(context, "last_amount"));
	}

	public static void saveAmount(Context context, String fen) {
		putString(context, "last_amount", DensityUtil.normalizeAmount(fen));
	}

	public static String getLastPayType(Context context) {
		return getString(context, "last_pay_type");
	}

	public static void savePayType(Context context, String code) {
		putString(context, "last_pay_type", code);
	}
}
