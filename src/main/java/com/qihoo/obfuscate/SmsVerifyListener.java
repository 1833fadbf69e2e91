package com.qihoo.obfuscate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Handles the SMS verify box: code input, the pay click and the send request.
 */
final class SmsVerifyListener implements PayListener {
	final PayFloatPanel	panel;

	SmsVerifyListener(PayFloatPanel panel) {
		this.panel = panel;
	}

	/**
	 * 本控件的监听器
	 *
	 * @param id 触发事件的源ID
	 * @param v 触发在哪个组件上
	 * @param args 附加参数
	 */
	@Override
	public final void onEvent(int id, View v, Object... args) {
		// Pay is enabled only once the typed code has at least 6 characters.
		if (id == 65287) {
			// 校验输入的短信验证码
			String text = ((EditText) v).getText().toString();
			// 判断输入是否满足长度6位
			if (TextUtils.isEmpty(text) || (text.length() < 6)) {
				panel.payButton.setEnabled(false);
			} else {
				panel.payButton.setEnabled(true);
			}
		} else if (id == 65291) {
			if (panel.listener != null) {
				panel.listener.onEvent(id, panel.smsVerifyBox);
			}
		} else if (id == 65288) {
			// 请求发送短信校验码
			Activity activity = panel.activity;
			// Sends the user id, card id and amount in fen; the reply goes to SmsCodeCallback.
			new SmsTask(activity, new SmsCodeCallback(this)).execute(new String[] {
					panel.getUserId(),
					panel.selectedChannel.cardId,
					String.valueOf(panel.getAmountFen()) });
		}
	}
}
