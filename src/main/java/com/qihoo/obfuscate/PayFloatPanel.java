/*
 * Builds the payment panel as a vertical stack: an amount row, card info, an SMS verify box hidden
 * at first, a pay button and a version label. The constructor chooses between a fixed amount taken
 * from the intent and an editable amount, and picks the default channel; createContentView then
 * creates the rows, so the view fields stay null until it has run. Each row reports through a
 * small listener class that forwards to the panel's listener. PayFlowController registers itself
 * as that listener and calls the public methods to change the rows after a pay attempt and to read
 * the amount and request parameters.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PayFloatCreditInfo;
import com.garvotor.outsdk.pay.component.PayFloatFixAmount;
import com.garvotor.outsdk.pay.component.PayFloatUnfixAmount;
import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

import java.util.ArrayList;

/**
 * 支付面板
 */
public final class PayFloatPanel extends PayBaseView {

	/**
	 * 是否固定金额
	 */
	private boolean				fixedAmount;

	/**
	 * 固定金额面板
	 */
	private PayFloatFixAmount	fixAmountView;

	/**
	 * 不固定金额面板
	 */
	PayFloatUnfixAmount			unfixAmountView;

	/**
	 * 信用卡信息协议显示面板
	 */
	private PayFloatCreditInfo	creditInfoView;

	/**
	 * 短信验证提示面板
	 */
	PaySMSVerifyBox				smsVerifyBox;

	/**
	 * 支付按钮
	 */
	Button						payButton;

	/**
	 * 配置管理
	 */
	PayConfig					payConfig;

	/**
	 * 所选支付渠道
	 */
	PayChannel					selectedChannel;

	/**
	 * Only the values createContentView needs are set here. fixedAmount decides which of
	 * fixAmountView and unfixAmountView gets created; the other one stays null.
	 */
	public PayFloatPanel(Activity activity, Intent dataIntent,
			PayConfig payConfig) {
		super(activity, dataIntent);
		// 判断是否固定面值
		fixedAmount = PayUtils.isFixedAmount(dataIntent);
		this.payConfig = payConfig;
		// 设置默认支付渠道
		ArrayList<PayChannel> channels = ChannelManager.getChannels();
		// The first channel flagged as default wins; if none is flagged, selectedChannel stays
		// null, while getPayParams, the SMS request and needsSmsVerify in editable mode all read
		// its fields, so they need a default channel.
		selectedChannel = null;
		for (PayChannel channel : channels) {
			if (channel.isDefault()) {
				selectedChannel = channel;
				break;
			}
		}
	}

