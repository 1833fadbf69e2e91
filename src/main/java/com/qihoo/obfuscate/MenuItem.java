/*
 * Immutable pair of a key and a title, both set once in the constructor.
 */
package com.qihoo.obfuscate;

/**
 * 弹出菜单的一项：key 用于区分点击的是哪一项，title 为显示的文字
 */
public final class MenuItem {
	public final String key;
	public final String title;

	public MenuItem(String key, String title) {
		this.key = key;
		this.title = title;
	}
}
