package com.qihoo.obfuscate;

/**
 * Receives the progress and the answer of a payment request, on the main thread.
 */
public abstract class PayTaskAdapter {
	/** 请求发出之前调用 */
	public void onStart() {
	}

	/**
	 * @param resultCode 支付结果
	 * @param resultJson 服务器返回的json（网络失败时为空串）
	 * @param msg 提示语
	 */
	public abstract void onResult(PayResultCode resultCode, String resultJson, String msg);
}
