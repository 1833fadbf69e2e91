package com.qihoo.obfuscate;

import android.view.View;

/**
 * 固定面值事件监听器
 */
final class FixAmountListener implements PayListener {
	final PayFloatPanel panel;

	FixAmountListener(PayFloatPanel panel) {
		this.panel = panel;
	}

	/**
	 * 向上层反馈事件
	 *
	 * @param id 事件ID
	 * @param v 事件源
	 * @param args 事件参数
	 */
	@Override
	public final void onEvent(int id, View v, Object... args) {
		// Forwards every event unchanged; the event is dropped when the panel has no listener.
		if (panel.listener != null) {
			panel.listener.onEvent(id, v, args);
		}
	}
}
