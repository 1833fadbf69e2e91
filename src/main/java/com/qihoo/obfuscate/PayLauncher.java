package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends payments to the pay server and reads the user's pay data at the start.
 */
public enum PayLauncher {
	INSTANCE;

	/** 启动时取得的支付方式列表，失败时为 null */
	public interface InitCallback {
		void onInit(List<PayConfig> types);
	}

	/**
	 * Quick pay of the float flow. params: [0] card id, [1] channel id, [4] SMS code, [6] amount in fen.
	 */
	public void pay(Activity activity, Intent intent, PayConfig payConfig, String[] params, PayTaskAdapter callback) {
		callback.onStart();
		Map<String, String> form = new HashMap<String, String>();
		form.put("user", intent.getStringExtra("qihoo_user_id"));
		form.put("card", params[0]);
		form.put("channel", params[1]);
		form.put("verify", params[4]);
		form.put("amount", params[6]);
		send("/pay", form, callback);
	}

	/**
	 * Payment of the full pay screen; extra holds the per-type values (may be null). CREDIT_QUICKPAY
	 * sends no bank code: the intent's one is left from another type.
	 */
	public void launch(Activity activity, Intent intent, PayConfig payType, String[] extra, PayLaunchCallback callback) {
		callback.onStart();
		Map<String, String> form = new HashMap<String, String>();
		form.put("user", intent.getStringExtra("qihoo_user_id"));
		form.put("type", payType.code);
		// CREDIT_QUICKPAY carries the amount in extra[6], the others in the intent
		form.put("amount", extra != null && extra.length > 6 ? extra[6] : intent.getStringExtra("pay_amount"));
		form.put("bank_code", "CREDIT_QUICKPAY".equalsIgnoreCase(payType.code) ? null : intent.getStringExtra("bank_code"));
		for (int i = 0; extra != null && i < extra.length; i++) {
			form.put("extra" + i, extra[i]);
		}
		send("/launch", form, callback);
	}

	private void send(String path, Map<String, String> form, final PayTaskAdapter callback) {
		HttpUtil.request(path, form, new HttpUtil.Callback() {
			@Override
			public void onResult(String body) {
				JSONObject json = JsonUtil.parse(body);
				if (json == null) {
					callback.onResult(PayResultCode.FAILURE, "", "网络不通，请稍后重试");
					return;
				}
				PayResultCode code;
				try {
					code = PayResultCode.valueOf(json.optString("result"));
				} catch (IllegalArgumentException e) {
					code = PayResultCode.FAILURE;
				}
				callback.onResult(code, body, json.optString("message"));
			}
		});
	}

	/**
	 * Loads the pay types, saved cards, switches and account of the intent's user.
	 */
	public void init(Activity activity, Intent intent, final InitCallback callback) {
		Map<String, String> query = new HashMap<String, String>();
		query.put("user", intent.getStringExtra("qihoo_user_id"));
		HttpUtil.query("/init", query, new HttpUtil.Callback() {
			@Override
			public void onResult(String body) {
				JSONObject json = JsonUtil.parse(body);
				if (json == null) {
					callback.onInit(null);
					return;
				}
				List<PayChannel> cards = new ArrayList<PayChannel>();
				JSONArray array = json.optJSONArray("cards");
				for (int i = 0; array != null && i < array.length(); i++) {
					cards.add(PayChannel.fromJson(array.optJSONObject(i)));
				}
				ChannelManager.setChannels(cards);
				JSONObject switches = json.optJSONObject("switches");
				if (switches != null) {
					ServiceSwitch.load(switches);
					PayFlag.bindPhoneEnabled = switches.optBoolean("bindPhone");
				}
				PayFlag.accountName = json.optString("account");
				PayFlag.boundPhone = json.optString("boundPhone");
				List<PayConfig> types = new ArrayList<PayConfig>();
				array = json.optJSONArray("payTypes");
				for (int i = 0; array != null && i < array.length(); i++) {
					types.add(PayConfig.fromJson(array.optJSONObject(i)));
				}
				callback.onInit(types);
			}
		});
	}
}
