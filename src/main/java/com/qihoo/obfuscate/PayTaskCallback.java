/*
 * Receives the progress and outcome of the charge that PayFlowController starts on event 65291.
 * onStart shows a loading dialog, and onResult dismisses it, records lastResult and then chooses
 * the next screen. A local error or an SMS or other-payment answer reopens the pay panel, success
 * or ongoing shows a success result, and every other code shows a failure.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.View;

final class PayTaskCallback extends PayTaskAdapter {
	/**
	 * 会话中的支付controller
	 */
	final PayFlowController controller;

	PayTaskCallback(PayFlowController controller) {
		this.controller = controller;
	}

	/**
	 * 支付过程中的回调，如果耗时将显示为进度条
	 */
	@Override
	public final void onStart() {
		// 启动
		LoadingDialog.INSTANCE.show(controller.activity, ResUtil
				.getString(ResIds.pay_on_going));
	}

	/**
	 * 支付提交后的反馈
	 *
	 * @param resultCode 支付反馈的错误码
	 * @param resultJson json数据返回
	 * @param msg 反馈的提示语
	 */
	@Override
	public final void onResult(PayResultCode resultCode, String resultJson, String msg) {
		// 停止掉支付进度条
		LoadingDialog.INSTANCE.dismiss();
		// lastResult is set before any panel is shown, so a later 65285 reports it.
		// 设置支付结果
		if (resultCode == PayResultCode.SUCCESS) {
			controller.lastResult = 0;
		} else if (resultCode == PayResultCode.ONGOING) {
			controller.lastResult = -2;
		} else {
			controller.lastResult = 1;
		}
		// 本地错误，再次展现支付面板
		if (PayResultCode.LOCERROR == resultCode) {
			controller.showPayPanel();
			// 需要短信验证得反馈
		} else if (PayResultCode.VERIFY_NEEDED == resultCode) {
			// The pay panel exists once showPayPanel returns, so its SMS box can be revealed with
			// msg as the tips.
			controller.showPayPanel();
			controller.amountPanel.showVerifyTips(msg);
			controller.amountPanel.showToast(msg);
		} else if ((PayResultCode.VERIFY_DEATH == resultCode)
				|| (PayResultCode.VERIFY_INCORRECT == resultCode)) {
			controller.showPayPanel();
			// An expired code re-enables sending; an incorrect code leaves sending as it was.
			if (PayResultCode.VERIFY_DEATH == resultCode) {
				controller.amountPanel.setSmsEnabled(true);
			}
			controller.amountPanel.showVerifyTips(msg);
			// 需要改用其他支付方式
		} else if (PayResultCode.PAY_OTHER_WAY == resultCode) {
			controller.showPayPanel();
			controller.amountPanel.showVerifyTips(msg);
			controller.amountPanel.setSmsEnabled(false);
			controller.amountPanel.switchToOtherPay();
		} else if ((PayResultCode.SUCCESS == resultCode)
				|| (PayResultCode.ONGOING == resultCode)) {
			// bindResult serves as both the flag and the showResult case: it is 2 when binding is
			// enabled and no phone is bound, otherwise 0, which also hides the footer.
			int bindResult = 0;
			// 判断是否需要绑定短信号码
			if (PayFlag.bindPhoneEnabled
					&& TextUtils.isEmpty(PayFlag.boundPhone)) {
				bindResult = 2;
			}
			// 显示结果
			controller.showResultPanel();
			// 无需绑定时隐藏底部视图
			if (bindResult == 0) {
				if (controller.resultPanel.footerView != null) {
					controller.resultPanel.footerView.setVisibility(View.GONE);
				}
			}
			// paidAmount is in whole yuan, so 50 gives "成功支付 50 元，Enjoy~".
			controller.resultPanel.showResult(bindResult, "支付成功",
					"成功支付 " + controller.paidAmount + " 元，Enjoy~");
			if (bindResult == 0) {
				// 延迟2秒关闭
				// Without binding, the result panel closes itself after 2000 ms.
				controller.resultPanel.rootView.postDelayed(new AutoCloseTask(controller.resultPanel), 2000L);
			}
			StatManager.getInstance(controller.activity).addEvent("31", "2");
		} else {
			// 显示结果
			controller.showResultPanel();
			// A null or empty msg is replaced by a default failure text.
			if (TextUtils.isEmpty(msg)) {
				msg = "支付失败，请重试！";
			}
			controller.resultPanel.showResult(1, "支付失败", msg);
		}
	}
}
