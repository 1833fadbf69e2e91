package com.qihoo.obfuscate;

import android.view.View;

/**
 * What a PaySelectorGrid asks of its owner: a view per item and the selection changes.
 */
public interface AmountSelectCallback {
	View createItemView(View convertView, String item, int index);

	boolean onItemSelected(View view, String item, int index);

	boolean onItemDeselected(View view);
}
