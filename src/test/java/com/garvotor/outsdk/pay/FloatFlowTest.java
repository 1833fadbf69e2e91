/*
 * Robolectric tests that drive PayActivity's quick-pay dialog against a local PayServer, checking
 * amount entry, SMS verification, pay answers and the result handed back to the game. open starts
 * the activity and takes the latest dialog's decor view as panel. pay and sms click buttons and
 * wait for the server's answers, and pay sets panel again to the dialog that follows. Views are
 * found by their text, or by their hint through edit.
 */
package com.garvotor.outsdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotor.stub.PayServer;
import com.qihoo.obfuscate.HttpUtil;
import com.qihoo.obfuscate.PayCacheUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The quick-pay float flow from the start, for u1 with a saved default card. */
@RunWith(RobolectricTestRunner.class)
public class FloatFlowTest extends PayTestSupport {
	private PayActivity activity;
	private View panel;

	@Before
	public void savedCard() {
		// The last argument toggles SMS verification: 1 demands a code above the free limit, and
		// panelForms restarts the server with 0 to see the code row go away.
		server.addCard("u1", "c1", "CMB", "招商银行", "6225880012345678", 1);
	}

	@Test
	public void panelForms() throws Exception {
		// With no fixed amount the panel shows an editable amount prefilled with 10, the coin
		// rate, the saved card and the version.
		open(null);
		assertTrue(find(panel, "10").get(0) instanceof EditText);
		view(panel, "10元 = 100 金币");
		view(panel, "招商银行 尾号5678");
		view(panel, "版本：v0.8.6");
		assertTrue(pay().isEnabled());
		assertTrue(find(panel, "获取校验码").isEmpty());
		Context app = RuntimeEnvironment.getApplication();
		// The cached 20000 fen and the last user id U1 are picked up for u1, so the next open
		// shows 200 locked, toasts the 100元 limit and needs an SMS code.
		PayCacheUtil.saveAmount(app, "20000");
		PayCacheUtil.saveLastUserId(app, "U1");
		open(null);
		assertFalse(view(panel, "200").isEnabled());
		assertEquals("支付金额超过100元，请输入短信校验码", ShadowToast.getTextOfLatestToast());
		assertTrue(view(panel, "获取校验码").isEnabled());
		assertFalse(pay().isEnabled());
		// A fresh server whose card has flag 0 drops SMS verification even for the cached 200元.
		server.stop();
		server = PayServer.start();
		server.addCard("u1", "c1", "CMB", "招商银行", "6225880012345678", 0);
		open(null);
		assertTrue(find(panel, "获取校验码").isEmpty());
		assertTrue(pay().isEnabled());
		// A different last user makes the cached amount ignored, so the panel falls back to 10.
		PayCacheUtil.saveLastUserId(app, "u2");
		open(null);
		view(panel, "10");
		// "0" is not a fixed amount, because parseAmount must be above 0, so the field stays
		// editable.
		open("0");
		assertTrue(find(panel, "10").get(0) instanceof EditText);
		// 5000 fen shows as 50元, which is below the free limit, so there is no SMS row.
		open("5000");
		view(panel, "50元");
		assertTrue(find(panel, "获取校验码").isEmpty());
	}

	@Test
	public void amountRules() {
		open(null);
		EditText amount = (EditText) view(panel, "10");
		// Typed yuan: 1 and 5000 allow paying, while 5001, a 20-digit overflowing value, zero and
		// empty disable the pay button.
		String[] typed = { "1", "5000", "5001", "12345678901234567890", "0", "" };
		boolean[] enabled = { true, true, false, false, false, false };
		for (int i = 0; i < typed.length; i++) {
			amount.setText(typed[i]);
			assertEquals(typed[i], enabled[i], pay().isEnabled());
		}
		// After the loop the field is empty, and no zero-yuan conversion line appears.
		assertTrue(find(panel, "0元 = 0 金币").isEmpty());
		amount.setText("37");
		// The rate is ten coins per yuan: 37 gives 370.
		view(panel, "37元 = 370 金币");
	}

