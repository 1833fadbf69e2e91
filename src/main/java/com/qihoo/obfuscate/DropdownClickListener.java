/*
 * Click listener that, on any click, passes the container it was built with to PayUnFixContainer's
 * static selector-dialog method.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayUnFixContainer;

/**
 * The denomination dropdown opens the selector dialog.
 */
public final class DropdownClickListener implements View.OnClickListener {
	final PayUnFixContainer container;

	public DropdownClickListener(PayUnFixContainer container) {
		this.container = container;
	}

	@Override
	public final void onClick(View v) {
		PayUnFixContainer.showSelectorDialog(container);
	}
}
