package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;

/**
 * 承载支付界面的Activity实现此接口，把结果交给游戏
 */
public interface ActivityInitInterface {
	/** 结果Intent，extra "result" 为结果JSON */
	void execCallback(Intent result);

	/** 结果JSON */
	void execCallback(String result);
}
