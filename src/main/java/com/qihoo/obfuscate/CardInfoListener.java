package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * Input listener of the card forms (prepaid and new credit card): an edit takes the error tip away.
 */
public class CardInfoListener implements PayListener {
	final APayContainer container;

	public CardInfoListener(APayContainer container) {
		this.container = container;
	}

	@Override
	public void onEvent(int id, View v, Object... args) {
		if (id == 65287) {
			container.removeOverlay();
		}
	}
}
