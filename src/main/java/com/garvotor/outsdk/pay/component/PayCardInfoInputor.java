package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.ImageLoader;
import com.qihoo.obfuscate.PayListener;

/**
 * Card number and password of a prepaid card (JCARD, MOBILE_CARD). Every edit is sent to the
 * input listener as event 65287 with this view as the source.
 */
public class PayCardInfoInputor extends LinearLayout implements TextWatcher {
	public static final String KEY_CARD_NO = "card_no";
	public static final String KEY_PASSWORD = "password";

	private final EditText cardNo;
	private final EditText password;
	private PayListener listener;

	public PayCardInfoInputor(Context context) {
		super(context);
		setOrientation(VERTICAL);
		cardNo = addField(this, "请输入卡号", InputType.TYPE_CLASS_NUMBER, 21);
		password = addField(this, "请输入密码", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 21);
	}

	/** Adds a 40dp single-line text box, 6dp apart, that reports its edits to the parent. */
	static EditText addField(LinearLayout parent, String hint, int inputType, int maxLength) {
		Context context = parent.getContext();
		EditText field = new EditText(context);
		ImageLoader.getInstance(context).setBackground(field, "qihoo_textbox.9.png");
		field.setSingleLine(true);
		field.setHint(hint);
		field.setInputType(inputType);
		field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		field.setTextColor(-11842745);
		field.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 14.7f));
		field.addTextChangedListener((TextWatcher) parent);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40.0f));
		params.bottomMargin = DensityUtil.dip2px(context, 6.0f);
		parent.addView(field, params);
		return field;
	}

	/** Mode 65282 (landscape) gives every box 300dp, like the card type view above it; others fill the width. */
	static void applyScreenMode(LinearLayout parent, int mode) {
		int width = mode == 65282 ? DensityUtil.dip2px(parent.getContext(), 300.0f) : LayoutParams.MATCH_PARENT;
		for (int i = 0; i < parent.getChildCount(); i++) {
			parent.getChildAt(i).getLayoutParams().width = width;
		}
		parent.requestLayout();
	}

	static Pair<View, String> check(EditText field, String regex, String message) {
		return field.getText().toString().trim().matches(regex) ? null : new Pair<View, String>(field, message);
	}

	public void setScreenMode(int mode) {
		applyScreenMode(this, mode);
	}

	public void setOnInputListener(PayListener listener) {
		this.listener = listener;
	}

	public String getValue(String key) {
		EditText field = KEY_PASSWORD.equals(key) ? password : cardNo;
		return field.getText().toString().trim();
	}

	/** The first empty field and its message, or null when both are filled. */
	public Pair<View, String> validate() {
		Pair<View, String> error = check(cardNo, ".+", "请输入卡号");
		return error != null ? error : check(password, ".+", "请输入密码");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (listener != null) {
			listener.onEvent(65287, this);
		}
	}
}
