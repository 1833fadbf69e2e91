package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.qihoo.obfuscate.ImageLoader;

/**
 * Base of the full pay screen's widgets: a RelativeLayout with the shared image loader. The
 * subclass builds its views in initView, given the screen mode (65281 or 65282).
 */
public abstract class APayWidget extends RelativeLayout {
	protected ImageLoader imageLoader;

	public APayWidget(Context context) {
		super(context);
		imageLoader = ImageLoader.getInstance(context);
	}

	public abstract void initView(int screenMode);
}
