/*
 * A single shared instance buffers stat values per key in insertion order, and flush sends the
 * whole buffer to /stats and empties it. All methods synchronize on that instance.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计：事件（键 -> 值列表）保存在内存中，flush时提交到服务器并清空
 */
public final class StatManager {
	private static final StatManager instance = new StatManager();
	private final Map<String, List<String>> events = new LinkedHashMap<String, List<String>>();

	public static StatManager getInstance(Context context) {
		return instance;
	}

	public synchronized void addEvent(String key, String value) {
		// A repeated key appends to its list; for example, addEvent("50","1") called twice gives
		// "50":["1","1"] on flush.
		List<String> values = events.get(key);
		if (values == null) {
			values = new ArrayList<String>();
			events.put(key, values);
		}
		values.add(value);
	}

	/** 提交到 /stats（user, events），无事件时不提交 */
	public synchronized void flush(String userId) {
		if (events.isEmpty()) {
			return;
		}
		// 值列表转成JSON数组
		String json = new JSONObject(events).toString();
		// The buffer is cleared before the request goes out, so a failed upload loses these events
		// and later events start a fresh batch.
		events.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", userId);
		params.put("events", json);
		// 服务器的应答不需要处理
		HttpUtil.request("/stats", params, new HttpUtil.Callback() {
			@Override
			public void onResult(String body) {
				LogUtil.log("stats --> " + body);
			}
		});
	}
}
