/*
 * Scrolls the denomination grid's ScrollView so the grid's selected cell sits at its top; it is
 * meant to run after layout, when cell positions are known.
 */
package com.qihoo.obfuscate;

import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

import com.garvotor.outsdk.pay.component.PaySelectorGrid;
import com.garvotor.outsdk.pay.view.PayUnFixContainer;

/**
 * Runs after layout: scrolls the denomination list so the selected cell is at the top.
 */
public final class ScrollToSelectedRunnable implements Runnable {
	final PayUnFixContainer container;

	public ScrollToSelectedRunnable(PayUnFixContainer container) {
		this.container = container;
	}

	@Override
	public final void run() {
		ScrollView scroll = PayUnFixContainer.getGridScroll(container);
		View grid = scroll.getChildAt(0);
		// Scrolling happens only when the scroll view's first child is a PaySelectorGrid that
		// returns a selected view.
		View cell = grid instanceof PaySelectorGrid ? ((PaySelectorGrid) grid).getSelectedView() : null;
		if (cell != null) {
			Rect rect = new Rect();
			// Converts the cell's position into the scroll view's coordinates, so rect.top is the
			// scroll offset that puts the cell at the top.
			scroll.offsetDescendantRectToMyCoords(cell, rect);
			scroll.scrollTo(0, rect.top);
		}
	}
}
