package com.qihoo.obfuscate;

import android.view.View;

/**
 * 点击事件的回调接口
 */
public interface ViewClickCallback {
	/**
	 * 点击事件回调
	 *
	 * @param view 当前被点击的view
	 */
	void onViewClick(View view);
}
