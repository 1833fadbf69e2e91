/*
 * Wraps JSONObject construction so callers test one null result instead of catching JSONException.
 */
package com.qihoo.obfuscate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析
 */
public final class JsonUtil {

	/** 为空或无法解析时返回null */
	public static JSONObject parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
