/*
 * Updates the header's reply-count badge from a forum query result. Only JSON with error_code 0
 * and a content object changes the badge: a positive reply_num is shown and anything else hides
 * it, while other results leave the badge untouched.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.view.View;

import com.garvotor.outsdk.pay.view.PayHeaderView;

import org.json.JSONObject;

/**
 * 访问论坛接口返回
 */
public final class ReplyCountCallback implements QueryCallback {

	final PayHeaderView headerView;

	public ReplyCountCallback(PayHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onQueryResult(String result, Context context) {
		// 日志记录
		LogUtil.log("QueryCSPostsTask --> result = " + result);
		// json解析
		JSONObject json = JsonUtil.parse(result);
		if (json != null) {
			// 0标识查询回复成功
			if (json.optInt("error_code", -1) == 0) {
				JSONObject contentObj = json.optJSONObject("content");
				if ((contentObj != null)
						&& (PayHeaderView.getReplyCountView(headerView) != null)) {
					// A missing reply_num reads as 0 and so hides the badge.
					int num = contentObj.optInt("reply_num");
					if (num > 0) {
						PayHeaderView.getReplyCountView(headerView).setText(String.valueOf(num));
						PayHeaderView.getReplyCountView(headerView).setVisibility(View.VISIBLE);
					} else {
						PayHeaderView.getReplyCountView(headerView).setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
