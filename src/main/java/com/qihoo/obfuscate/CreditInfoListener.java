package com.qihoo.obfuscate;

import android.view.View;

/**
 * 点击事件监听器
 */
final class CreditInfoListener implements PayListener {
	final PayFloatPanel panel;

	CreditInfoListener(PayFloatPanel parent) {
		this.panel = parent;
	}

	/**
	 * 自定义的事件回调
	 *
	 * @param id 事件ID
	 * @param v 事件源
	 * @param args 参数
	 */
	@Override
	public final void onEvent(int id, View v, Object... args) {
		// 表示点击了快捷支付条款
		if ((id == 65286) && (panel.listener != null)) {
			// Only event 65286 is forwarded, and without its args; every other event is ignored.
			panel.listener.onEvent(65286, v);
		}
	}
}
