package com.qihoo.obfuscate;

import android.content.Context;

/**
 * Result of a query; result is the server's JSON text, or null when the request failed.
 */
public interface QueryCallback {
	void onQueryResult(String result, Context context);
}
