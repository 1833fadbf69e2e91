package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayCreditBindingInfo;
import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * The new card form is hidden while the saved card is chosen and shown otherwise.
 */
public final class CreditBindingListener implements PayListener {
	final APayContainer container;

	public CreditBindingListener(APayContainer container) {
		this.container = container;
	}

	@Override
	public void onEvent(int id, View v, Object... args) {
		container.removeOverlay();
		boolean useBound = ((PayCreditBindingInfo) v).isUseBoundCard();
		APayContainer.getCreditCardInputor(container).setVisibility(useBound ? View.GONE : View.VISIBLE);
	}
}
