/*
 * switchToOtherPay installs this as the pay button's handler, so a click sends event 65286, with
 * no source view, to the panel's listener.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class OtherPayClickListener implements View.OnClickListener {
	final PayFloatPanel panel;

	OtherPayClickListener(PayFloatPanel parent) {
		this.panel = parent;
	}

	@Override
	public final void onClick(View v) {
		if (panel.listener != null) {
			panel.listener.onEvent(65286, null);
		}
	}
}
