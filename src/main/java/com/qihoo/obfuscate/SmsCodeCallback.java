/*
 * Handles the answer to the SMS code request that SmsVerifyListener sends for the pay panel, and
 * updates the panel's verify box. A non-zero status or null data shows an error and allows
 * resending. Code 0 starts the countdown, 20 switches to other payment, 22 and 23 block resending,
 * and any other code shows its message and allows resending.
 */
package com.qihoo.obfuscate;

final class SmsCodeCallback implements SmsCallback {
	final SmsVerifyListener verifyListener;

	SmsCodeCallback(SmsVerifyListener verifyListener) {
		this.verifyListener = verifyListener;
	}

	@Override
	public final void onResult(int status, String statusText, Object jsonData) {
		// The cast runs before status is checked, so jsonData must be an SmsResult or null in
		// every case.
		SmsResult result = (SmsResult) jsonData;
		if (status == 0) {
			if (result == null) {
				verifyListener.panel.smsVerifyBox.setVerifyTips("校验码发送失败，请稍后重试", 0xFFFF5D4A);
				verifyListener.panel.smsVerifyBox.setSendEnabled(true);
			} else {
				// 0表示成功发送短信校验码
				int code = result.code;
				String message = result.message;
				if (code == 0) {
					// 发送成功
					verifyListener.panel.smsVerifyBox.setVerifyTips(message);
					verifyListener.panel.smsVerifyBox.setInterval(SmsResult.getInterval());
					verifyListener.panel.smsVerifyBox.startCountdown();
				} else if (code == 20) {
					// 20表示需要改用其他支付方式
					// Code 20 appends a hint and switches the pay button to other payment methods.
					message += "，请使用其他支付方式";
					verifyListener.panel.smsVerifyBox.setVerifyTips(message);
					verifyListener.panel.switchToOtherPay();
				} else if ((code == 22) || (code == 23)) {
					verifyListener.panel.smsVerifyBox.setVerifyTips(message, 0xFFFF5D4A);
					verifyListener.panel.smsVerifyBox.setSendEnabled(false);
				} else {
					// 失败
					verifyListener.panel.smsVerifyBox.setVerifyTips(message, 0xFFFF5D4A);
					verifyListener.panel.smsVerifyBox.setSendEnabled(true);
				}
			}
		} else {
			verifyListener.panel.smsVerifyBox.setVerifyTips("网络不通，请稍后重试", 0xFFFF5D4A);
			verifyListener.panel.smsVerifyBox.setSendEnabled(true);
		}
	}
}
