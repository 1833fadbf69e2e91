/*
 * One horizontal row: the bank label on the left and the terms link on the right. A tap on the
 * link sends event 65286 to the listener with the link as the source and no arguments. setEnabled
 * passes the state on to the link.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.PayChannel;
import com.qihoo.obfuscate.PayListener;

/**
 * 浮层的银行卡信息（银行名 + 尾号）和快捷支付条款链接（65286）
 */
public class PayFloatCreditInfo extends LinearLayout {
	private final TextView	bankText;
	private final TextView	termsLink;
	private PayListener		listener;

	public PayFloatCreditInfo(Activity activity) {
		super(activity);
		bankText = new TextView(activity);
		termsLink = new TextView(activity);
		termsLink.setText("快捷支付条款");
		termsLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before setListener are dropped.
				if (listener != null) {
					listener.onEvent(65286, v);
				}
			}
		});
		// Zero width with weight 1 gives the label the space left over, which keeps the link at
		// the right end.
		addView(bankText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		addView(termsLink);
	}

	public void applyStyle() {
		float size = DensityUtil.scaleTextSize(getContext(), 13.3F);
		bankText.setTextColor(0xFF666666);
		bankText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		termsLink.setTextColor(0xFF3E8ED8);
		termsLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	/** 例如 "招商银行 尾号1234"；没有卡时为空 */
	public void setBankInfo(PayChannel channel) {
		bankText.setText(channel == null ? "" : PayCreditBindingInfo.cardLabel(channel.bankName, channel.cardNo));
	}

	public void setListener(PayListener listener) {
		this.listener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// A disabled TextView does not deliver clicks, so no 65286 is sent while the row is
		// disabled.
		termsLink.setEnabled(enabled);
	}
}
