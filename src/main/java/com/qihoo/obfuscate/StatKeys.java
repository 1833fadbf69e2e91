/*
 * Builds per-pay-type stat keys; for example, code zfb gives pay_start_zfb.
 */
package com.qihoo.obfuscate;

/**
 * 按支付方式区分的统计键
 */
public final class StatKeys {

	public static String payStartKey(String code) {
		return "pay_start_" + code;
	}

	public static String paySuccessKey(String code) {
		return "pay_success_" + code;
	}
}
