package com.qihoo.obfuscate;

/**
 * The server's answer to an SMS code request.
 */
public final class SmsResult {
	/** 最近一次服务器给出的重发间隔（秒） */
	static int interval = 60;

	/** 0 表示已发送，其它为错误码 */
	public int code;
	public String message;

	public static int getInterval() {
		return interval;
	}
}
