package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayUnFixContainer;

/**
 * Shows the picked denomination (in fen) in the dropdown text, in yuan.
 */
public final class SelectDenominationRunnable implements Runnable {
	final PayUnFixContainer container;
	final String amount;

	public SelectDenominationRunnable(PayUnFixContainer container, String amount) {
		this.container = container;
		this.amount = amount;
	}

	@Override
	public final void run() {
		PayUnFixContainer.getDenominationText(container).setText(
				ResUtil.getString(ResIds.denomination_tip) + " " + Long.parseLong(amount) / 100L + "元");
	}
}
