/*
 * A vertical credit card form of four text boxes made by PayCardInfoInputor.addField and kept in a
 * map by key, so getValue, setValue and clear reach them by name. addField hooks each box's text
 * watcher to this form, so an edit in any box reaches afterTextChanged, which sends event 65287.
 * validate checks the boxes in screen order with fixed patterns and stops at the first failure.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.obfuscate.PayListener;

import java.util.HashMap;
import java.util.Map;

/**
 * New credit card form: card number, expiry (MMYY), CVV and the bank's phone number. Every edit is
 * sent to the input listener as event 65287 with this view as the source.
 */
public class PayCreditCardInputor extends LinearLayout implements TextWatcher {
	public static final String KEY_CARD_NO = "card_no";
	public static final String KEY_EXPIRY = "expiry";
	public static final String KEY_CVV = "cvv";
	public static final String KEY_PHONE = "phone";

	/**
	 * Only the four KEY_ constants are stored; any other key makes getValue and setValue fail with
	 * a NullPointerException.
	 */
	private final Map<String, EditText> fields = new HashMap<String, EditText>();
	private PayListener listener;

	public PayCreditCardInputor(Context context) {
		super(context);
		setOrientation(VERTICAL);
		int number = InputType.TYPE_CLASS_NUMBER;
		// The length limit of 19 matches the top of the 13 to 19 digit check in validate.
		fields.put(KEY_CARD_NO, PayCardInfoInputor.addField(this, "信用卡卡号", number, 19));
		fields.put(KEY_EXPIRY, PayCardInfoInputor.addField(this, "有效期（月年，如0825）", number, 4));
		// Hidden digits, limited to the 3 that validate expects.
		fields.put(KEY_CVV, PayCardInfoInputor.addField(this, "卡背面末3位校验码", number | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 3));
		fields.put(KEY_PHONE, PayCardInfoInputor.addField(this, "银行预留手机号", InputType.TYPE_CLASS_PHONE, 11));
	}

	public void setScreenMode(int mode) {
		PayCardInfoInputor.applyScreenMode(this, mode);
	}

	public void setOnInputListener(PayListener listener) {
		this.listener = listener;
	}

	public String getValue(String key) {
		return fields.get(key).getText().toString().trim();
	}

	public void setValue(String key, String value) {
		fields.get(key).setText(value);
	}

	public void clear() {
		for (EditText field : fields.values()) {
			// Each setText goes through the box's text watcher, so a listener set before clear
			// hears event 65287 during it.
			field.setText("");
		}
	}

	/** The first bad field in screen order and its message, or null when all are good or the form is hidden (saved card). */
	public Pair<View, String> validate() {
		// Covers both INVISIBLE and GONE.
		if (getVisibility() != VISIBLE) {
			return null;
		}
		// Values are trimmed before matching: "4111111111111111" (16 digits) passes, "411111"
		// fails.
		Pair<View, String> error = PayCardInfoInputor.check(fields.get(KEY_CARD_NO), "\\d{13,19}", "请输入正确的信用卡卡号");
		if (error == null) {
			// "0825" passes; "1325" fails on the month and "825" on the length.
			error = PayCardInfoInputor.check(fields.get(KEY_EXPIRY), "(0[1-9]|1[0-2])\\d{2}", "请输入正确的有效期，如0825");
		}
		if (error == null) {
			error = PayCardInfoInputor.check(fields.get(KEY_CVV), "\\d{3}", "请输入卡背面的3位校验码");
		}
		if (error == null) {
			// Eleven digits starting with 1, e.g. "13800138000" passes and "23800138000" fails.
			error = PayCardInfoInputor.check(fields.get(KEY_PHONE), "1\\d{10}", "请输入正确的手机号码");
		}
		return error;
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
