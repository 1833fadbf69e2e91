/*
 * Process-wide static account flags. PayLauncher.init sets three of them, and each keeps its
 * default until written.
 */
package com.qihoo.obfuscate;

/**
 * 初始化时由服务器下发的账号状态
 */
public final class PayFlag {
	/** 是否提供绑定手机 */
	public static boolean bindPhoneEnabled;
	/** 已绑定的手机号，未绑定为空 */
	public static String boundPhone;
	public static String accountName;
	/** 测试模式下不记支付完成的统计 */
	public static boolean testMode;

	public static String getAccountName() {
		return accountName;
	}

	public static boolean isTestMode() {
		return testMode;
	}
}
