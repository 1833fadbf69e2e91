package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the recharge explanation of each pay type and caches it under its key; the built-in text
 * is cached when the server has none. Runs on its own thread.
 */
public final class ExplainLoader implements Runnable {
	final Map<String, PayConfig> explainMap;
	final Context context;

	public ExplainLoader(Map<String, PayConfig> explainMap, Context context) {
		this.explainMap = explainMap;
		this.context = context;
	}

	@Override
	public final void run() {
		for (Map.Entry<String, PayConfig> entry : explainMap.entrySet()) {
			PayConfig payConfig = entry.getValue();
			String text = null;
			try {
				Map<String, String> query = new HashMap<String, String>();
				query.put("code", payConfig.code);
				JSONObject json = JsonUtil.parse(HttpUtil.get("/explain", query));
				text = json == null ? null : json.optString("explain");
			} catch (IOException e) {
				LogUtil.log("/explain --> " + e);
			}
			PayCacheUtil.putString(context, entry.getKey(), TextUtils.isEmpty(text) ? payConfig.explain : text);
		}
	}
}
