// Stand-in for the UnionPay payment plug-in (another company's library, not part of this SDK).
package com.unionpay.upomp.bypay.util;

/**
 * The plug-in's payment result: none unless a test sets one.
 */
public final class UPOMP {
	private static String payResult;

	/** the plug-in's last result XML, or null */
	public static String getPayResult() {
		return payResult;
	}

	/** test control: the result the next getPayResult returns */
	public static void setPayResult(String result) {
		payResult = result;
	}
}
