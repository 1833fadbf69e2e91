/*
 * Plain holder of a saved bank card, filled from one JSON object by fromJson.
 */
package com.qihoo.obfuscate;

import org.json.JSONObject;

/**
 * 用户保存的银行卡
 */
public final class PayChannel {
	public String cardId;
	public String channelId;
	public String bindId;
	public String bankCode;
	public String bankName;
	/** 卡号（服务器给出的显示用卡号） */
	public String cardNo;
	/** 1表示需要短信校验 */
	public int verifyType;
	private boolean defaultCard;

	/** 是否默认卡 */
	public boolean isDefault() {
		return defaultCard;
	}

	/** 解析服务器 /init 下发的 cards 中的一项 */
	public static PayChannel fromJson(JSONObject json) {
		// Missing fields do not throw. optString gives an empty string, optInt gives 0 and
		// optBoolean gives false, so a card without isDefault is not the default.
		PayChannel channel = new PayChannel();
		channel.cardId = json.optString("cardId");
		channel.channelId = json.optString("channelId");
		channel.bindId = json.optString("bindId");
		channel.bankCode = json.optString("bankCode");
		channel.bankName = json.optString("bankName");
		channel.cardNo = json.optString("cardNo");
		channel.verifyType = json.optInt("verifyType");
		channel.defaultCard = json.optBoolean("isDefault");
		return channel;
	}
}
