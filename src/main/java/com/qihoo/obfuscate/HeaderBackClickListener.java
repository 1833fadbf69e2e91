/*
 * Forwards a click to the back callback stored in the given PayHeaderView, and does nothing when
 * that callback is null.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayHeaderView;

public final class HeaderBackClickListener implements View.OnClickListener {
	final PayHeaderView headerView;

	public HeaderBackClickListener(PayHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onClick(View v) {
		if (PayHeaderView.getBackCallback(headerView) != null) {
			PayHeaderView.getBackCallback(headerView).onViewClick(v);
		}
	}
}
