/*
 * Shows a payment result as a colored message above a back button that stays hidden until
 * setBackToGame is called. A click on that button sends event 65285, with the button as source, to
 * whatever PayListener is set at click time, so the listener may be set after construction; with
 * none set the click does nothing. applyStyle sizes both texts through DensityUtil.scaleTextSize.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.PayListener;

/**
 * 支付结果的说明，失败时另有"返回游戏"按钮（65285）
 */
public class PayResponseContent extends LinearLayout {
	private final TextView	messageText;
	private final Button	backButton;
	private PayListener		listener;

	public PayResponseContent(Activity activity) {
		super(activity);
		setOrientation(VERTICAL);
		messageText = new TextView(activity);
		backButton = new Button(activity);
		backButton.setText("返回游戏");
		backButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEvent(65285, v);
				}
			}
		});
		addView(messageText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(backButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void applyStyle() {
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(getContext(), 14.0F));
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(getContext(), 14.0F));
	}

	/** result 0 为成功（灰字），其他为失败（红字） */
	public void setContent(int result, String message) {
		messageText.setText(message);
		// Any nonzero result, negative codes included, gets the failure red.
		messageText.setTextColor(result == 0 ? 0xFF666666 : 0xFFFF5D4A);
	}

	public void setBackToGame() {
		backButton.setVisibility(View.VISIBLE);
	}

	public void setListener(PayListener listener) {
		this.listener = listener;
	}
}
