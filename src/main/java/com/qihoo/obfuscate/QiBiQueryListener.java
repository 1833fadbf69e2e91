package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayQiBiBalanceView;
import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * A received 360币 balance enables the pay button; a failed query leaves it as it is.
 */
public final class QiBiQueryListener implements PayListener {
	final APayContainer container;

	public QiBiQueryListener(APayContainer container) {
		this.container = container;
	}

	@Override
	public void onEvent(int id, View v, Object... args) {
		if (((PayQiBiBalanceView) v).hasBalance()) {
			container.payButton.setEnabled(true);
		}
	}
}
