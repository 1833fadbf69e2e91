package com.qihoo.obfuscate;

/**
 * Answer of an SMS code request: status 0 when the server answered, data is then a SmsResult (or
 * null when the answer could not be read); any other status is a network failure.
 */
public interface SmsCallback {
	void onResult(int status, String statusText, Object data);
}
