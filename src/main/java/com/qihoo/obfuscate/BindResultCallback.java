/*
 * Handles the phone-binding panel's result for PayResultPanel. Only when the "result" JSON parses
 * and has errno 0 does it record a statistic chosen by "bind_type" and send event 65285 to the
 * panel's listener.
 */
package com.qihoo.obfuscate;

import java.util.Map;

import org.json.JSONObject;

final class BindResultCallback implements BindCallback {
	/**
	 * 支付结果面板
	 */
	final PayResultPanel resultPanel;

	BindResultCallback(PayResultPanel parent) {
		this.resultPanel = parent;
	}

	/**
	 * 获取绑定结果的接口
	 *
	 * @param results 绑定结果
	 */
	@Override
	public final void onBindResult(Map results) {
		if (results != null) {
			// 解析结果
			JSONObject jsonObject = JsonUtil.parse((String) results.get("result"));
			if (jsonObject != null) {
				// A missing errno reads as -1, so it counts as a failure and nothing happens.
				int errno = jsonObject.optInt("errno", -1);
				// 得到bind_type
				String bindType = (String) results.get("bind_type");
				if (errno == 0) {
					// 根据绑定类型提交不同的统计
					if ("0".equals(bindType)) {
						StatManager.getInstance(resultPanel.activity).addEvent("62", "1");
					} else {
						StatManager.getInstance(resultPanel.activity).addEvent("64", "1");
					}
					if (resultPanel.listener != null) {
						resultPanel.listener.onEvent(65285, null);
					}
				}
			}
		}
	}
}
