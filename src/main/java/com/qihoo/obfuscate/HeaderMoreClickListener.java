/*
 * On each click the reply-count badge is hidden first; then, only if a more-callback is set,
 * statistic "50" is recorded and the click is passed to that callback.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayHeaderView;

public final class HeaderMoreClickListener implements View.OnClickListener {
	final PayHeaderView headerView;

	public HeaderMoreClickListener(PayHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onClick(View v) {
		// 设置回复提醒隐藏
		PayHeaderView.getReplyCountView(headerView).setVisibility(View.GONE);
		if (PayHeaderView.getMoreCallback(headerView) != null) {
			// 点击论坛图标--统计
			StatManager.getInstance(PayHeaderView.getHostContext(headerView)).addEvent("50", "1");
			PayHeaderView.getMoreCallback(headerView).onViewClick(v);
		}
	}
}
