package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * Input listener of the new credit card form; works as CardInfoListener.
 */
public final class CardInputListener extends CardInfoListener {
	public CardInputListener(APayContainer container) {
		super(container);
	}
}
