/*
 * Reloads the records of its PayRecordView each time a refresh is requested.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayRecordView;

/**
 * 刷新数据监听器
 */
public final class RecordRefreshCallback implements RecordListener {
	final PayRecordView recordView;

	public RecordRefreshCallback(PayRecordView parent) {
		this.recordView = parent;
	}

	@Override
	public final void onRefresh() {
		PayRecordView.loadRecords(recordView);
	}
}
