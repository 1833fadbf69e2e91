// Stand-in for the UnionPay payment plug-in (another company's library, not part of this SDK).
package com.unionpay.upomp.bypay.util;

/**
 * The plug-in's settings.
 */
public final class Utils {
	/** the host app's package name; the stand-in has no use for it */
	public static void setPackageName(String name) {
	}
}
