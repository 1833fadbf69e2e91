package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * An explain line above a table of bank names, three a row (four in mode 65282). Clickable banks
 * can be picked one at a time; clear drops the pick but keeps the table.
 */
public class PayBankGridView extends LinearLayout implements View.OnClickListener {
	private static final Map<String, String> BANK_NAMES = new HashMap<String, String>();
	static {
		String[] table = { "ICBC", "工商银行", "CMB", "招商银行", "CCB", "建设银行", "BOC", "中国银行", "ABC", "农业银行" };
		for (int i = 0; i < table.length; i += 2) {
			BANK_NAMES.put(table[i], table[i + 1]);
		}
	}

	/** The bank's name, or the code itself when it is not known. */
	public static String getBankName(String code) {
		String name = BANK_NAMES.get(code == null ? "" : code.toUpperCase());
		return name == null ? String.valueOf(code) : name;
	}

	private final TextView explainText;
	private final LinearLayout table;
	private int columns = 3;
	private String payType;
	private int separatorSize;
	private int rowLeftMargin;
	private boolean bankClickable;

	public PayBankGridView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		explainText = new TextView(context);
		addView(explainText);
		table = new LinearLayout(context);
		table.setOrientation(VERTICAL);
		addView(table, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setScreenMode(int mode) {
		columns = mode == 65282 ? 4 : 3;
	}

	public boolean needsSetup(String payType) {
		return table.getChildCount() == 0 || !String.valueOf(payType).equals(this.payType);
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setSeparatorLineSize(int size) {
		separatorSize = size;
	}

	public void setRowLeftMargin(int margin) {
		rowLeftMargin = margin;
	}

	public void setBankClickable(boolean clickable) {
		bankClickable = clickable;
	}

	public void setExplain(String explain) {
		explainText.setText(explain);
	}

	public void setExplainTextColor(int color) {
		explainText.setTextColor(color);
	}

	public void setExplainTextSize(float size) {
		explainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	/** Rebuilds the table; the last row is filled up with blank cells so columns line up. */
	public void setBanks(String[] codes) {
		Context context = getContext();
		table.removeAllViews();
		int rows = (codes.length + columns - 1) / columns;
		for (int r = 0; r < rows; r++) {
			LinearLayout row = new LinearLayout(context);
			LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 36.0f));
			rowParams.topMargin = separatorSize;
			table.addView(row, rowParams);
			for (int c = 0; c < columns; c++) {
				int i = r * columns + c;
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setTextColor(-11842745);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 13.3f));
				if (i < codes.length) {
					cell.setText(getBankName(codes[i]));
					// A picked or pressed bank is shown light orange, the others light grey.
					StateListDrawable background = new StateListDrawable();
					background.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(0xFFFFE0CC));
					background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xFFFFE0CC));
					background.addState(new int[0], new ColorDrawable(0xFFF2F2F2));
					cell.setBackground(background);
					cell.setClickable(bankClickable);
					cell.setOnClickListener(bankClickable ? this : null);
				}
				LayoutParams cellParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
				cellParams.leftMargin = c == 0 ? rowLeftMargin : separatorSize;
				row.addView(cell, cellParams);
			}
		}
	}

	/** Drops the picked bank; the table stays for reuse. */
	public void clear() {
		for (int r = 0; r < table.getChildCount(); r++) {
			LinearLayout row = (LinearLayout) table.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				row.getChildAt(c).setSelected(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		clear();
		v.setSelected(true);
	}
}
