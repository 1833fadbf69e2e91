package com.qihoo.obfuscate;

import android.view.View;
import android.widget.ScrollView;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * Keeps the focused field, and the error tip below it, in sight when the scroll area shrinks
 * (the soft keyboard opened).
 */
public final class ScrollSizeListener {
	final APayContainer container;

	public ScrollSizeListener(APayContainer container) {
		this.container = container;
	}

	public void onSizeChanged(final ScrollView view, int w, int h, int oldW, int oldH) {
		View focus = view.findFocus();
		if (focus == null || h >= oldH) {
			return;
		}
		int[] location = new int[] { 0, 0 };
		APayContainer.getLocationInContainer(container, focus, location);
		int bottom = location[1] + focus.getHeight();
		View tip = APayContainer.getViewHolder(container).contentView;
		if (tip.getParent() != null) {
			bottom = Math.max(bottom, tip.getBottom());
		}
		// Scroll just far enough that the bottom edge sits at the bottom of the visible area.
		final int y = bottom - h;
		if (y > view.getScrollY()) {
			view.post(new Runnable() {
				@Override
				public void run() {
					view.smoothScrollTo(0, y);
				}
			});
		}
	}
}
