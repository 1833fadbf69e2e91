/*
 * Parses the bind reply stored under "result" and hides the success view's bind panel only when it
 * parses with errno 0; any other reply leaves the panel shown.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PaySuccessView;

import org.json.JSONObject;

import java.util.Map;

/**
 * 支付成功界面的绑定结果：绑定成功（errno 0）后隐藏绑定面板
 */
public final class BindPhoneListener implements BindCallback {
	private final PaySuccessView paySuccessView;

	public BindPhoneListener(PaySuccessView view) {
		this.paySuccessView = view;
	}

	@Override
	public final void onBindResult(Map results) {
		JSONObject json = JsonUtil.parse((String) results.get("result"));
		if (json != null && json.optInt("errno", -1) == 0) {
			paySuccessView.hideBindPhoneView();
		}
	}
}