	@Test
	public void sendSmsCode() {
		// 20000 fen needs an SMS code; the grey tip repeats card c1 and 200.00 yuan.
		open("20000");
		TextView send = sms("校验码已发送（卡 c1，200.00 元）");
		assertEquals(0xFF666666, view(panel, "校验码已发送（卡 c1，200.00 元）").getCurrentTextColor());
		// With a 60 s interval the button counts down while disabled, and after 61 s of
		// main-looper time it shows its label again.
		assertEquals("60秒后重发", send.getText().toString());
		assertFalse(send.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取校验码", send.getText().toString());
		assertTrue(send.isEnabled());
	}

	@Test
	public void smsAnswerCodes() throws Exception {
		open("20000");
		// Answer code 5 is a plain failure: the tip turns red and the button stays enabled for a
		// retry.
		server.setSmsCode("u1", 5);
		assertTrue(sms("校验码发送失败").isEnabled());
		assertEquals(0xFFFF5D4A, view(panel, "校验码发送失败").getCurrentTextColor());
		// With the server stopped, SmsTask's network failure text shows and sending stays
		// possible.
		server.stop();
		assertTrue(sms("网络不通，请稍后重试").isEnabled());
		server = PayServer.start();
		server.addCard("u1", "c1", "CMB", "招商银行", "6225880012345678", 1);
		// Codes 22 and 23 show the generic failure but disable the send button.
		for (int code : new int[] { 22, 23 }) {
			server.setSmsCode("u1", code);
			open("20000");
			assertFalse(sms("校验码发送失败").isEnabled());
		}
		// Code 20 disables sending and offers the other-pay-way button.
		server.setSmsCode("u1", 20);
		open("20000");
		assertFalse(sms("校验码发送失败，请使用其他支付方式").isEnabled());
		assertTrue(view(panel, "其他支付方式").isEnabled());
	}

	@Test
	public void codeLength() {
		open("20000");
		EditText code = edit(panel, "短信校验码");
		// Fewer than six digits, or none, keep paying disabled; six or more enable it.
		String[] typed = { "12345", "123456", "1234567", "" };
		boolean[] enabled = { false, true, true, false };
		for (int i = 0; i < typed.length; i++) {
			code.setText(typed[i]);
			assertEquals(typed[i], enabled[i], pay().isEnabled());
		}
	}

	@Test
	public void payAndAutoClose() throws Exception {
		// A phone bound in advance lets the success page skip the bind form, so the flow closes by
		// itself.
		HttpUtil.get("/bind", Map.of("user", "u1", "phone", "13800000000", "code", "1"));
		open(null);
		pay("SUCCESS", "");
		view(panel, " 支付成功");
		view(panel, "成功支付 10 元，Enjoy~");
		assertTrue(find(panel, "返回游戏").isEmpty());
		assertFalse(activity.isFinishing());
		// Two seconds of main-looper time trigger the automatic finish with the success result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(activity.isFinishing());
		assertEquals(0, result().getInt("error_code"));
		assertEquals("支付成功", result().getString("error_msg"));
	}

	@Test
	public void payPanelAgainBranches() {
		open(null);
		// LOCERROR returns to the same panel with paying enabled and no SMS row.
		pay("LOCERROR", "");
		assertTrue(pay().isEnabled());
		assertTrue(find(panel, "获取校验码").isEmpty());
		// VERIFY_NEEDED toasts and shows the message, locks the amount, and keeps paying disabled
		// until a code is typed.
		pay("VERIFY_NEEDED", "请输入短信校验码");
		assertEquals("请输入短信校验码", ShadowToast.getTextOfLatestToast());
		view(panel, "请输入短信校验码");
		assertFalse(view(panel, "10").isEnabled());
		assertFalse(pay().isEnabled());
		TextView send = sms("校验码已发送（卡 c1，10.00 元）");
		edit(panel, "短信校验码").setText("123456");
		// VERIFY_INCORRECT clears the code, while the send button stays in its countdown.
		pay("VERIFY_INCORRECT", "校验码错误");
		view(panel, "校验码错误");
		assertEquals("", edit(panel, "短信校验码").getText().toString());
		assertFalse(pay().isEnabled());
		assertFalse(send.isEnabled());
		edit(panel, "短信校验码").setText("123456");
		// VERIFY_DEATH enables sending again, so a new code can be requested.
		pay("VERIFY_DEATH", "校验码已过期");
		view(panel, "校验码已过期");
		assertTrue(send.isEnabled());
		edit(panel, "短信校验码").setText("123456");
		// PAY_OTHER_WAY disables sending; the other-pay-way button opens the full-screen container
		// with amount 10.
		pay("PAY_OTHER_WAY", "请使用其他支付方式");
		assertFalse(send.isEnabled());
		view(panel, "其他支付方式").performClick();
		assertNotNull(activity.container);
		view(activity.getWindow().getDecorView(), "10");
	}

	@Test
	public void failureResult() throws Exception {
		open(null);
		// FAILURE reaches the game as error_code 1 through buildCallbackResult's default branch
		// once 返回游戏 is clicked.
		pay("FAILURE", "");
		view(panel, " 支付失败");
		view(panel, "支付失败，请重试！");
		view(panel, "返回游戏").performClick();
		assertTrue(activity.isFinishing());
		assertEquals(1, result().getInt("error_code"));
		assertEquals("支付失败", result().getString("error_msg"));
	}

	@Test
	public void termsToFullScreen() {
		// A typed 37 carries over to the full-screen page, and an empty field falls back to 10
		// there.
		String[] typed = { "37", "" };
		String[] shown = { "37", "10" };
		for (int i = 0; i < typed.length; i++) {
			open(null);
			((EditText) view(panel, "10")).setText(typed[i]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The terms link hides the dialog and opens the full-screen container.
			view(panel, "快捷支付条款").performClick();
			assertNotNull(activity.container);
			assertFalse(dialog.isShowing());
			assertTrue(view(activity.getWindow().getDecorView(), shown[i]) instanceof EditText);
		}
	}

	@Test
	public void bindAfterSuccess() throws Exception {
		open(null);
		pay("SUCCESS", "");
		// Without a bound phone, the success page waits for binding instead of closing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(activity.isFinishing());
		edit(panel, "请输入手机号").setText("13800000000");
		view(panel, "获取验证码").performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Binding without a code only toasts, and the activity stays open.
		view(panel, "绑定").performClick();
		waitFor(() -> "手机号或校验码为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		edit(panel, "验证码").setText("1234");
		view(panel, "绑定").performClick();
		waitFor(activity::isFinishing);
		assertEquals(0, result().getInt("error_code"));
		// Binding after success leaves "64" in the flushed stat events.
		assertTrue(stats().contains("\"64\""));
	}

	@Test
	public void finishWithResultAndStats() throws Exception {
		open(null);
		pay("ONGOING", "");
		// Event 65294 reports the result: a true argument gives bind_phone "2", and no argument
		// gives "0".
		activity.flow.onEvent(65294, null, true);
		assertEquals("2", result().getString("bind_phone"));
		activity.flow.onEvent(65294, null);
		assertEquals("0", result().getString("bind_phone"));
		view(panel, "返回游戏").performClick();
		assertTrue(activity.isFinishing());
		// ONGOING finishes with -2 and 支付处理中.
		assertEquals(-2, result().getInt("error_code"));
		assertEquals("支付处理中", result().getString("error_msg"));
		String events = stats();
		// The flushed events must contain 21, 31 and 67.
		assertTrue(events, events.contains("\"21\"") && events.contains("\"31\"") && events.contains("\"67\""));
	}

	/** Starts the flow with the game's fixed amount in fen (null: typed amount). */
	private void open(String amount) {
		Intent intent = gameIntent();
		// amount is a fen string; null leaves the typed-amount panel.
		if (amount != null) {
			intent.putExtra("amount", amount);
		}
		activity = start(intent);
		assertNotNull(activity.flow);
		panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private TextView pay() {
		return view(panel, "立即支付");
	}

	/** Pays with the stand-in's next answer and waits until the loading dialog is gone. */
	private void pay(String code, String message) {
		server.setNextPayResult(code, message);
		pay().performClick();
		// The dialog is taken right after the click so the wait watches the loading dialog; panel
		// then moves to whichever dialog follows it.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Sends for an SMS code, waits for the tips and returns the send button. */
	private TextView sms(String tips) {
		TextView send = view(panel, "获取校验码");
		send.performClick();
		waitFor(() -> !find(panel, tips).isEmpty());
		return send;
	}

	private JSONObject result() throws Exception {
		// Parses the "result" extra of the activity's result intent, in the form createResult
		// builds.
		return new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("result"));
	}

	/** Waits for the flushed stats of u1 and returns their events. */
	private String stats() {
		waitFor(() -> !server.getStats().isEmpty());
		List<Map<String, String>> stats = server.getStats();
		// Only the first flush is checked, and it must belong to u1.
		assertEquals("u1", stats.get(0).get("user"));
		return stats.get(0).get("events");
	}

	private static EditText edit(View view, String hint) {
		// Depth-first search by hint text; null is returned when no EditText has that hint.
		if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = edit(((ViewGroup) view).getChildAt(i), hint);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
