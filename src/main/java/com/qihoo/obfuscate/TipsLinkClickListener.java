package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * The tips link ("查看全部") opens the supported banks dialog.
 */
public final class TipsLinkClickListener implements View.OnClickListener {
	final APayContainer container;

	public TipsLinkClickListener(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onClick(View v) {
		APayContainer.showBankSupportDialog(container);
	}
}
