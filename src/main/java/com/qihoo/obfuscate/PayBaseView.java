/*
 * Base for payment panels shown in a dialog. init builds a vertical layout of a header, the
 * subclass's content and a footer link, and show puts it in a lazily created, non-cancelable
 * dialog. Back, close and the footer all send the same leave event to the listener. A static field
 * tracks the panel dialog on screen, so showing one panel dismisses another panel of the same
 * activity. init must run before updateHeader or show, because both use views it creates.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 浮层面板基类：顶栏（返回、标题、关闭）、子类的内容、底部视图，显示在一个对话框中
 */
public abstract class PayBaseView {
	/** 当前显示的面板对话框，显示另一个面板时关闭它 */
	private static Dialog	shownDialog;

	protected Activity		activity;
	protected Intent		intent;
	protected PayListener	listener;
	protected ImageLoader	skinHelper;
	protected Button		backButton;
	protected Button		closeButton;
	protected View			footerView;
	protected LinearLayout	rootView;
	private LinearLayout	header;
	private TextView		titleView;
	/**
	 * Read only by updateHeader, so setTitleHidden alone does not change the view.
	 */
	private boolean			titleHidden;
	private Dialog			dialog;

	public PayBaseView(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
		this.skinHelper = ImageLoader.getInstance(activity);
	}

	/** 面板的内容 */
	protected abstract View createContentView();

	/** 创建面板：顶栏、内容、底部 */
	public void init() {
		int spacing = DensityUtil.dip2px(activity, 12.0F);
		rootView = new LinearLayout(activity);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(0xFFFFFFFF);
		rootView.setPadding(spacing, 0, spacing, spacing / 2);
		// 返回和关闭都离开支付面板（65285）
		View.OnClickListener leave = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEvent(65285, v);
				}
			}
		};
		header = new LinearLayout(activity);
		header.setGravity(Gravity.CENTER_VERTICAL);
		backButton = new Button(activity);
		backButton.setText("返回");
		backButton.setOnClickListener(leave);
		titleView = new TextView(activity);
		titleView.setText("快捷支付");
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(0xFF333333);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(activity, 16.0F));
		closeButton = new Button(activity);
		closeButton.setText("关闭");
		closeButton.setOnClickListener(leave);
		header.addView(backButton);
		// Zero width with weight 1 lets the title take the space left between the two buttons.
		header.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		header.addView(closeButton);
		rootView.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The content goes between the header and the footer; createContentView is called once per
		// init.
		rootView.addView(createContentView());
		// 底部"返回游戏"链接（65285）：结果面板不能从顶栏离开，不绑定手机的用户由此返回
		TextView footer = new TextView(activity);
		footer.setText("返回游戏");
		footer.setTextColor(0xFF3E8ED8);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, spacing / 2, 0, spacing / 2);
		footer.setOnClickListener(leave);
		footerView = footer;
		rootView.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setTitleHidden(boolean hidden) {
		titleHidden = hidden;
	}

	/** 按标志显示标题；返回、标题、关闭都不可见时隐藏整个顶栏 */
	public void updateHeader() {
		titleView.setVisibility(titleHidden ? View.INVISIBLE : View.VISIBLE);
		// Example: title hidden, back gone and close visible gives a visible header with an
		// invisible title. The header is removed only when all three are hidden.
		boolean empty = titleHidden && backButton.getVisibility() != View.VISIBLE
				&& closeButton.getVisibility() != View.VISIBLE;
		header.setVisibility(empty ? View.GONE : View.VISIBLE);
		// 顶栏能返回时不需要底部链接
		footerView.setVisibility(backButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public void setListener(PayListener listener) {
		this.listener = listener;
	}

	/** 以给定宽度（像素）显示面板，同时关闭另一个面板 */
	public final void show(int widthPx) {
		if (dialog == null) {
			dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 只通过面板上的按钮离开
			dialog.setCancelable(false);
			dialog.setContentView(rootView);
		}
		// The other dialog is dismissed only when it is a different dialog of the same activity; a
		// panel from another activity stays.
		if (shownDialog != null && shownDialog != dialog && shownDialog.getOwnerActivity() == activity) {
			shownDialog.dismiss();
		}
		shownDialog = dialog;
		dialog.show();
		// Width is given in pixels and height wraps the content. The layout is set after show on
		// every call.
		dialog.getWindow().setLayout(widthPx, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/** 面板自己处理的事件返回 true；这里的面板都交给上层 */
	public boolean consumeEvent(int eventId) {
		// 转到完整支付界面（65286）前先关闭面板
		if (eventId == 65286 && dialog != null) {
			dialog.dismiss();
		}
		// Always false, so the caller goes on handling every event, including the full-screen one
		// after the dialog closes.
		return false;
	}
}
