/*
 * A vertical block: a row with a label, a box for the amount and a unit, with a tips line under it
 * that stays hidden until setExchangeTips fills it. Every edit sends two events to the listener,
 * and submit turns the typed yuan into fen for the intent's "amount".
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.PayConfig;
import com.qihoo.obfuscate.PayListener;

import java.math.BigDecimal;

/**
 * 浮层的输入金额（元）及兑换提示。每次修改发送 65287（源为输入框）和 65290（源为提示行）
 */
public class PayFloatUnfixAmount extends LinearLayout implements TextWatcher {
	private final EditText	amountEdit;
	private final TextView	exchangeTips;
	private PayListener		listener;

	public PayFloatUnfixAmount(Activity activity, PayConfig config) {
		super(activity);
		setOrientation(VERTICAL);
		float size = DensityUtil.scaleTextSize(activity, 14.0F);
		LinearLayout row = new LinearLayout(activity);
		TextView label = new TextView(activity);
		label.setText("支付金额：");
		label.setTextColor(0xFF666666);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		amountEdit = new EditText(activity);
		amountEdit.setSingleLine(true);
		amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Digits only, at most 7 of them, so the box holds whole yuan up to 9999999.
		amountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
		// The limits are in fen and integer division drops the remainder: minAmount 150 and
		// maxAmount 500000 give the hint "1-5000".
		amountEdit.setHint((config.minAmount / 100) + "-" + (config.maxAmount / 100));
		amountEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		amountEdit.addTextChangedListener(this);
		TextView unit = new TextView(activity);
		unit.setText("元");
		unit.setTextColor(0xFF666666);
		unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		row.addView(label);
		row.addView(amountEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		row.addView(unit);
		addView(row);
		exchangeTips = new TextView(activity);
		exchangeTips.setTextColor(0xFF999999);
		exchangeTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 12.0F));
		exchangeTips.setVisibility(View.GONE);
		addView(exchangeTips);
	}

	public void setListener(PayListener listener) {
		this.listener = listener;
	}

	public void setDefaultAmount(String yuan) {
		amountEdit.setText(yuan);
		// Puts the caret after the set text so that typing adds to it.
		amountEdit.setSelection(amountEdit.length());
	}

	public String getAmountText() {
		return amountEdit.getText().toString();
	}

	public void setEditorEnable(boolean enabled) {
		amountEdit.setEnabled(enabled);
	}

	/** 例如 "50元 = 500 金币"；没有商品名、比率或金额时隐藏 */
	public void setExchangeTips(PayConfig config, String product, float rate) {
		// Reads the box as it is now, so the tips follow the latest edit only when this is called
		// after it.
		String yuan = getAmountText();
		if (TextUtils.isEmpty(product) || rate <= 0 || TextUtils.isEmpty(yuan)) {
			exchangeTips.setVisibility(View.GONE);
			return;
		}
		// Going through String.valueOf keeps the float's short decimal form. Rate 10 with "50"
		// gives 500.0, which is trimmed to "500"; rate 0.5 with "3" gives "1.5".
		String count = new BigDecimal(String.valueOf(rate)).multiply(new BigDecimal(yuan)).stripTrailingZeros().toPlainString();
		exchangeTips.setText(yuan + "元 = " + count + " " + product);
		exchangeTips.setVisibility(View.VISIBLE);
	}

	/** 把金额（分）写入 intent 的 "amount" */
	public void submit(Activity activity, Intent intent) {
		// The parsed yuan is multiplied by 100 for fen, so a parse of 50 gives "5000".
		intent.putExtra("amount", String.valueOf(DensityUtil.parseAmount(getAmountText()) * 100));
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (listener != null) {
			// The amount box goes first and the tips line second. Edits made before setListener,
			// including setDefaultAmount, send nothing.
			listener.onEvent(65287, amountEdit);
			listener.onEvent(65290, exchangeTips);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
