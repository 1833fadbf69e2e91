package com.qihoo.obfuscate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain dialog with a title row over a content view of a given size.
 */
public class SelectorDialog extends Dialog {
	private final LinearLayout layout;
	private final TextView titleView;

	public SelectorDialog(Context context) {
		super(context);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		titleView = new TextView(context);
		titleView.setTextColor(-11842745);
		titleView.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dip2px(context, 12.0F);
		titleView.setPadding(padding, padding, padding, padding);
	}

	// The window's own title is dropped; the title row below replaces it.
	public void prepareTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void applyTitle() {
		layout.addView(titleView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setTitleTextSize(float size) {
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	public void setContent(View content, int width, int height) {
		layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	// The owner drops the dialog after hiding it, so it is dismissed.
	@Override
	public void hide() {
		dismiss();
	}
}
