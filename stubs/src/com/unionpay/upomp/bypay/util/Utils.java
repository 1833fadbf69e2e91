// Stand-in for the UnionPay payment plug-in (another company's library, not part of this SDK).
package com.unionpay.upomp.bypay.util;

/**
 * The plug-in's settings.
 */
public final class Utils {
	private static String packageName;

	/** the host app's package name, kept for the plug-in */
	public static void setPackageName(String name) {
		packageName = name;
	}

	public static String getPackageName() {
		return packageName;
	}
}
