/*
 * Posts the user, card and amount to /sms and turns the reply into an SmsCallback call.
 */
package com.qihoo.obfuscate;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to send an SMS verify code.
 */
public final class SmsTask {
	final SmsCallback callback;

	public SmsTask(Activity activity, SmsCallback callback) {
		this.callback = callback;
	}

	/**
	 * @param params [0] user id, [1] card id, [2] amount in fen
	 */
	public final void execute(String... params) {
		// params must hold at least three values, or indexing throws.
		Map<String, String> form = new HashMap<String, String>();
		form.put("user", params[0]);
		form.put("card", params[1]);
		form.put("amount", params[2]);
		HttpUtil.request("/sms", form, new HttpUtil.Callback() {
			@Override
			public void onResult(String body) {
				// A null body counts as a network failure: status -1, with no data.
				if (body == null) {
					callback.onResult(-1, "网络不通，请稍后重试", null);
					return;
				}
				JSONObject json = JsonUtil.parse(body);
				SmsResult result = null;
				// An unreadable reply still reports status 0, but with null data.
				if (json != null) {
					result = new SmsResult();
					result.code = json.optInt("code", -1);
					result.message = json.optString("message");
					// Each readable reply overwrites the shared static resend interval, which
					// falls back to 60 seconds when the key is missing.
					SmsResult.interval = json.optInt("interval", 60);
				}
				callback.onResult(0, "", result);
			}
		});
	}
}
