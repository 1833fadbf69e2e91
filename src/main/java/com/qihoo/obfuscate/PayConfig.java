/*
 * Mutable description of one pay type, with its amount limits, denominations and bank codes, built
 * from server JSON by fromJson or filled directly.
 */
package com.qihoo.obfuscate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一种支付方式及快捷支付的配置；金额单位为分
 */
public final class PayConfig {
	public String code;
	public String name;
	public String explain;
	public String buttonText;
	public String userId;
	/** 银行提示，按 HTML 显示 */
	public String tips;
	public String[] bankCodes;
	public String[] denominations;
	public long minAmount;
	public long maxAmount;
	public long defaultAmount;
	public long paidAmount;
	/** 1元兑换的数量 */
	public float rate = 1.0F;

	public PayConfig() {
	}

	public PayConfig(String code, String name, String explain) {
		this.code = code;
		this.name = name;
		this.explain = explain;
	}

	/** 解析服务器 /init 下发的 payTypes 中的一项 */
	public static PayConfig fromJson(JSONObject json) {
		PayConfig config = new PayConfig(json.optString("code"), json.optString("name"), json.optString("explain"));
		// Missing fields fall back to defaults: strings to empty except buttonText, longs to 0 and
		// rate to 1.0. userId and paidAmount are never read from JSON.
		config.buttonText = json.optString("buttonText", "立即支付");
		config.tips = json.optString("tips");
		config.bankCodes = strings(json.optJSONArray("bankCodes"));
		config.denominations = strings(json.optJSONArray("denominations"));
		config.minAmount = json.optLong("minAmount");
		config.maxAmount = json.optLong("maxAmount");
		config.defaultAmount = json.optLong("defaultAmount");
		config.rate = (float) json.optDouble("rate", 1.0);
		return config;
	}

	private static String[] strings(JSONArray array) {
		// An absent array gives null, not an empty array. Each item is read with optString, so a
		// missing item becomes an empty string.
		if (array == null) {
			return null;
		}
		String[] values = new String[array.length()];
		for (int i = 0; i < values.length; i++) {
			values[i] = array.optString(i);
		}
		return values;
	}
}
