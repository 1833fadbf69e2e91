package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * "确定" of the pay failure dialog, which dismisses itself: the user may pay again.
 */
public final class ErrorDialogOkListener implements View.OnClickListener {
	final APayContainer container;

	public ErrorDialogOkListener(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onClick(View v) {
		container.payButton.setEnabled(true);
	}
}
