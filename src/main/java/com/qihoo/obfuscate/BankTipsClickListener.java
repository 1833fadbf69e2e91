package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * The bank tips link opens the recharge explanation of the pay type.
 */
public final class BankTipsClickListener implements View.OnClickListener {
	final APayContainer container;

	public BankTipsClickListener(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onClick(View v) {
		APayContainer.showRechargeExplain(container);
	}
}
