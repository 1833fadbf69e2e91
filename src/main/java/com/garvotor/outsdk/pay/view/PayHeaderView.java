/*
 * Builds the pay page's title bar as a RelativeLayout: back button at the left, a centered
 * single-line title, and a more button at the right with a reply badge beside it. The click
 * listeners are given this view rather than the callbacks and reach the callbacks, badge and
 * context through the static accessors, which return the fields' current values. The constructor
 * also starts a QueryReplyTask for the intent's user id, with a ReplyCountCallback bound to this
 * view.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.HeaderBackClickListener;
import com.qihoo.obfuscate.HeaderMoreClickListener;
import com.qihoo.obfuscate.QueryReplyTask;
import com.qihoo.obfuscate.ReplyCountCallback;
import com.qihoo.obfuscate.ViewClickCallback;

/**
 * 支付页顶部的标题栏：左侧返回，中间标题，右侧"更多"及回复数提醒。
 * The reply badge starts GONE; the constructor asks the server for the reply count.
 */
public class PayHeaderView extends RelativeLayout {
	private TextView titleView;
	private TextView replyCountView;
	private ViewClickCallback backCallback;
	private ViewClickCallback moreCallback;

	/**
	 * intent must not be null, since its user id extra is read at the end; a missing extra is
	 * passed on as null.
	 */
	public PayHeaderView(Activity activity, Intent intent) {
		super(activity);
		// Sizes are converted from dp so the bar keeps its size across densities; 48dp at density
		// 2.0 gives 96px.
		int pad = DensityUtil.dip2px(activity, 6.0f);
		setPadding(pad, 0, pad, 0);
		setMinimumHeight(DensityUtil.dip2px(activity, 48.0f));
		setBackgroundColor(0xFF2D7FD3);

		Button backButton = new Button(activity);
		backButton.setText("返回");
		backButton.setOnClickListener(new HeaderBackClickListener(this));
		LayoutParams backLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backLp.addRule(ALIGN_PARENT_LEFT);
		backLp.addRule(CENTER_VERTICAL);
		addView(backButton, backLp);

		titleView = new TextView(activity);
		titleView.setTextColor(Color.WHITE);
		// A bare setTextSize value is in sp, unlike the dp-converted sizes used for padding and
		// height.
		titleView.setTextSize(18.0f);
		titleView.setSingleLine();
		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLp.addRule(CENTER_IN_PARENT);
		addView(titleView, titleLp);

		Button moreButton = new Button(activity);
		// The badge is placed LEFT_OF this button, which needs an id for that; generateViewId
		// gives one not used by other generated ids.
		moreButton.setId(View.generateViewId());
		moreButton.setText("更多");
		moreButton.setOnClickListener(new HeaderMoreClickListener(this));
		LayoutParams moreLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		moreLp.addRule(ALIGN_PARENT_RIGHT);
		moreLp.addRule(CENTER_VERTICAL);
		addView(moreButton, moreLp);

		// 回复数提醒，位于"更多"左侧，查询到回复后才显示
		replyCountView = new TextView(activity);
		replyCountView.setTextColor(Color.WHITE);
		replyCountView.setTextSize(12.0f);
		replyCountView.setGravity(Gravity.CENTER);
		replyCountView.setBackgroundColor(0xFFE53935);
		replyCountView.setMinWidth(DensityUtil.dip2px(activity, 18.0f));
		replyCountView.setVisibility(View.GONE);
		LayoutParams badgeLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		badgeLp.addRule(LEFT_OF, moreButton.getId());
		badgeLp.addRule(CENTER_VERTICAL);
		addView(replyCountView, badgeLp);

		// 查询论坛回复数
		new QueryReplyTask(activity, intent.getStringExtra("qihoo_user_id"),
				new ReplyCountCallback(this)).execute();
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setBackCallback(ViewClickCallback callback) {
		backCallback = callback;
	}

	public void setMoreCallback(ViewClickCallback callback) {
		moreCallback = callback;
	}

	/**
	 * These static accessors expose private fields to the listeners that take this view.
	 */
	public static ViewClickCallback getBackCallback(PayHeaderView view) {
		// Each accessor returns the field as it is now, null until the matching setter has been
		// called.
		return view.backCallback;
	}

	public static ViewClickCallback getMoreCallback(PayHeaderView view) {
		return view.moreCallback;
	}

	public static TextView getReplyCountView(PayHeaderView view) {
		return view.replyCountView;
	}

	public static Context getHostContext(PayHeaderView view) {
		return view.getContext();
	}
}
