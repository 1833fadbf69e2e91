/*
 * Loads PNG bitmaps by name from the classpath root and sets them on views as backgrounds, images,
 * compound drawables or state lists. One process-wide instance, made from the application context
 * when there is one, keeps decoded bitmaps in a map by name. Each loadDrawable call wraps the
 * cached bitmap in a new BitmapDrawable, so views share the bitmap but not the drawable. A missing
 * or undecodable file yields null, which the setters pass on, clearing that drawable on the view.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 按文件名从类路径根目录加载PNG图片（".9.png"按普通图片加载），位图按名字缓存
 */
public final class ImageLoader {
	private static ImageLoader instance;
	private final Resources resources;
	/**
	 * Holds only successful decodes, so a name that failed is looked up and decoded again on every
	 * call.
	 */
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	private ImageLoader(Context context) {
		this.resources = context.getResources();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			// The application context outlives any activity, so the singleton holds no activity.
			Context app = context.getApplicationContext();
			instance = new ImageLoader(app != null ? app : context);
		}
		return instance;
	}

	/** 每次返回新的Drawable，缺少图片时返回null */
	public Drawable loadDrawable(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		Bitmap bitmap = cache.get(name);
		if (bitmap == null) {
			try (InputStream in = ImageLoader.class.getResourceAsStream("/" + name)) {
				bitmap = in == null ? null : BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				bitmap = null;
			}
			if (bitmap == null) {
				return null;
			}
			// 图片按mdpi绘制，显示时按屏幕密度放大
			bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
			cache.put(name, bitmap);
		}
		return new BitmapDrawable(resources, bitmap);
	}

	public void setBackground(View view, String name) {
		setBackgroundDrawable(view, loadDrawable(name));
	}

	/** 普通、按下、禁用三态背景，名字为空的状态不设置 */
	public void setBackgroundSelector(View view, String normal, String pressed, String disabled) {
		setStateDrawables(view, loadDrawable(normal), loadDrawable(pressed), loadDrawable(disabled));
	}

	/** 先找 base+scaleKey+ext 的图片，没有则用 base+ext */
	public void setBackgroundVariant(View view, String base, String scaleKey, String ext) {
		// For base btn, scaleKey _hd and ext .png, this tries btn_hd.png first and then btn.png.
		Drawable d = loadDrawable(base + scaleKey + ext);
		setBackgroundDrawable(view, d != null ? d : loadDrawable(base + ext));
	}

	public void setImage(ImageView view, String name) {
		view.setImageDrawable(loadDrawable(name));
	}

	public void setCompoundImages(TextView view, String left, String top, String right) {
		view.setCompoundDrawablesWithIntrinsicBounds(loadDrawable(left), loadDrawable(top), loadDrawable(right), null);
	}

	public static void setStateDrawables(View view, Drawable normal, Drawable pressed, Drawable disabled) {
		StateListDrawable states = new StateListDrawable();
		// States are added disabled, then pressed, then default. A StateListDrawable uses the
		// first matching entry, and the empty set matches every state, so it must come last.
		if (disabled != null) {
			states.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		}
		if (pressed != null) {
			states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		if (normal != null) {
			states.addState(new int[0], normal);
		}
		setBackgroundDrawable(view, states);
	}

	public static void setBackgroundDrawable(View view, Drawable drawable) {
		view.setBackground(drawable);
	}
}
