/*
 * Switches between the three tabs of a PayRecordView. The clicked view's tag, as text, names the
 * tab, and a click on the current tab does nothing. Otherwise any running load is cancelled, the
 * clicked tab is selected and the other two deselected, the new tag is stored and the content
 * refreshed.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayRecordView;

/**
 * 选项卡点击事件监听器
 */
public final class RecordTabClickListener implements View.OnClickListener {
	final PayRecordView recordView;

	public RecordTabClickListener(PayRecordView parent) {
		this.recordView = parent;
	}

	@Override
	public final void onClick(View view) {
		// 得到view设置的tag
		String newTabTag = String.valueOf(view.getTag());
		// equals is called on this value, so the current tag must be non-null.
		String lastTabTag = PayRecordView.getCurrentTabTag(recordView);
		// 如果点击的tab与上次一致，则不做操作
		if (lastTabTag.equals(newTabTag)) {
			return;
		}

		// A clicked view that is none of the three tabs changes no selection, but its tag is still
		// stored and the content still refreshed.
		if (PayRecordView.isLoading(recordView)) {
			PayRecordView.cancelLoading(recordView);
		}
		// 判断三个tab哪个被点击了，选中被点击的tab，同时取消其他tab的选中
		if (view == PayRecordView.getFirstTab(recordView)) {
			// 选中第一个tab
			PayRecordView.setTabSelected(recordView, PayRecordView.getFirstTab(recordView), true);
			// 取消第二个tab
			PayRecordView.setTabSelected(recordView, PayRecordView.getSecondTab(recordView), false);
			// 取消第三个tab
			PayRecordView.setTabSelected(recordView, PayRecordView.getThirdTab(recordView), false);
		} else if (view == PayRecordView.getSecondTab(recordView)) {
			// 取消第一个tab
			PayRecordView.setTabSelected(recordView, PayRecordView.getFirstTab(recordView), false);
			// 选中第二个tab
			PayRecordView.setTabSelected(recordView, PayRecordView.getSecondTab(recordView), true);
			// 取消第三个tab
			PayRecordView.setTabSelected(recordView, PayRecordView.getThirdTab(recordView), false);
		} else if (view == PayRecordView.getThirdTab(recordView)) {
			// 取消第一个tab
			PayRecordView.setTabSelected(recordView, PayRecordView.getFirstTab(recordView), false);
			// 取消第二个tab
			PayRecordView.setTabSelected(recordView, PayRecordView.getSecondTab(recordView), false);
			// 选中第三个tab
			PayRecordView.setTabSelected(recordView, PayRecordView.getThirdTab(recordView), true);
		}

		// 设置新的tab tag
		PayRecordView.setCurrentTabTag(recordView, newTabTag);
		// 更新内容区域
		recordView.refreshContent();
	}
}
