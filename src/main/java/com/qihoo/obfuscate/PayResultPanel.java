/*
 * Shows the outcome of a payment in a vertical layout made of a status line, a 1 dp divider and a
 * response area, all built by createContentView. showResult fills them for three cases. Case 0
 * shows a message; case 1 shows a message and calls setBackToGame; case 2 hides the response area
 * and appends a phone-binding view whose result arrives through BindResultCallback. Any other
 * result value changes nothing.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.garvotor.outsdk.pay.component.PayImgTextView;
import com.garvotor.outsdk.pay.component.PayResponseContent;

/**
 * 支付结果面板
 */
public final class PayResultPanel extends PayBaseView {
	/**
	 * 内容面板
	 */
	private LinearLayout		contentLayout;

	/**
	 * 图标＋提示
	 */
	private PayImgTextView	statusText;

	/**
	 * 分割线
	 */
	private View				divider;

	/**
	 * 支付结果内容面板
	 */
	private PayResponseContent	responseContent;

	/**
	 * 号码绑定界面
	 */
	private BindPanel			bindPanel;

	/**
	 * 号码绑定界面的视图
	 */
	private View				bindView;

	public PayResultPanel(Activity activity, Intent dataIntent) {
		super(activity, dataIntent);
	}

	/**
	 * 根据给定的高度，创建一个宽度适配父容器的布局
	 *
	 * @param heightPx 布局高度
	 * @return 返回一个LayoutParams
	 */
	private static LinearLayout.LayoutParams createLayoutParams(int heightPx) {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPx);
	}

	public final void showResult(int result, String title, String message) {
		switch (result) {
			// Cases 0 and 2 share the same icon and divider color; case 1 uses its own.
			case 0: {
				statusText.setImageRes("pay_float_ok.png");
				statusText.setText(" " + title);

				responseContent.setContent(result, message);
				// 支付成功，分割线为绿色
				divider.setBackgroundColor(0xFF85C44F);

				responseContent.setVisibility(View.VISIBLE);
				break;
			}
			case 1: {
				divider.setBackgroundColor(0xFFFF9D8A);
				statusText.setImageRes("pay_float_failure.png");
				statusText.setText(" " + title);

				responseContent.setContent(result, message);
				responseContent.setVisibility(View.VISIBLE);
				responseContent.setBackToGame();
				break;
			}
			// Each call in this case builds a new BindPanel and appends its view below the
			// existing rows, and statistic "60" records that it was shown.
			case 2: {
				statusText.setImageRes("pay_float_ok.png");
				statusText.setText(" " + title);

				divider.setBackgroundColor(0xFF85C44F);
				responseContent.setVisibility(View.GONE);
				// 创建绑定界面
				LinearLayout.LayoutParams params = createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT);
				params.bottomMargin = DensityUtil.dip2px(activity, 12.0F);
				// 加载绑定界面
				bindPanel = new BindPanel(activity, intent);
				bindView = bindPanel.createView(2);
				// 设置绑定结果监听器
				bindPanel.setBindCallback(new BindResultCallback(this));
				bindView.setLayoutParams(params);
				// 将此界面加到支付结果面板上
				contentLayout.addView(bindView);
				// 提交短信号码绑定显示的统计
				StatManager.getInstance(activity).addEvent("60", "2");
				break;
			}
		}
	}

	@Override
	public final void setListener(PayListener listener) {
		super.setListener(listener);
		// If createContentView has not run yet, only the base class receives the listener; a later
		// call reaches the response area too.
		if (responseContent != null) {
			responseContent.setListener(listener);
		}
	}

	@Override
	protected final View createContentView() {
		contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		// 统一设置间隔
		int spacing = DensityUtil.dip2px(activity, 12.0F);
		// 支付结果
		LinearLayout.LayoutParams params = createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = spacing;
		statusText = new PayImgTextView(activity);
		// 更新样式
		statusText.applyStyle();

		statusText.setLayoutParams(params);
		statusText.setTextColor(0xFF666666);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 22.0F));
		statusText.setSingleLine();

		contentLayout.addView(statusText);
		// 分割线
		params = createLayoutParams(DensityUtil.dip2px(activity, 1.0F));
		params.bottomMargin = spacing;
		divider = new View(activity);
		divider.setLayoutParams(params);
		divider.setBackgroundColor(0xFF85C44F);

		contentLayout.addView(divider);
		// 支付结果内容
		params = createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = spacing;
		responseContent = new PayResponseContent(activity);
		responseContent.setLayoutParams(params);
		// 更新支付结果界面的样式
		responseContent.applyStyle();

		contentLayout.addView(responseContent);
		return contentLayout;
	}
}