	/**
	 * 根据给定的高度，创建一个宽度适配父容器的布局
	 *
	 * @param heightPx 布局高度
	 * @return 返回一个LayoutParams
	 */
	private static LinearLayout.LayoutParams createLayoutParams(int heightPx) {
		// Every row spans the parent width; callers pass WRAP_CONTENT or a pixel height.
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPx);
	}

	/**
	 * 显示短信验证
	 *
	 * @param tips 校验提示
	 */
	public final void showVerifyTips(String tips) {
		// The button stays disabled until SmsVerifyListener sees at least six characters in the
		// code box; any previously typed code is cleared on every call.
		payButton.setEnabled(false);
		smsVerifyBox.setVerify("");
		// 如果短信验证区域尚未显示，禁用金额输入并显示验证区域
		if (!smsVerifyBox.isVerifyShown()) {
			// Only when the box is not yet shown are the amount editor locked and the box
			// revealed; later calls just clear the code and replace the tips.
			if (unfixAmountView != null) {
				unfixAmountView.setEditorEnable(false);
			}
			smsVerifyBox.showVerify();
		}
		smsVerifyBox.setVerifyTips(tips, 0xFFFF5D4A);
	}

	@Override
	protected final View createContentView() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 统一设置间隔
		int spacing = DensityUtil.dip2px(activity, 12.0F);
		// 固定金额
		LinearLayout.LayoutParams params = createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = spacing;
		// Fixed mode shows the intent's amount and forwards every event upward through
		// FixAmountListener; editable mode uses UnfixAmountListener, which checks the input and
		// the tips itself.
		if (fixedAmount) {
			fixAmountView = new PayFloatFixAmount(activity);
			fixAmountView.setLayoutParams(params);
			// 更新样式
			fixAmountView.applyStyle();
			// 设置固定金额数值
			fixAmountView.setAmount(getAmountFen());
			// 设置监听
			fixAmountView.setListener(new FixAmountListener(this));

			layout.addView(fixAmountView);
		} else {
			unfixAmountView = new PayFloatUnfixAmount(activity, payConfig);
			unfixAmountView.setLayoutParams(params);
			unfixAmountView.setListener(new UnfixAmountListener(this));

			layout.addView(unfixAmountView);
		}
		// 信用卡签约信息
		params = createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = spacing;
		creditInfoView = new PayFloatCreditInfo(activity);
		// 更新样式
		creditInfoView.applyStyle();
		// 设置银行卡填充数据
		creditInfoView.setBankInfo(selectedChannel);
		creditInfoView.setLayoutParams(params);

		creditInfoView.setListener(new CreditInfoListener(this));
		layout.addView(creditInfoView);
		// 短信验证
		params = createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = spacing;
		smsVerifyBox = new PaySMSVerifyBox(activity);
		smsVerifyBox.setScreenMode(65281);
		smsVerifyBox.setLayoutParams(params);
		// 目前默认是隐藏的
		smsVerifyBox.setVisibility(View.GONE);
		smsVerifyBox.setListener(new SmsVerifyListener(this));
		layout.addView(smsVerifyBox);
		// 支付按钮
		params = createLayoutParams(DensityUtil.dip2px(activity, 40.0F));
		params.topMargin = spacing;
		params.bottomMargin = spacing / 2;
		payButton = new Button(activity);
		payButton.setText("立即支付");
		// The first matching state set picks the color: enabled buttons use the first color, and
		// the negated attribute matches disabled buttons, which use the second.
		payButton.setTextColor(new ColorStateList(new int[][] {
				{ android.R.attr.state_enabled },
				{ -android.R.attr.state_enabled } }, new int[] { 0xFFFFFFFF,
				0xFFF3F3F3 }));
		skinHelper.setBackgroundSelector(payButton, "paybtn_default.9.png", "paybtn_pressed.9.png",
				"paybtn_disable.9.png");
		payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 14.0F));
		payButton.setOnClickListener(new PayButtonClickListener(this));

		layout.addView(payButton, params);
		// 版本号
		params = createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView version = new TextView(activity);
		version.setText("版本：v0.8.6");
		version.setLayoutParams(params);
		version.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		version.setTextColor(0xFFE9EBEC);
		version.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 13.3f));

		layout.addView(version);
		// 如果不是固定面值，设置缺省值为上次支付金额
		if (!fixedAmount) {
			// The saved amount is offered only when the last user id matches payConfig.userId,
			// ignoring case. Amounts are held in fen and shown in whole yuan, so a saved 5000
			// becomes "50". A saved 80, or another user's amount (0), gives 0 after dividing by
			// 100, and then payConfig.defaultAmount is used instead, also divided by 100.
			String uid = PayCacheUtil.getLastUserId(activity);
			long amount = payConfig.userId.equalsIgnoreCase(uid) ? PayCacheUtil.getSavedAmount(activity) : 0;
			amount = (amount / 100) > 0 ? amount : payConfig.defaultAmount;
			unfixAmountView.setDefaultAmount(String.valueOf(amount / 100));
		}
		return layout;
	}

	/**
	 * 在底部显示吐司
	 *
	 * @param text 显示的文本
	 */
	public final void showToast(String text) {
		// 关闭自动填充
		smsVerifyBox.stopAutoFill();
		ToastUtil.show(activity, text, 3000, Gravity.BOTTOM);
	}

	/**
	 * 设置短信验证码是否可用
	 *
	 * @param enabled false表示不可用
	 */
	public final void setSmsEnabled(boolean enabled) {
		smsVerifyBox.setSendEnabled(enabled);
	}

	/**
	 * 得到商品名称
	 *
	 * @return 商品名称
	 */
	protected final String getProductName() {
		return intent.getStringExtra("product_name");
	}

	/**
	 * 得到兑换比率
	 *
	 * @return 兑换比率
	 */
	protected final float getRate() {
		// A missing or blank "rate" extra falls back to payConfig.rate. " 1.5 " is trimmed and
		// parsed to 1.5, while non-numeric text makes Float.parseFloat throw
		// NumberFormatException.
		String rateString = intent.getStringExtra("rate");
		return ((rateString != null) && (rateString.trim().length() > 0)) ? Float
				.parseFloat(rateString.trim())
				: payConfig.rate;
	}

	/**
	 * 获取支付参数
	 *
	 * @return 支付参数数组
	 */
	protected final String[] getPayParams() {
		// 每次调用重新分配
		String[] params = new String[7];
		// Only slots 0, 1, 4 and 6 are filled and the rest stay null; slot 6 holds the amount in
		// fen as text, so an editable "50" gives "5000".
		params[0] = selectedChannel.cardId;
		params[1] = selectedChannel.channelId;
		params[4] = smsVerifyBox.getVerifyCode();
		params[6] = String.valueOf(getAmountFen());

		return params;
	}

	/**
	 * 得到金额，以分为单位
	 *
	 * @return 传入的金额（分）
	 */
	protected final long getAmountFen() {
		// Fixed mode parses the "amount" extra. Otherwise the editor holds whole yuan, so "50"
		// becomes 5000 fen and an empty editor 0.
		return fixedAmount ? DensityUtil.parseAmount(intent
				.getStringExtra("amount")) : DensityUtil
				.parseAmount(unfixAmountView.getAmountText()) * 100;
	}

	/**
	 * 获取用户id
	 *
	 * @return 用户id
	 */
	protected final String getUserId() {
		return intent.getStringExtra("qihoo_user_id");
	}

	/**
	 * 提交支付--扣费
	 */
	public final void submitPay() {
		if (fixAmountView != null) {
			fixAmountView.submit(activity, intent);
		} else if (unfixAmountView != null) {
			unfixAmountView.submit(activity, intent);
		}
	}

	/**
	 * 得到支付金额，分为单位
	 *
	 * @return 支付金额，以分为单位
	 */
	public final long getAmount() {
		// Public alias for getAmountFen; PayFlowController passes its value along with event
		// 65286.
		return getAmountFen();
	}

	/**
	 * 切换至其他支付方式
	 */
	public final void switchToOtherPay() {
		// 关闭上面元素的交互，只为点击跳转到其他支付界面
		creditInfoView.setEnabled(false);
		// The card info and SMS box are disabled, but the pay button is re-enabled, relabelled and
		// given OtherPayClickListener, so its next click sends 65286 instead of 65291.
		smsVerifyBox.setEnabled(false);
		payButton.setEnabled(true);
		payButton.setText("其他支付方式");
		payButton.setTextColor(new ColorStateList(new int[][] {
				{ android.R.attr.state_enabled },
				{ -android.R.attr.state_enabled } }, new int[] { 0xFF666666,
				0xFFF3F3F3 }));
		skinHelper.setBackgroundSelector(payButton, "pay_float_other_pay_d.9.png",
				"pay_float_other_pay_p.9.png", "");
		payButton.setOnClickListener(new OtherPayClickListener(this));
	}

	/**
	 * 是否需要短信校验
	 *
	 * @return false表示不需要
	 */
	public final boolean needsSmsVerify() {
		// Verification is needed when the amount is fixed or the channel's verifyType is 1, and
		// the amount in fen reaches the threshold. With a threshold of 10000, an editable "100" on
		// a verifyType 1 channel gives 10000 and needs it, while "99" gives 9900 and does not.
		return (fixedAmount || (selectedChannel.verifyType == 1))
				&& (ServiceSwitch.getSmsVerifyThreshold() <= getAmountFen());
	}
}
