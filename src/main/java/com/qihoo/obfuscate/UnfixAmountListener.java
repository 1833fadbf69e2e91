/*
 * Handles events from the editable amount view. 65287 validates the typed input, 65290 refreshes
 * the exchange tips from the product name and rate, and other events go upward with the amount
 * view as their source.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * 不固定金额事件监听器
 */
final class UnfixAmountListener implements PayListener {
	final PayFloatPanel panel;

	UnfixAmountListener(PayFloatPanel panel) {
		this.panel = panel;
	}

	/**
	 * 事件回调
	 *
	 * @param id 事件ID
	 * @param v 事件源
	 * @param args 参数
	 */
	@Override
	public final void onEvent(int id, View v, Object... args) {
		if (id == 65287) {
			// 校验金额是否在范围内
			String amountText = ((EditText) v).getText().toString();
			// Input is whole yuan but compared in fen: with a max of 100000, "1000" gives 100000
			// and enables the button, while "1001" disables it. Non-digit text makes Long.valueOf
			// throw NumberFormatException.
			if (TextUtils.isEmpty(amountText)) {
				panel.payButton.setEnabled(false);
			} else {
				// 得到用户输入的金额
				long amount = Long.valueOf(amountText) * 100;
				// 判断用户输入的是否不满足业务规则，如果不在范围内，设置支付按钮不能点击
				if ((amount > panel.payConfig.maxAmount)
						|| (amount < panel.payConfig.minAmount)) {
					panel.payButton.setEnabled(false);
				} else {
					panel.payButton.setEnabled(true);
				}
			}
		} else if (id == 65290) {
			panel.unfixAmountView.setExchangeTips(panel.payConfig,
					panel.getProductName(), panel.getRate());
		} else if (panel.listener != null) {
			panel.listener.onEvent(id, panel.unfixAmountView, args);
		}
	}
}
