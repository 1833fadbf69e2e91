/*
 * Click handler for a pay type row that hands the clicked view, with its owning PayTypeView, to
 * PayTypeView.selectViewOf to select it.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayTypeView;

/**
 * A pay type row click selects that row.
 */
public final class PayTypeClickListener implements View.OnClickListener {
	final PayTypeView payTypeView;

	public PayTypeClickListener(PayTypeView payTypeView) {
		this.payTypeView = payTypeView;
	}

	@Override
	public final void onClick(View v) {
		PayTypeView.selectViewOf(payTypeView, v);
	}
}
