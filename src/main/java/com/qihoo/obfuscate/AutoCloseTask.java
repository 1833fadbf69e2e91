/*
 * When run, sends 65285 without a source view to the panel's current listener, if there is one.
 */
package com.qihoo.obfuscate;

/**
 * 延迟关闭结果面板：向面板的监听器发送 65285
 */
final class AutoCloseTask implements Runnable {
	private final PayBaseView panel;

	AutoCloseTask(PayBaseView panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		if (panel.listener != null) {
			panel.listener.onEvent(65285, null);
		}
	}
}
