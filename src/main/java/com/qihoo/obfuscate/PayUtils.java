/*
 * Reads the game's launch extras and builds the JSON result text returned to the game, either as
 * the "result" extra of an Intent or through the activity's callback interface.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取游戏传入的参数，生成回调给游戏的结果
 */
public final class PayUtils {

	/** 游戏给了金额（"amount"，分）即为固定金额 */
	public static boolean isFixedAmount(Intent intent) {
		// An absent, zero or negative amount means the player types the amount; for example "0"
		// counts as no fixed amount.
		return DensityUtil.parseAmount(intent.getStringExtra("amount")) > 0;
	}

	/** 游戏设置的布尔参数"show_balance_recharge"（缺省false），交给360币余额面板 */
	public static boolean showBalanceRecharge(Intent intent) {
		return intent.getBooleanExtra("show_balance_recharge", false);
	}

	/**
	 * 结果JSON：0成功，-2处理中，-1未支付（用户取消），其他为失败
	 */
	public static String buildCallbackResult(int code) {
		// Any code other than 0, -2 and -1 falls to 支付失败; for example FAILURE reaches the game as
		// code 1 with that message.
		String msg = code == 0 ? "支付成功" : code == -2 ? "支付处理中" : code == -1 ? "用户取消支付" : "支付失败";
		try {
			return new JSONObject().put("error_code", code).put("error_msg", msg).toString();
		} catch (JSONException e) {
			return null;
		}
	}

	public static Intent createResult(int code) {
		return new Intent().putExtra("result", buildCallbackResult(code));
	}

	/**
	 * 支付成功后的绑定手机结果交给游戏："2"已绑定，"0"未绑定
	 */
	public static void sendCallback(Activity activity, Intent intent, String bindState) {
		try {
			// Always reports success (code 0) plus bind_phone; the activity must implement
			// ActivityInitInterface, otherwise the cast throws ClassCastException.
			JSONObject result = new JSONObject(buildCallbackResult(0)).put("bind_phone", bindState);
			((ActivityInitInterface) activity).execCallback(result.toString());
		} catch (JSONException e) {
			LogUtil.reportError();
		}
	}
}
