package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import com.unionpay.upomp.bypay.util.UPOMP;

/**
 * Reads the result the UnionPay plug-in leaves behind after a MOBILE_UNPAY payment.
 */
public final class UnionPayUtil {
	/** The merchant the results must be for. */
	public static final String MERCHANT_ID = "garvotor_pay";
	// The result last reported, so that a later resume does not report it again.
	private static String lastResult;

	/**
	 * True when the plug-in is part of the build.
	 */
	public static boolean isEnabled() {
		try {
			Class.forName("com.unionpay.upomp.bypay.util.UPOMP");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * True once for each new result of the plug-in.
	 */
	public static boolean hasPayResult(Context context) {
		String result = UPOMP.getPayResult();
		if (TextUtils.isEmpty(result) || result.equals(lastResult)) {
			return false;
		}
		lastResult = result;
		return true;
	}

	/**
	 * The text between &lt;tag&gt; and &lt;/tag&gt;, or null.
	 */
	public static String getXmlValue(String tag, String xml) {
		int start = xml == null ? -1 : xml.indexOf("<" + tag + ">");
		int end = start < 0 ? -1 : xml.indexOf("</" + tag + ">", start);
		return end < 0 ? null : xml.substring(start + tag.length() + 2, end);
	}

	public static boolean isMerchantMatched(Context context, String merchantId) {
		return MERCHANT_ID.equals(merchantId);
	}

	/**
	 * The merchant order id of the last result.
	 */
	public static String getOrderNo() {
		return getXmlValue("merchantOrderId", lastResult);
	}
}
