package com.qihoo.obfuscate;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * Holds the error tip overlay of a pay container: white text on a red box.
 */
public final class ViewHolder {
	public final TextView contentView;

	public ViewHolder(APayContainer container, Context context) {
		contentView = new TextView(context);
		contentView.setBackgroundColor(0xFFE8453C);
		contentView.setTextColor(0xFFFFFFFF);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 12.0f));
	}
}
