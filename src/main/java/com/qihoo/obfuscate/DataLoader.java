/*
 * Asks /menu for the unread count of the intent's user and passes the reply's unread field to the
 * callback; the context argument is not kept.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the popup menu's data (the unread customer-service count) for the intent's user.
 */
public final class DataLoader {
	final Intent intent;

	public DataLoader(Context context, Intent intent) {
		this.intent = intent;
	}

	/** 失败时不回调，角标保持原样 */
	public final void load(final MenuShowCallback callback) {
		Map<String, String> query = new HashMap<String, String>();
		query.put("user", intent.getStringExtra("qihoo_user_id"));
		HttpUtil.query("/menu", query, new HttpUtil.Callback() {
			@Override
			public void onResult(String body) {
				JSONObject json = JsonUtil.parse(body);
				if (json != null) {
					// A parsed reply without unread gives 0, which still reaches the callback.
					callback.onResult(json.optInt("unread"));
				}
			}
		});
	}
}
