/*
 * Click listener holding one popup menu and dismissing it on every click, whichever view it is
 * attached to.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.component.PopupMenuView;

/**
 * 点击菜单以外的区域时关闭菜单
 */
public final class OutsideClickListener implements View.OnClickListener {
	final PopupMenuView menuView;

	public OutsideClickListener(PopupMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public final void onClick(View v) {
		menuView.dismiss();
	}
}
