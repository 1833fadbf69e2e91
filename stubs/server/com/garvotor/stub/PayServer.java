// Stand-in for the payment service (a billing service not available here), used by the tests and the README's start.
package com.garvotor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One small HTTP server on the loopback address, answering the SDK's endpoints from what it was sent.
 * Every payment answers FAILURE (unpaid) unless a test calls setNextPayResult. Not a rebuild of the
 * real service.
 */
public final class PayServer {
	/** default pay types of /init (amounts in fen) */
	private static final String TYPES = "[{code:'CREDIT_QUICKPAY',name:'信用卡',buttonText:'信用卡支付',bankCodes:['CMB','ICBC','CCB','BOC','ABC']},"
			+ "{code:'zfb',name:'支付宝'},{code:'MOBILE_CARD',name:'手机充值卡',denominations:['1000','2000','3000','5000','10000']},"
			+ "{code:'JCARD',name:'骏网卡'},{code:'360bi',name:'360币'},{code:'MOBILE_PAYPALM',name:'储蓄卡',bankCodes:['ICBC','CCB','ABC']},"
			+ "{code:'MOBILE_UNPAY',name:'银行卡支付'}]";

	private final HttpServer server;
	private String nextResult;
	private String nextMessage;
	private int orders;
	private final Map<String, JSONArray> cards = new HashMap<String, JSONArray>();
	private final Map<String, Long> balances = new HashMap<String, Long>();
	private final Map<String, Integer> unread = new HashMap<String, Integer>();
	private final Map<String, Integer> replies = new HashMap<String, Integer>();
	private final Map<String, Integer> smsCodes = new HashMap<String, Integer>();
	private final Map<String, String> phones = new HashMap<String, String>();
	private final List<JSONObject> records = new ArrayList<JSONObject>();
	private final List<Map<String, String>> stats = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> payments = new ArrayList<Map<String, String>>();
	private final List<String> serviceOff = new ArrayList<String>();

