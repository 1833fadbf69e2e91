/*
 * A row showing a set amount: setAmount keeps the amount in fen and shows it in yuan, and submit
 * writes the stored fen. The user cannot change the amount, so setListener keeps nothing.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.PayListener;

import java.math.BigDecimal;

/**
 * 浮层的固定金额行："支付金额：50元"
 */
public class PayFloatFixAmount extends LinearLayout {
	private final TextView	label;
	private final TextView	amountText;
	/**
	 * Kept so that submit does not have to parse the shown text back; it stays 0 until setAmount
	 * runs.
	 */
	private long			amountFen;

	public PayFloatFixAmount(Activity activity) {
		super(activity);
		label = new TextView(activity);
		label.setText("支付金额：");
		amountText = new TextView(activity);
		addView(label);
		addView(amountText);
	}

	public void applyStyle() {
		float size = DensityUtil.scaleTextSize(getContext(), 14.0F);
		label.setTextColor(0xFF666666);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		amountText.setTextColor(0xFFFF5D4A);
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	/** 金额以分给出，以元显示：5000 -> "50元"，1999 -> "19.99元" */
	public void setAmount(long fen) {
		amountFen = fen;
		// 1990 becomes 19.90, which is trimmed to "19.9元", and 5 becomes "0.05元".
		amountText.setText(new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString() + "元");
	}

	/** 固定金额不可修改，没有要发送的事件 */
	public void setListener(PayListener listener) {
	}

	/** 把金额（分）写入 intent 的 "amount" */
	public void submit(Activity activity, Intent intent) {
		// Written as a string, e.g. 5000 becomes "5000", not as a long extra.
		intent.putExtra("amount", String.valueOf(amountFen));
	}
}
