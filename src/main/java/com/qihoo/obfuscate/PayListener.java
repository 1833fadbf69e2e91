package com.qihoo.obfuscate;

import android.view.View;

/**
 * 面板与控件的事件监听
 */
public interface PayListener {
	/**
	 * @param id 事件编号
	 * @param v 触发事件的视图，可为null
	 * @param args 附加参数
	 */
	void onEvent(int id, View v, Object... args);
}
