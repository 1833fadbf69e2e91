/*
 * Sends event 65291 to the panel's listener on each click, always passing the panel's payButton as
 * the source view; nothing happens without a listener.
 */
package com.qihoo.obfuscate;

import android.view.View;

/**
 * 支付监听器
 */
final class PayButtonClickListener implements View.OnClickListener {
	private final PayFloatPanel panel;

	PayButtonClickListener(PayFloatPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		if (panel.listener != null) {
			panel.listener.onEvent(65291, panel.payButton);
		}
	}
}
