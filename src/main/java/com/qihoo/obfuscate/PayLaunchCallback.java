package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.APayContainer;

import org.json.JSONObject;

/**
 * Hands the answer of PayLauncher.launch to the pay screen.
 */
public final class PayLaunchCallback extends PayTaskAdapter {
	final APayContainer container;

	public PayLaunchCallback(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onStart() {
		LoadingDialog.INSTANCE.show(container.activity, ResUtil.getString(ResIds.pay_on_going));
	}

	@Override
	public final void onResult(PayResultCode resultCode, String resultJson, String msg) {
		LoadingDialog.INSTANCE.dismiss();
		// the order number, when the answer holds one, is what the success screen shows
		JSONObject json = JsonUtil.parse(resultJson);
		String order = json == null ? "" : json.optString("order");
		container.handlePayResponse(resultCode, order.length() > 0 ? order : resultJson, msg);
	}
}
