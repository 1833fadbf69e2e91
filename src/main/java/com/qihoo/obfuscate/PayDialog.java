/*
 * Dialog whose title, body and button row are built in code at construction. Each body setter
 * replaces whatever the body held. Each button setter adds one equal-width button to a row that
 * stays hidden until the first one is added. applyStyle is separate from the constructor, so an
 * unstyled dialog keeps the platform window background.
 */
package com.qihoo.obfuscate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 支付对话框：标题、内容区和按钮行，代码构建；点按钮先执行其监听再关闭对话框
 */
public class PayDialog extends Dialog {
	private final LinearLayout root;
	private final TextView titleView;
	private final LinearLayout body;
	private final LinearLayout buttons;
	/**
	 * Points to the last button added by setPositiveButton. It is null until then, and
	 * setPositiveEnabled does nothing while it is null.
	 */
	private Button positive;

	public PayDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = DensityUtil.dip2px(context, 12.0F);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0F);
		titleView.setTextColor(0xFF333333);
		titleView.setPadding(padding, padding, padding, padding);
		root.addView(titleView);
		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setGravity(Gravity.CENTER_HORIZONTAL);
		root.addView(body);
		buttons = new LinearLayout(context);
		buttons.setPadding(padding, padding, padding, padding);
		buttons.setVisibility(View.GONE);
		root.addView(buttons);
		setContentView(root);
	}

	/** 白色圆角底，窗口本身透明 */
	public void applyStyle() {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFFFFFFF);
		bg.setCornerRadius(DensityUtil.dip2px(getContext(), 6.0F));
		root.setBackground(bg);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setBodyView(View view, int width, int height) {
		// Width and height are layout-param values: pixels, MATCH_PARENT or WRAP_CONTENT.
		body.removeAllViews();
		body.addView(view, new LinearLayout.LayoutParams(width, height));
	}

	public void setMessage(String message, int gravity, ViewGroup.LayoutParams params) {
		TextView text = createText(message);
		text.setGravity(gravity);
		body.removeAllViews();
		body.addView(text, params);
	}

	/** 较长的说明文字，可滚动 */
	public void setExplainText(String explain, ViewGroup.LayoutParams params) {
		ScrollView scroll = new ScrollView(getContext());
		// Wrapping the text in a ScrollView lets params cap the height while longer text scrolls.
		scroll.addView(createText(explain));
		body.removeAllViews();
		body.addView(scroll, params);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		// Index -1 appends, so the positive button goes right of any buttons added before it.
		// Calling this twice adds two buttons.
		positive = addButton(text, listener, -1);
	}

	/** 取消类按钮放在左边 */
	public void setNegativeButton(String text, View.OnClickListener listener) {
		// Index 0 inserts at the front, so a negative button ends up left of any earlier buttons.
		addButton(text, listener, 0);
	}

	public void setSingleButton(String text, View.OnClickListener listener) {
		setPositiveButton(text, listener);
	}

	public void setPositiveEnabled(boolean enabled) {
		if (positive != null) {
			positive.setEnabled(enabled);
		}
	}

	private TextView createText(String text) {
		int padding = DensityUtil.dip2px(getContext(), 12.0F);
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(0xFF4B4B4B);
		view.setPadding(padding, 0, padding, 0);
		return view;
	}

	private Button addButton(String text, final View.OnClickListener listener, int index) {
		Button button = new Button(getContext());
		button.setText(text);
		// The listener runs before dismiss, so it can still read the dialog's views. A null
		// listener just closes the dialog.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
		// Zero width with weight 1 splits the row evenly between all buttons.
		buttons.addView(button, index, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
		buttons.setVisibility(View.VISIBLE);
		return button;
	}
}
