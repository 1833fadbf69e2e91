package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qihoo.obfuscate.AmountSelectCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of choices built from plain rows. The callback makes each cell and is told when a
 * cell is selected or deselected by a click.
 */
public class PaySelectorGrid extends LinearLayout implements View.OnClickListener {
	private String[] items = new String[0];
	private final List<View> cells = new ArrayList<View>();
	private int selectedIndex = -1;
	private int numColumns = 1;
	private AmountSelectCallback callback;

	public PaySelectorGrid(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * Rebuilds the cells, numColumns to a row; the owner then calls setSelectedIndex.
	 */
	public void setItems(String[] items) {
		this.items = items == null ? new String[0] : items;
		removeAllViews();
		cells.clear();
		LinearLayout row = null;
		for (int i = 0; i < this.items.length; i++) {
			if (i % numColumns == 0) {
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			View cell = callback.createItemView(null, this.items[i], i);
			ViewGroup.LayoutParams params = cell.getLayoutParams();
			cell.setTag(Integer.valueOf(i));
			cell.setOnClickListener(this);
			row.addView(cell, new LayoutParams(0, params == null ? LayoutParams.WRAP_CONTENT : params.height, 1.0F));
			cells.add(cell);
		}
	}

	/**
	 * Gives the cell at index the selected look; every other cell is deselected through the
	 * callback.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		for (int i = 0; i < cells.size(); i++) {
			mark(cells.get(i), i == index);
		}
	}

	// The selected cell gets a light tint over its own background.
	private void mark(View cell, boolean selected) {
		cell.setSelected(selected);
		cell.setForeground(selected ? new ColorDrawable(0x22FF6701) : null);
		if (!selected) {
			callback.onItemDeselected(cell);
		}
	}

	public View getSelectedView() {
		return selectedIndex >= 0 && selectedIndex < cells.size() ? cells.get(selectedIndex) : null;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public void setSelectCallback(AmountSelectCallback callback) {
		this.callback = callback;
	}

	/** No lines are drawn between rows; the owner only turns them off. */
	public void setSeparatorBorderEnable(boolean enable) {
	}

	@Override
	public void onClick(View view) {
		View old = getSelectedView();
		if (old != null) {
			mark(old, false);
		}
		selectedIndex = ((Integer) view.getTag()).intValue();
		mark(view, true);
		callback.onItemSelected(view, items[selectedIndex], selectedIndex);
	}
}
