package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * "支付" of the SMS verify dialog: pays with the entered code.
 */
public final class VerifyConfirmListener implements View.OnClickListener {
	final APayContainer container;

	public VerifyConfirmListener(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onClick(View v) {
		APayContainer.doPay(container);
	}
}
