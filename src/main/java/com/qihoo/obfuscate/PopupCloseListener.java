/*
 * Single-method callback that a popup menu calls once it has closed.
 */
package com.qihoo.obfuscate;

/**
 * 弹出菜单关闭时的回调
 */
public interface PopupCloseListener {
	void onClose();
}
