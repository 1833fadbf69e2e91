/*
 * Sends form-encoded HTTP requests to the server named by the pay.server property and returns the
 * response body as UTF-8 text. get blocks the calling thread. request (POST) and query (GET) each
 * run send on a new thread and pass the body to the callback on the main looper; the body is null
 * after an IOException. All three share send, which builds the form, picks the URL and reads the
 * reply.
 */
package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP calls to the pay server. The base address is the system property "pay.server".
 */
public final class HttpUtil {
	/** 异步请求的回调，在主线程执行；失败时 body 为 null */
	public interface Callback {
		void onResult(String body);
	}

	/** GET，参数放在查询串中（阻塞） */
	public static String get(String path, Map<String, String> params) throws IOException {
		return send(false, path, params);
	}

	/** POST off the main thread; the body (null on any failure) goes to cb on the main thread. */
	public static void request(String path, Map<String, String> params, Callback cb) {
		call(true, path, params, cb);
	}

	/** Same as request, but a GET. */
	public static void query(String path, Map<String, String> params, Callback cb) {
		call(false, path, params, cb);
	}

	/**
	 * Each call starts its own thread, so there is no pool or queue limiting how many run at once.
	 */
	private static void call(final boolean post, final String path, final Map<String, String> params, final Callback cb) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					body = send(post, path, params);
				} catch (IOException e) {
					LogUtil.log(path + " --> " + e);
				}
				final String result = body;
				// Posting to the main looper lets cb touch views. The result is copied to a final
				// local because body is reassigned.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						cb.onResult(result);
					}
				});
			}
		}).start();
	}

	private static String send(boolean post, String path, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			// null values are left out
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() != null) {
					// Keys and values are URL-encoded and joined with &. For example, {code: a b}
					// gives code=a+b.
					form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
		}
		String url = System.getProperty("pay.server", "https://pay.example") + path;
		// A GET carries the form as the query string, or uses the bare URL when the form is empty.
		// A POST always uses the bare URL.
		HttpURLConnection conn = (HttpURLConnection) new URL(post || form.length() == 0 ? url : url + "?" + form).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(form.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			conn.disconnect();
		}
	}
}
