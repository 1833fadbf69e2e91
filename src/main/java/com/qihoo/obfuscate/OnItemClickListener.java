package com.qihoo.obfuscate;

/**
 * 弹出菜单项的点击回调
 */
public interface OnItemClickListener {
	/**
	 * @param item 被点击的菜单项
	 */
	void onItemClick(MenuItem item);
}
