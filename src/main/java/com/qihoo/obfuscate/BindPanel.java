/*
 * Builds a phone binding form: the send button posts the user id and phone to /bind/code and only
 * toasts the answer, while the bind button adds the typed code and posts to /bind. A successful
 * bind stores the phone in PayFlag.boundPhone, and every bind answer, success or not, goes to the
 * BindCallback if one is set. createView must run before any click, since params and onBound read
 * the edits it creates.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号绑定：手机号、获取验证码（/bind/code）、验证码、绑定（/bind）；绑定的应答交给 BindCallback
 */
public final class BindPanel {
	private final Activity	activity;
	private final Intent	intent;
	private BindCallback	callback;
	private EditText		phoneEdit;
	private EditText		codeEdit;
	private int				bindType;

	public BindPanel(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	/** bindType：2 为浮层结果面板，3 为支付成功界面 */
	public View createView(int bindType) {
		// Kept for onBound, which turns it into the bind_type value.
		this.bindType = bindType;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		phoneEdit = new EditText(activity);
		phoneEdit.setHint("请输入手机号");
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		layout.addView(phoneEdit);
		LinearLayout row = new LinearLayout(activity);
		codeEdit = new EditText(activity);
		codeEdit.setHint("验证码");
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		row.addView(codeEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		Button send = new Button(activity);
		send.setText("获取验证码");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpUtil.request("/bind/code", params(), new HttpUtil.Callback() {
					@Override
					public void onResult(String body) {
						showAnswer(body, "验证码已发送");
					}
				});
			}
		});
		row.addView(send);
		layout.addView(row);
		Button bind = new Button(activity);
		bind.setText("绑定");
		bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = params();
				params.put("code", codeEdit.getText().toString());
				HttpUtil.request("/bind", params, new HttpUtil.Callback() {
					@Override
					public void onResult(String body) {
						onBound(body);
					}
				});
			}
		});
		layout.addView(bind);
		return layout;
	}

	/**
	 * Read at click time; a fresh map each call lets the bind click add its code without touching
	 * other requests.
	 */
	private Map<String, String> params() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", intent.getStringExtra("qihoo_user_id"));
		params.put("phone", phoneEdit.getText().toString());
		return params;
	}

	/** 提示应答：errno 0 显示 okText，否则显示 errmsg；返回 errno 是否为 0 */
	private boolean showAnswer(String body, String okText) {
		JSONObject json = JsonUtil.parse(body);
		// -1 covers both an unparsable body and a missing errno, so both count as failure.
		int errno = json == null ? -1 : json.optInt("errno", -1);
		// E.g. errno 5 with errmsg "x" toasts x, an unparsable body toasts the network message,
		// and errno 5 without errmsg toasts nothing.
		String text = errno == 0 ? okText : json == null ? "网络不通，请稍后重试" : json.optString("errmsg");
		if (text != null && text.length() > 0) {
			ToastUtil.show(activity, text);
		}
		return errno == 0;
	}

	private void onBound(String body) {
		if (showAnswer(body, "绑定成功")) {
			PayFlag.boundPhone = phoneEdit.getText().toString();
		}
		if (callback != null) {
			Map<String, String> results = new HashMap<String, String>();
			results.put("result", body);
			// 支付成功界面（3）为 "0"，浮层结果面板（2）为 "1"
			results.put("bind_type", String.valueOf(bindType == 3 ? 0 : 1));
			callback.onBindResult(results);
		}
	}

	public void setBindCallback(BindCallback callback) {
		this.callback = callback;
	}
}
