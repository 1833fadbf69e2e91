/*
 * Converts dp sizes to pixels through DensityUtil and holds the ImageLoader obtained for the same
 * context.
 */
package com.qihoo.obfuscate;

import android.content.Context;

/**
 * 按屏幕密度缩放尺寸，并提供图片加载
 */
public final class ViewScaler {
	public final ImageLoader imageLoader;
	private final Context context;

	public ViewScaler(Context context) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * 把dp值换成px；MATCH_PARENT、WRAP_CONTENT等负值原样返回
	 */
	public int scale(int px) {
		// Negative layout constants pass through unchanged; for example, -1 stays -1 while 12
		// becomes dip2px(12).
		return px < 0 ? px : DensityUtil.dip2px(context, px);
	}
}
