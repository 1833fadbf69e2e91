/*
 * Keeps at most one untitled, non-cancelable waiting dialog, a spinner beside a text, in an enum
 * singleton. show replaces any earlier dialog, and dismiss clears the reference.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 支付进行中的等待框，同一时间只有一个
 */
public enum LoadingDialog {
	INSTANCE;

	private Dialog dialog;

	/** 显示等待框，先关闭之前的 */
	public void show(Activity activity, String text) {
		dismiss();
		int padding = DensityUtil.dip2px(activity, 16.0F);
		LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(0xFFFFFFFF);
		layout.addView(new ProgressBar(activity));
		TextView message = new TextView(activity);
		message.setText(text);
		message.setTextColor(0xFF333333);
		message.setPadding(padding, 0, 0, 0);
		layout.addView(message);

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window background is transparent, so only the white padded layout shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(layout);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The reference is cleared even when the dialog was already hidden, so a later dismiss
		// does nothing.
		dialog = null;
	}
}
