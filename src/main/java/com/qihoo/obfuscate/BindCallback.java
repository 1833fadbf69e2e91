package com.qihoo.obfuscate;

import java.util.Map;

/**
 * Result of binding a phone: "result" holds the server's JSON text, "bind_type" the kind of binding.
 */
public interface BindCallback {
	void onBindResult(Map results);
}
