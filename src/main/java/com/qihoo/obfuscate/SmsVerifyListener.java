package com.qihoo.obfuscate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garvotor.outsdk.pay.component.PayCreditCardInputor;
import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;
import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * Handles the SMS verify box: code input, the pay click and the send request.
 */
public final class SmsVerifyListener implements PayListener, SmsCallback {
	final PayFloatPanel	panel;
	APayContainer		container;
	PayDialog			dialog;

	SmsVerifyListener(PayFloatPanel panel) {
		this.panel = panel;
	}

	/** The full pay screen's verify dialog: the code enables the dialog's pay button, send asks for the saved card when it is the chosen one, else the typed card number. */
	public SmsVerifyListener(APayContainer container, PayDialog dialog) {
		this(null);
		this.container = container;
		this.dialog = dialog;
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
		if (container != null) {
			if (id == 65287) {
				dialog.setPositiveEnabled(((EditText) v).length() >= 6);
			} else if (id == 65288) {
				PayChannel card = APayContainer.getCreditBindingInfo(container).isUseBoundCard() ? APayContainer.getSavedCard(container) : null;
				new SmsTask(container.activity, this).execute(container.getQihooUserId(), card != null ? card.cardId
						: APayContainer.getCreditCardInputor(container).getValue(PayCreditCardInputor.KEY_CARD_NO),
						String.valueOf(container.getAmount()));
			}
			return;
		}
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
			new SmsTask(activity, new SmsCodeCallback(this)).execute(
					panel.getUserId(),
					panel.selectedChannel.cardId,
					String.valueOf(panel.getAmountFen()));
		}
	}

	/** The dialog form's SMS answer, as SmsCodeCallback for the panel: code 0 shows the tips and counts down; otherwise red tips, and 22/23 keep sending off. */
	@Override
	public void onResult(int status, String statusText, Object data) {
		PaySMSVerifyBox box = APayContainer.getSmsVerifyBox(container);
		SmsResult result = status == 0 ? (SmsResult) data : null;
		if (result != null && result.code == 0) {
			box.setVerifyTips(result.message);
			box.setInterval(SmsResult.getInterval());
			box.startCountdown();
		} else {
			box.setVerifyTips(status != 0 ? "网络不通，请稍后重试" : result == null ? "校验码发送失败，请稍后重试" : result.message, 0xFFFF5D4A);
			box.setSendEnabled(result == null || (result.code != 22 && result.code != 23));
		}
	}
}
