/*
 * Coordinates one payment session on an Activity. The pay panel and the result panel are created
 * lazily, reused afterwards, and both report their events to this controller. Event 65291 starts
 * the charge through PayLauncher with a PayTaskCallback, which later stores lastResult and reopens
 * one of the panels. 65285 reports lastResult to the host activity and finishes it, 65286 is
 * offered to the panels before the outer listener, and 65294 sends a callback marked "2" or "0".
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;

/**
 * 支付流程控制，屏蔽各种细节，控制各个面板的展现，同时截取各个回调，然后适配成外部监听器
 *
 */
public final class PayFlowController implements PayListener {
	public int						payType;

	/**
	 * Holds -1 until PayTaskCallback stores a result: 0 for success, -2 for ongoing, 1 for
	 * anything else.
	 */
	int					lastResult;
	PayResultPanel					resultPanel;

	public PayFloatPanel		amountPanel;
	/** 支付开发上层的回调 */
	protected PayListener	listener;

	/** 宽度，供两个面板使用--支付--结果 */
	private int				dialogWidth;
	private PayConfig		payConfig;
	private Intent			intent;
	private Handler			handler;
	Activity		activity;
	/**
	 * Whole yuan, set on each pay click and shown in the success message.
	 */
	long						paidAmount;

	/**
	 * 构造函数
	 *
	 * @param activity 界面上下文
	 * @param intent 界面传来的配置数据
	 * @param cfg 支付配置数据
	 */
	public PayFlowController(Activity activity, Intent intent, PayConfig cfg) {
		this.intent = intent;
		this.activity = activity;
		this.dialogWidth = DensityUtil.dip2px(this.activity, 320.0F);
		this.lastResult = -1;
		this.payConfig = cfg;
	}

	/**
	 * 展现支付面板
	 */
	public final void showPayPanel() {
		// Creation, listener wiring and the first SMS prompt happen only once; later calls just
		// show the existing panel again, with its entered amount and state kept.
		if (amountPanel == null) {
			// 创建支付界面并初始化数据
			amountPanel = new PayFloatPanel(activity, intent, payConfig);
			amountPanel.init();
			// 设置标题可显示
			amountPanel.setTitleHidden(false);
			// 初始化之后，需要更新顶栏样式
			amountPanel.updateHeader();
			amountPanel.setListener(this);
			// 需要显示短信验证，并显示文案
			if (amountPanel.needsSmsVerify()) {
				// The threshold is in fen and shown in yuan, so 10000 becomes "支付金额超过100元".
				amountPanel.showToast("支付金额超过" + (ServiceSwitch.getSmsVerifyThreshold() / 100) + "元，请输入短信校验码");
				amountPanel.showVerifyTips("");
			}
		}
		// 按给定宽度显示
		amountPanel.show(dialogWidth);
	}

	@Override
	public final void onEvent(int eventId, View clicker, Object... params) {
		switch (eventId) {
			case 65291: {
				// 支付点击事件
				InputMethodManager inputMethodManager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏输入法面板
				inputMethodManager.hideSoftInputFromWindow(
						clicker.getWindowToken(), 0);
				// The charge starts only when the pay panel does not consume the event.
				if (!amountPanel.consumeEvent(eventId)) {
					// 点击支付，表示进入计费请求
					StatManager.getInstance(activity).addEvent("21", "2");
					// Integer division drops the fen, so 5050 fen is stored as 50 yuan.
					paidAmount = (amountPanel.getAmountFen() / 100);
					PayLauncher.INSTANCE.pay(activity,
							intent, payConfig, amountPanel.getPayParams(),
							new PayTaskCallback(this));
				}
				break;
			}
			case 65286: {
				// 面板未处理时交给上层
				if ((this.amountPanel != null)
						&& this.amountPanel.consumeEvent(eventId)) {
					break;
				}

				if ((this.resultPanel != null)
						&& this.resultPanel.consumeEvent(eventId)) {
					break;
				}

				if (this.listener != null) {
					this.listener.onEvent(eventId, null, amountPanel.getAmount());
					StatManager.getInstance(activity).addEvent("40", "2");
				}
				break;
			}
			case 65285: {
				// Statistic "67" is recorded only outside test mode and only for success or
				// ongoing. The cast that follows requires the activity to implement
				// ActivityInitInterface; the activity is finished after statistics are flushed for
				// the intent's user id.
				if (!PayFlag.isTestMode() && (this.lastResult == 0 || this.lastResult == -2)) {
					StatManager.getInstance(activity).addEvent("67", "1");
				}
				((ActivityInitInterface) activity).execCallback(PayUtils.buildCallbackResult(this.lastResult));
				StatManager.getInstance(activity).flush(
						this.intent
								.getStringExtra("qihoo_user_id"));
				activity.finish();
				break;
			}
			case 65294: {
				boolean isBind = false;
				// isBind is true only when the first extra is a Boolean true; anything else sends
				// "0".
				if ((params != null) && (params.length > 0)) {
					Object arg = params[0];
					if ((arg instanceof Boolean)) {
						isBind = (Boolean) arg;
					}
				}
				PayUtils.sendCallback(activity, intent, isBind ? "2" : "0");
				break;
			}
			default: {
				break;
			}
		}
	}

	public final void setListener(PayListener listener) {
		this.listener = listener;
	}

	/**
	 * 展现结果面板
	 */
	final void showResultPanel() {
		// The result panel is built only once, with its back and close buttons and its title
		// hidden.
		if (resultPanel == null) {
			// 创建支付面板并初始化数据
			resultPanel = new PayResultPanel(activity, intent);
			resultPanel.init();
			if (resultPanel.backButton != null) {
				resultPanel.backButton.setVisibility(View.GONE);
			}
			if (resultPanel.closeButton != null) {
				resultPanel.closeButton.setVisibility(View.GONE);
			}
			// 标题不可显示
			resultPanel.setTitleHidden(true);
			resultPanel.updateHeader();
			resultPanel.setListener(this);
		}
		// 按给定宽度显示
		resultPanel.show(dialogWidth);
	}
}
