package com.qihoo.obfuscate;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * Shows the error tip just below a field, inside the container's content frame, so it scrolls with
 * the form. APayContainer.removeOverlay takes it away again.
 */
public final class ErrorRunnable implements Runnable {
	final APayContainer container;
	final View focusView;
	final String text;

	public ErrorRunnable(APayContainer container, View focusView, String text) {
		this.container = container;
		this.focusView = focusView;
		this.text = text;
	}

	@Override
	public void run() {
		container.removeOverlay();
		final TextView tip = APayContainer.getViewHolder(container).contentView;
		int padding = DensityUtil.dip2px(tip.getContext(), 6.0f);
		tip.setPadding(padding, padding / 2, padding, padding / 2);
		tip.setText(text);
		int[] location = new int[] { 0, 0 };
		APayContainer.getLocationInContainer(container, focusView, location);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = location[0];
		params.topMargin = location[1] + focusView.getHeight();
		APayContainer.getContentFrame(container).addView(tip, params);
		// Once laid out, the form's scroll view brings the tip into sight (below the last field it
		// can lie past the visible part).
		tip.post(new Runnable() {
			@Override
			public void run() {
				tip.requestRectangleOnScreen(new Rect(0, 0, tip.getWidth(), tip.getHeight()), true);
			}
		});
	}
}
