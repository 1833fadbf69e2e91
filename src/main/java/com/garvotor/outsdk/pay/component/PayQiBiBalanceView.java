package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.HttpUtil;
import com.qihoo.obfuscate.JsonUtil;
import com.qihoo.obfuscate.PayListener;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's 360币 balance, asked from the server's /balance. The balance is kept in hundredths
 * (like pay amounts) and shown in coins, e.g. 12345 as "123.45个". Each answer is sent to the query
 * listener as event 65287 with this view as the source; a failed query shows a tap-to-retry text.
 */
public class PayQiBiBalanceView extends TextView implements HttpUtil.Callback, View.OnClickListener {
	private final Intent intent;
	private long balance;
	private boolean hasBalance;
	private PayListener listener;

	/** The flag (PayUtils.showBalanceRecharge, "show_balance_recharge") is taken but not used by this view. */
	public PayQiBiBalanceView(Activity activity, Intent intent, boolean flag) {
		super(activity);
		this.intent = intent;
		setTextColor(-11842745);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 14.7f));
		setOnClickListener(this);
		setClickable(false);
	}

	public void setOnQueryListener(PayListener listener) {
		this.listener = listener;
	}

	public void query() {
		setClickable(false);
		setText("正在查询360币余额…");
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", intent.getStringExtra("qihoo_user_id"));
		HttpUtil.query("/balance", params, this);
	}

	/** With reset the old balance is forgotten until the new answer arrives. */
	public void refresh(boolean reset) {
		if (reset) {
			balance = 0;
			hasBalance = false;
		}
		query();
	}

	public long getBalance() {
		return balance;
	}

	public boolean hasBalance() {
		return hasBalance;
	}

	@Override
	public void onResult(String body) {
		JSONObject json = JsonUtil.parse(body);
		hasBalance = json != null && json.optInt("errno", -1) == 0 && json.has("balance");
		if (hasBalance) {
			balance = json.optLong("balance");
			setText("360币余额：" + new DecimalFormat("0.##").format(balance / 100.0) + "个");
		} else {
			balance = 0;
			setText("360币余额查询失败，点击重试");
			setClickable(true);
		}
		if (listener != null) {
			listener.onEvent(65287, this, hasBalance);
		}
	}

	@Override
	public void onClick(View v) {
		query();
	}
}
