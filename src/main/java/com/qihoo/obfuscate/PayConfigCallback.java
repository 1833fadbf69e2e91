package com.qihoo.obfuscate;

import android.content.Context;

import org.json.JSONObject;

/**
 * Updates a pay type with the fields a fresh config holds, and caches its explanation.
 */
public final class PayConfigCallback {
	final PayConfig target;
	/** set by PayConfigLoader, for the cache */
	Context context;

	public PayConfigCallback(PayConfig target) {
		this.target = target;
	}

	public final void onResult(JSONObject config) {
		PayConfig fresh = PayConfig.fromJson(config);
		// only the fields the answer holds replace the current ones
		if (config.has("name")) target.name = fresh.name;
		if (config.has("explain")) target.explain = fresh.explain;
		if (config.has("buttonText")) target.buttonText = fresh.buttonText;
		if (config.has("tips")) target.tips = fresh.tips;
		if (config.has("bankCodes")) target.bankCodes = fresh.bankCodes;
		if (config.has("denominations")) target.denominations = fresh.denominations;
		if (config.has("minAmount")) target.minAmount = fresh.minAmount;
		if (config.has("maxAmount")) target.maxAmount = fresh.maxAmount;
		if (config.has("defaultAmount")) target.defaultAmount = fresh.defaultAmount;
		if (config.has("rate")) target.rate = fresh.rate;
		if (context != null && config.has("explain")) {
			PayCacheUtil.putString(context, "com.garvotor.sdk.pay.explain." + target.code, target.explain);
		}
	}
}
