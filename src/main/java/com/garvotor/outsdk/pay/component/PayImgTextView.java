/*
 * A TextView with an icon on the left: applyStyle centres it vertically and leaves 6dp between
 * icon and text.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.ImageLoader;

/**
 * 左侧带图标的文本
 */
public class PayImgTextView extends TextView {
	public PayImgTextView(Activity activity) {
		super(activity);
	}

	public void applyStyle() {
		setGravity(Gravity.CENTER_VERTICAL);
		setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 6.0F));
	}

	/** 按文件名加载左侧图标；找不到时不显示图标 */
	public void setImageRes(String name) {
		// Passing null for the other three sides also removes any icon set there.
		setCompoundDrawablesWithIntrinsicBounds(ImageLoader.getInstance(getContext()).loadDrawable(name), null, null, null);
	}
}
