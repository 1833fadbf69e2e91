package com.qihoo.obfuscate;

import android.view.View;
import android.widget.TextView;

import com.garvotor.outsdk.component.PopupMenuView;

/**
 * Shows the unread count on the popup menu's customer-service badge.
 */
public final class MenuShowCallback {
	final PopupMenuView menuView;

	public MenuShowCallback(PopupMenuView menuView) {
		this.menuView = menuView;
	}

	public final void onResult(int unread) {
		TextView badge = PopupMenuView.getServiceBadge(menuView);
		// no service row, no badge
		if (badge == null) {
			return;
		}
		if (unread > 0) {
			badge.setText(String.valueOf(unread));
			badge.setVisibility(View.VISIBLE);
			badge.setTag(unread);
		} else {
			badge.setVisibility(View.GONE);
			badge.setTag(0);
		}
	}
}
