/*
 * Holds switches sent by the server in static fields; load copies them from the /init switches
 * object, and the getters read the last values loaded.
 */
package com.qihoo.obfuscate;

import org.json.JSONObject;

/**
 * 服务器下发的开关与限额（分）；未下发时限额为0，即一律要短信校验
 */
public final class ServiceSwitch {
	private static boolean service;
	private static long verifyFreeLimit;
	private static long smsThreshold;

	/** 菜单中是否有客户服务 */
	public static boolean isEnabled() {
		return service;
	}

	/** 已存银行卡免短信校验的金额上限 */
	public static long getVerifyFreeLimit() {
		return verifyFreeLimit;
	}

	/** 快捷支付从此金额起需要短信校验 */
	public static long getSmsVerifyThreshold() {
		return smsThreshold;
	}

	/** 读取 /init 的 switches */
	public static void load(JSONObject switches) {
		// optBoolean and optLong return false and 0 for absent keys, so a missing key turns the
		// service off and sets that limit to 0.
		service = switches.optBoolean("service");
		verifyFreeLimit = switches.optLong("verifyFreeLimit");
		smsThreshold = switches.optLong("smsThreshold");
	}
}
