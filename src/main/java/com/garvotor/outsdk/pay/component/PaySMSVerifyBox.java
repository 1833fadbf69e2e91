/*
 * Builds an SMS code row (numeric input plus send button) above a tips line and turns user actions
 * into PayListener events: every text change sends 65287 and a send click disables the button and
 * sends 65288. The button comes back only through setSendEnabled, setEnabled, setLocked or the end
 * of a countdown. The countdown is this view posting itself as a Runnable once a second, so
 * remaining and the pending callback are state shared by startCountdown, run and setLocked.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.PayListener;

/**
 * 短信校验码：输入框（每次修改发送 65287，源为输入框）、发送按钮（65288，带倒计时）和提示行
 */
public class PaySMSVerifyBox extends LinearLayout implements TextWatcher, Runnable {
	private static final String	SEND_TEXT	= "获取校验码";
	private static final int	TIPS_COLOR	= 0xFF666666;

	private final EditText		codeEdit;
	private final Button		sendButton;
	private final TextView		tipsText;
	private PayListener			listener;
	/** 倒计时秒数 */
	private int					interval	= 60;
	private int					remaining;

	public PaySMSVerifyBox(Activity activity) {
		super(activity);
		setOrientation(VERTICAL);
		float size = DensityUtil.scaleTextSize(activity, 14.0F);
		LinearLayout row = new LinearLayout(activity);
		codeEdit = new EditText(activity);
		codeEdit.setSingleLine(true);
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEdit.setHint("短信校验码");
		codeEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		codeEdit.addTextChangedListener(this);
		sendButton = new Button(activity);
		sendButton.setText(SEND_TEXT);
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 等待应答时不可再发，SmsCodeCallback 按结果恢复
				sendButton.setEnabled(false);
				if (listener != null) {
					listener.onEvent(65288, v);
				}
			}
		});
		row.addView(codeEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		row.addView(sendButton);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tipsText = new TextView(activity);
		tipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 12.0F));
		addView(tipsText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 横屏（65282）时各行 300dp 宽，否则占满 */
	public void setScreenMode(int mode) {
		PayCardInfoInputor.applyScreenMode(this, mode);
	}

	public void setListener(PayListener listener) {
		this.listener = listener;
	}

	public void setVerify(String code) {
		codeEdit.setText(code);
	}

	public String getVerifyCode() {
		return codeEdit.getText().toString();
	}

	public boolean isVerifyFilled() {
		// Only the length is checked, so six or more characters of any content count as filled.
		return codeEdit.length() >= 6;
	}

	public boolean isVerifyShown() {
		return getVisibility() == View.VISIBLE;
	}

	public void showVerify() {
		setVisibility(View.VISIBLE);
	}

	public void setVerifyTips(String tips) {
		setVerifyTips(tips, TIPS_COLOR);
	}

	public void setVerifyTips(String tips, int color) {
		tipsText.setText(tips);
		tipsText.setTextColor(color);
	}

	public void resetTips() {
		setVerifyTips("");
	}

	public void setSendEnabled(boolean enabled) {
		sendButton.setEnabled(enabled);
	}

	public void setInterval(int seconds) {
		interval = seconds;
	}

	/** 发送按钮禁用并每秒显示剩余秒数，到 0 后恢复 */
	public void startCountdown() {
		// Dropping any pending tick first keeps a second call from running two tick chains at
		// once.
		removeCallbacks(this);
		remaining = interval;
		sendButton.setEnabled(false);
		// The first tick runs at once: with interval 60 the button shows "60秒后重发" now and is
		// re-enabled about 60 seconds later, after 61 runs; an interval of 0 or less restores it
		// immediately.
		run();
	}

	@Override
	public void run() {
		if (remaining > 0) {
			sendButton.setText(remaining + "秒后重发");
			remaining--;
			postDelayed(this, 1000L);
		} else {
			sendButton.setText(SEND_TEXT);
			sendButton.setEnabled(true);
		}
	}

	/** 不让系统自动填充校验码 */
	public void stopAutoFill() {
		setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
	}

	/** 锁定时停止倒计时，发送和输入都不可用 */
	public void setLocked(boolean locked) {
		// Without removing pending ticks, a later tick would rewrite the text and re-enable the
		// button while locked.
		removeCallbacks(this);
		sendButton.setText(SEND_TEXT);
		sendButton.setEnabled(!locked);
		codeEdit.setEnabled(!locked);
	}

	/** 重新开始：解锁并清空校验码 */
	public void restart() {
		setLocked(false);
		// Setting text fires afterTextChanged, so the listener also gets 65287 here, as it does
		// from setVerify.
		codeEdit.setText("");
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The base call does not reach child views, so both are set by hand; a running countdown
		// still re-enables the button when it ends.
		super.setEnabled(enabled);
		codeEdit.setEnabled(enabled);
		sendButton.setEnabled(enabled);
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (listener != null) {
			listener.onEvent(65287, codeEdit);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
