/*
 * Callback that asks the transaction records list to reload.
 */
package com.qihoo.obfuscate;

/**
 * 交易明细的刷新回调
 */
public interface RecordListener {
	void onRefresh();
}