	private PayServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on a free port and points System property "pay.server" at it. */
	public static PayServer start() throws IOException {
		PayServer s = new PayServer();
		InetSocketAddress a = s.server.getAddress();
		System.setProperty("pay.server", "http://" + a.getAddress().getHostAddress() + ":" + a.getPort());
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	/** Test control: the answer ("SUCCESS", "ONGOING", ...) of the next /pay or /launch only. */
	public synchronized void setNextPayResult(String code, String message) {
		nextResult = code;
		nextMessage = message;
	}

	/** Seeds a saved card of the user; the first one is the default card. verifyType 1: SMS code on a typed amount. */
	public synchronized void addCard(String user, String cardId, String bankCode, String bankName, String cardNo, int verifyType) {
		JSONArray list = cards.computeIfAbsent(user, k -> new JSONArray());
		try {
			list.put(new JSONObject().put("cardId", cardId).put("channelId", "quickpay").put("bindId", "bind_" + cardId)
					.put("bankCode", bankCode).put("bankName", bankName).put("cardNo", cardNo).put("verifyType", verifyType)
					.put("isDefault", list.length() == 0));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public synchronized void setBalance(String user, long fen) {
		balances.put(user, fen);
	}

	public synchronized void setUnread(String user, int count) {
		unread.put(user, count);
	}

	public synchronized void setReplyCount(String user, int count) {
		replies.put(user, count);
	}

	/** Test control: /init turns the customer-service switch off for the user. */
	public synchronized void setServiceOff(String user) {
		serviceOff.add(user);
	}

	/** The code /sms answers for the user (0 sent, 20 other pay, 22/23 locked, ...). */
	public synchronized void setSmsCode(String user, int code) {
		smsCodes.put(user, code);
	}

	/** The /stats requests received, each as its form fields (user, events). */
	public synchronized List<Map<String, String>> getStats() {
		return new ArrayList<Map<String, String>>(stats);
	}

	/** The /pay and /launch requests received, each as its form fields. */
	public synchronized List<Map<String, String>> getPayments() {
		return new ArrayList<Map<String, String>>(payments);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		JSONObject out;
		try {
			out = answer(ex.getRequestURI().getPath(), p, p.containsKey("user") ? p.get("user") : "");
		} catch (JSONException e) {
			out = null;
		}
		byte[] body = (out == null ? "{}" : out.toString()).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(out == null ? 404 : 200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private JSONObject answer(String path, Map<String, String> p, String user) throws JSONException {
		JSONObject o = new JSONObject();
		String amount = p.containsKey("amount") ? p.get("amount") : "0";
		switch (path) {
			case "/init":
				JSONObject sw = new JSONObject().put("service", !serviceOff.contains(user)).put("verifyFreeLimit", 50000)
						.put("smsThreshold", 10000).put("bindPhone", true);
				return o.put("payTypes", types()).put("cards", cards.containsKey(user) ? cards.get(user) : new JSONArray())
						.put("switches", sw).put("account", "玩家" + user).put("boundPhone", phones.containsKey(user) ? phones.get(user) : "");
			case "/sms":
				int code = smsCodes.containsKey(user) ? smsCodes.get(user) : 0;
				return o.put("code", code).put("interval", 60).put("message", code == 0
						? "校验码已发送（卡 " + p.get("card") + "，" + yuan(amount) + " 元）" : "校验码发送失败");
			case "/pay":
			case "/launch":
				payments.add(p);
				String result = nextResult == null ? "FAILURE" : nextResult;
				String msg = nextResult == null ? "订单未支付（" + yuan(amount) + " 元）" : (nextMessage == null ? "" : nextMessage);
				nextResult = null;
				nextMessage = null;
				String order = "P" + (++orders);
				records.add(0, new JSONObject().put("user", user).put("order", order).put("amount", fen(amount))
						.put("type", "/pay".equals(path) ? "CREDIT_QUICKPAY" : p.get("type")).put("state", result));
				return o.put("result", result).put("message", msg).put("order", order);
			case "/bind/code":
				return errno(o, empty(p.get("phone")) ? "请输入手机号" : "");
			case "/bind":
				if (empty(p.get("phone")) || empty(p.get("code"))) {
					return errno(o, "手机号或校验码为空");
				}
				phones.put(user, p.get("phone"));
				return errno(o, "");
			case "/balance":
				return o.put("errno", 0).put("balance", balances.containsKey(user) ? balances.get(user) : 0L);
			case "/config":
				JSONObject type = find(p.get("code"));
				return type == null ? o.put("code", p.get("code")) : type;
			case "/explain":
				type = find(p.get("code"));
				return o.put("explain", type == null ? "" : type.optString("explain"));
			case "/menu":
				return o.put("unread", unread.containsKey(user) ? unread.get(user) : 0);
			case "/replies":
				return o.put("error_code", 0).put("content", new JSONObject().put("reply_num", replies.containsKey(user) ? replies.get(user) : 0));
			case "/records":
				JSONArray list = new JSONArray();
				String tab = p.containsKey("tab") ? p.get("tab") : "all";
				for (JSONObject r : records) {
					boolean ok = "SUCCESS".equals(r.optString("state"));
					if (user.equals(r.optString("user")) && ("all".equals(tab) || ok == "success".equals(tab))) {
						list.put(r);
					}
				}
				return o.put("records", list);
			case "/stats":
				stats.add(p);
				return o.put("errno", 0);
			default:
				return null;
		}
	}

	private static JSONArray types() throws JSONException {
		JSONArray list = new JSONArray(TYPES);
		for (int i = 0; i < list.length(); i++) {
			JSONObject t = list.getJSONObject(i);
			t.put("minAmount", 100).put("maxAmount", 500000).put("defaultAmount", 1000).put("rate", 10)
					.put("explain", "•" + t.getString("name") + "：1元人民币兑换10个游戏币")
					.put("tips", "如有疑问请查看<b>充值说明</b>");
			if (!t.has("buttonText")) {
				t.put("buttonText", "立即支付");
			}
		}
		return list;
	}

	private static JSONObject find(String code) throws JSONException {
		JSONArray list = types();
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("code").equals(code)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject errno(JSONObject o, String error) throws JSONException {
		return o.put("errno", error.isEmpty() ? 0 : 1).put("errmsg", error);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static long fen(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String yuan(String s) {
		return String.format("%.2f", fen(s) / 100.0);
	}

	private static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}
}
