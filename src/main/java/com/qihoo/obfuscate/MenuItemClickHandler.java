/*
 * Click listener for popup menu rows. Rows without a MenuItem tag, or a menu with no item
 * listener, still close the menu, because dismiss runs on every click.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.component.PopupMenuView;

/**
 * 菜单行的点击事件：把行的 tag（MenuItem）交给菜单的 OnItemClickListener，然后关闭菜单
 */
public final class MenuItemClickHandler implements View.OnClickListener {
	final PopupMenuView menuView;

	public MenuItemClickHandler(PopupMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public final void onClick(View v) {
		OnItemClickListener l = PopupMenuView.getItemClickListener(menuView);
		if (l != null && v.getTag() instanceof MenuItem) {
			l.onItemClick((MenuItem) v.getTag());
		}
		menuView.dismiss();
	}
}
