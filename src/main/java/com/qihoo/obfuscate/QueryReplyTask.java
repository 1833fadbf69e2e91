/*
 * Sends one /replies query for a user through HttpUtil and hands the raw response body, with the
 * stored context, to the QueryCallback.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Queries the number of customer-service replies for a user.
 */
public final class QueryReplyTask {
	final Context context;
	final String userId;
	final QueryCallback callback;

	public QueryReplyTask(Context context, String userId, QueryCallback callback) {
		this.context = context;
		this.userId = userId;
		this.callback = callback;
	}

	public final void execute() {
		Map<String, String> query = new HashMap<String, String>();
		query.put("user", userId);
		HttpUtil.query("/replies", query, new HttpUtil.Callback() {
			@Override
			public void onResult(String body) {
				// The body is passed through untouched, so parsing and handling a failed request
				// are left to the callback.
				callback.onQueryResult(body, context);
			}
		});
	}
}
