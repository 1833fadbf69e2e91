/*
 * Passes every size change, after the base class has handled it, to the one ScrollSizeListener set
 * last, together with this view and the new and old sizes; with none set nothing is sent.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.widget.ScrollView;

import com.qihoo.obfuscate.ScrollSizeListener;

/**
 * ScrollView that reports its size changes, e.g. when the soft keyboard opens.
 */
public class PayScrollView extends ScrollView {
	private ScrollSizeListener sizeListener;

	public PayScrollView(Context context) {
		super(context);
	}

	public void setOnSizeChangedListener(ScrollSizeListener listener) {
		this.sizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		if (sizeListener != null) {
			sizeListener.onSizeChanged(this, w, h, oldW, oldH);
		}
	}
}
