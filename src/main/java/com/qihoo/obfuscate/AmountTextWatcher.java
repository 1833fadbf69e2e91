/*
 * After each edit of the amount field, reads the text as whole yuan, turns it into fen, redraws
 * the container's header tips with its pay type, product name and rate, and then removes the
 * container's overlay.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextWatcher;

import com.garvotor.outsdk.pay.view.PayUnFixContainer;

/**
 * Typed amount (whole yuan): refreshes the header's exchange tips and removes the error tip.
 */
public final class AmountTextWatcher implements TextWatcher {
	final PayUnFixContainer container;

	public AmountTextWatcher(PayUnFixContainer container) {
		this.container = container;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// parseAmount gives 0 for empty or non-numeric text, so "50" gives 5000 fen and "abc" 0.
		long amountFen = DensityUtil.parseAmount(s.toString()) * 100L;
		PayUnFixContainer.getHeader(container).setExchangeTips(container.payType, amountFen,
				container.getProductName(), container.getRate());
		container.removeOverlay();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
