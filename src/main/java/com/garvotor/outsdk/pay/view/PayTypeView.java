/*
 * Shows a scrolling vertical list of selectable pay-type rows, one per PayConfig, filtered by the
 * codes the launching intent lists. The constructor reads the intent extras and builds the empty
 * scroll container. setPayTypes rebuilds the rows and picks the row that starts selected, but only
 * stores it in selectedView. reselectCurrent, or selectViewOf from outside the class, runs
 * selectView, which applies the highlight and passes the row's PayConfig to the callback set by
 * setPayTypeItemChangesCallBack. Each row carries its PayConfig as its tag and a text child with a
 * fixed id, which updateItemState finds.
 */
package com.garvotor.outsdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.ImageLoader;
import com.qihoo.obfuscate.LogUtil;
import com.qihoo.obfuscate.PayCacheUtil;
import com.qihoo.obfuscate.PayConfig;
import com.qihoo.obfuscate.PayTypeChangeCallback;
import com.qihoo.obfuscate.PayTypeClickListener;
import com.qihoo.obfuscate.ViewId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PayTypeView extends LinearLayout {
	private LinearLayout listContainer;

	private ImageLoader drawableHelper;
	private Context context;

	/**
	 * The chosen row. setPayTypes assigns it without highlighting, so it may not match what is
	 * drawn until selectView runs.
	 */
	public View selectedView;
	private String defaultType;
	private PayTypeClickListener itemClickListener = new PayTypeClickListener(this);
	private PayTypeChangeCallback changeCallback;

	/**
	 * Codes allowed by the intent; while empty, every pay type passed to setPayTypes is listed.
	 */
	private List definedTypes = new ArrayList();

	private PayTypeView(Context context) {
		super(context);
	}

	public PayTypeView(Intent intent, Context context) {
		this(context);
		this.context = context;
		drawableHelper = ImageLoader.getInstance(context);
		defaultType = intent.getStringExtra("pay_type_default");

		String[] codes = intent.getStringArrayExtra("pay_type_definition");
		// Without the extra, definedTypes stays empty and no filtering happens.
		if (null != codes) {
			definedTypes.clear();
			for (int i = 0; i < codes.length; i++)
				definedTypes.add(codes[i]);
			// Listing either card code also admits the 360bi code. A second copy of it does no
			// harm, since the list is only read with contains.
			if ((definedTypes.contains("MOBILE_CARD"))
					|| (definedTypes.contains("QIHUCARD")))
				definedTypes.add("360bi");
			LogUtil.log("User defined pay type -- > " + Arrays.toString(codes));
		}

		// One params object is shared by this view, the scroll view and listContainer.
		LinearLayout.LayoutParams matchParentParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(matchParentParams);

		ScrollView payTypeLayout = new ScrollView(this.context);
		payTypeLayout.setLayoutParams(matchParentParams);
		payTypeLayout.setVerticalScrollBarEnabled(true);
		payTypeLayout.setVerticalFadingEdgeEnabled(false);
		addView(payTypeLayout);

		listContainer = new LinearLayout(this.context);
		listContainer.setLayoutParams(matchParentParams);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		listContainer.setGravity(Gravity.CENTER);
		payTypeLayout.addView(listContainer);
	}

	/**
	 * Null is ignored. The old row is reset before the new one is highlighted, so passing the
	 * current row, as reselectCurrent does, just repaints it and reports it again. The tag must be
	 * the PayConfig that setPayTypes stored, or the cast fails.
	 */
	private void selectView(View updateView) {
		if (updateView != null) {
			updateItemState(selectedView, false);

			selectedView = updateView;
			updateItemState(selectedView, true);
			final PayConfig payType = (PayConfig) selectedView.getTag();
			LogUtil.log("Selected Pay Type --->" + payType.name);
			if (changeCallback != null) {
				changeCallback.onPayTypeChanged(payType);
			}
		}
	}

	/**
	 * Each row must have a child with PAY_TYPE_ITEM_TIP_TEXT_ID, as setPayTypes builds them. A
	 * selected row gets the nine-patch background and white text; an unselected one gets a plain
	 * background color and the default text color.
	 */
	private void updateItemState(View theView, boolean isSelected) {
		if (theView != null) {
			if (isSelected) {
				TextView tipView = (TextView) theView
						.findViewById(ViewId.PAY_TYPE_ITEM_TIP_TEXT_ID
								.ordinal());
				drawableHelper.setBackground(theView, "left_s_bg.9.png");
				tipView.setTextColor(Color.WHITE);
			} else {
				theView.setBackgroundColor(16777215);
				TextView tipView = (TextView) theView
						.findViewById(ViewId.PAY_TYPE_ITEM_TIP_TEXT_ID
								.ordinal());
				tipView.setTextColor(-6401536);
			}
		}
	}

	public static void selectViewOf(PayTypeView payTypeView, View theView) {
		payTypeView.selectView(theView);
	}

	public final void reselectCurrent() {
		selectView(selectedView);
	}

	/**
	 * A null or empty list only clears the rows. Null entries and codes outside definedTypes are
	 * skipped, so the row count can be smaller than the list.
	 */
	public final void setPayTypes(List payTypeList) {
		listContainer.removeAllViews();
		LinearLayout.LayoutParams params_rl = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 41.0F));
		if ((payTypeList == null) || (payTypeList.isEmpty()))
			return;
		String lastPayType = PayCacheUtil.getLastPayType(context);
		View lastUsedView = null;
		selectedView = null;
		int quickviewIndex = -1;
		for (Object obj : payTypeList) {
			PayConfig payType = (PayConfig) obj;
			if (payType == null) {
				continue;
			}
			String currentCode = payType.code;
			if ((!definedTypes.isEmpty())
					&& (!definedTypes.contains(currentCode))) {
				continue;
			}
			RelativeLayout item = new RelativeLayout(context);
			item.setLayoutParams(params_rl);
			item.setOnClickListener(itemClickListener);
			item.setTag(payType);

			RelativeLayout.LayoutParams params_item_tv = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params_item_tv
					.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

			TextView itemText = new TextView(context);
			itemText.setId(ViewId.PAY_TYPE_ITEM_TIP_TEXT_ID.ordinal());
			itemText.setText(payType.name);
			itemText.setLayoutParams(params_item_tv);
			itemText.setTextColor(-6401536);
			itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil
					.scaleTextSize(context, 13.3F));
			itemText.setGravity(Gravity.CENTER_VERTICAL);
			// The right padding leaves room inside the text's bounds for the 16dp quick-pay icon,
			// which is aligned to the text's top and right edges.
			itemText.setPadding(0, 0, DensityUtil.dip2px(context, 16.0F), 0);
			item.addView(itemText);

			if ("CREDIT_QUICKPAY".equalsIgnoreCase(payType.code)) {
				int width = DensityUtil.dip2px(context, 16);
				int height = DensityUtil.dip2px(context, 16);
				RelativeLayout.LayoutParams params_new_icon = new RelativeLayout.LayoutParams(
						width, height);
				params_new_icon.addRule(RelativeLayout.ALIGN_TOP,
						ViewId.PAY_TYPE_ITEM_TIP_TEXT_ID.ordinal());
				params_new_icon.addRule(RelativeLayout.ALIGN_RIGHT,
						ViewId.PAY_TYPE_ITEM_TIP_TEXT_ID.ordinal());
				params_new_icon.topMargin = DensityUtil.dip2px(context, 8);
				ImageView iconView = new ImageView(context);
				iconView.setLayoutParams(params_new_icon);
				iconView.setScaleType(ImageView.ScaleType.FIT_XY);
				iconView.setImageDrawable(drawableHelper
						.loadDrawable("pay_quick_icon.png"));
				item.addView(iconView);
			}
			listContainer.addView(item);

			// A row matching the cached last pay type always wins, even if a default-type row came
			// earlier. A default-type row counts only while nothing has matched yet. Otherwise a
			// CREDIT_QUICKPAY row's index is kept, the last one if there are several. Example:
			// rows A, B (default) and C (quick pay) with no cache pick B; with C cached they pick
			// C.
			if (currentCode.equalsIgnoreCase(lastPayType)) {
				lastUsedView = item;
			} else if ((null == lastUsedView)
					&& (currentCode.equalsIgnoreCase(defaultType))) {
				lastUsedView = item;
			} else if ("CREDIT_QUICKPAY".equalsIgnoreCase(currentCode)) {
				quickviewIndex = listContainer.getChildCount() - 1;
			}
		}
		// Fallback order is matched row, then quick-pay row, then first row. If every item was
		// null or filtered out, selectedView ends null.
		View toSelect = lastUsedView;
		if ((toSelect == null) && (quickviewIndex != -1))
			toSelect = listContainer.getChildAt(quickviewIndex);
		if ((toSelect == null) && (listContainer.getChildCount() > 0))
			toSelect = listContainer.getChildAt(0);
		selectedView = toSelect;
	}

	public void setPayTypeItemChangesCallBack(PayTypeChangeCallback callBack) {
		changeCallback = callBack;
	}
}
