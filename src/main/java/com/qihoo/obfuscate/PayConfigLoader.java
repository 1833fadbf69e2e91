/*
 * Asks the server for one pay type's config with a GET to /config, and hands the parsed JSON to a
 * PayConfigCallback on the main thread.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reloads one pay type's config from the server.
 */
public final class PayConfigLoader {
	final Activity activity;
	final String code;

	public PayConfigLoader(Activity activity, Intent intent, String code) {
		this.activity = activity;
		this.code = code;
	}

	/** 失败时不回调 */
	public final void load(final PayConfigCallback callback) {
		// The callback gets the activity as its context before the request, so it can cache the
		// explanation when the answer arrives.
		callback.context = activity;
		Map<String, String> query = new HashMap<String, String>();
		query.put("code", code);
		HttpUtil.query("/config", query, new HttpUtil.Callback() {
			@Override
			public void onResult(String body) {
				JSONObject json = JsonUtil.parse(body);
				if (json != null) {
					callback.onResult(json);
				}
			}
		});
	}
}
