package com.qihoo.obfuscate;

/**
 * Told which pay type the list selected.
 */
public interface PayTypeChangeCallback {
	void onPayTypeChanged(PayConfig payType);
}
