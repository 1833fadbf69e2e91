/*
 * Drives the whole pay screen through Robolectric, starting the activity with the game's Intent
 * for user u1 at rate 10, then clicking, typing and reading back the texts of the shown views.
 * Amounts are checked in two scales: the amount input and the texts show yuan, while getAmount,
 * the cache and setUserInputAmount use a hundred times that, so 50元 is 5000. Each pay goes through
 * the button and waits until the button is enabled again, which is the point where the answer from
 * the test server has been handled. The private helpers at the end find views by type or text and
 * read the error tip, the latest dialog and the result code.
 */
package com.garvotor.outsdk.pay;

import static com.garvotor.outsdk.pay.component.PayCreditCardInputor.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.*;
import com.garvotor.outsdk.pay.view.*;
import com.qihoo.obfuscate.*;
import com.unionpay.upomp.bypay.util.UPOMP;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The full pay screen and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest extends PayTestSupport {
	@Test
	public void typeListAndFormPerType() {
		PayActivity a = open(gameIntent());
		// The order here is the order of the type row, and each label ends in "|" because that is
		// how texts() joins them.
		assertEquals("信用卡|支付宝|手机充值卡|骏网卡|360币|储蓄卡|银行卡支付|", texts(a.typeView));
		assertEquals("CREDIT_QUICKPAY", a.container.payType.code);
		assertNotNull(first(a.container, PayCreditCardInputor.class));
		select(a, "储蓄卡");
		assertTrue(texts(a.container).contains("工商银行|建设银行|农业银行|"));
		select(a, "骏网卡");
		assertNotNull(first(a.container, PayCardInfoInputor.class));
		assertNull(first(a.container, PayCreditCardInputor.class));
		select(a, "支付宝");
		assertTrue(texts(a.container).contains("如有疑问请查看充值说明|"));
		select(a, "360币");
		assertNotNull(first(a.container, PayQiBiBalanceView.class));
		// A saved type of 360bi plus a type list of JCARD and MOBILE_CARD still gives a row with
		// 360币 at the end, and the saved type is selected.
		PayCacheUtil.savePayType(RuntimeEnvironment.getApplication(), "360bi");
		a = open(gameIntent().putExtra("pay_type_definition", new String[] { "JCARD", "MOBILE_CARD" }));
		assertEquals("手机充值卡|骏网卡|360币|", texts(a.typeView));
		assertEquals("360bi", a.container.payType.code);
	}

	@Test
	public void typedAmount() throws Exception {
		PayActivity a = open(gameIntent());
		select(a, "支付宝");
		// The zfb form starts at 10, the default amount.
		assertEquals("10", in(a).getText().toString());
		in(a).setText("");
		pay(a);
		assertEquals("请输入支付金额", tip(a));
		in(a).setText("5001");
		pay(a);
		// 5001 is one over the largest single payment, so the tip shows the 5,000 limit instead of
		// starting an order.
		assertEquals("单笔最多可支付(元)：5,000", tip(a));
		in(a).setText("5000");
		assertTrue(texts(a.container).contains("支付金额：5000元|"));
		pay(a);
		assertTrue(texts(dlg()).contains("订单未支付（5000.00 元）|"));
		// createContentView is private, so reflection is needed to rebuild the content and check
		// that the typed 5000 carries over into the new input.
		Method rebuild = APayContainer.class.getDeclaredMethod("createContentView", int.class);
		rebuild.setAccessible(true);
		assertTrue(texts((View) rebuild.invoke(a.container, 10)).contains("其他金额|5000|元|"));
	}

	@Test
	public void denominations() {
		PayActivity a = open(gameIntent());
		select(a, "手机充值卡");
		TextView d = PayUnFixContainer.getDenominationText(a.container);
		assertEquals("充值卡面额： 10元", d.getText().toString());
		d.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SelectorDialog);
		assertTrue(texts(dlg()).contains("选择充值卡面额|10元|20元|30元|50元|100元|"));
		// The dialog is only closed after the looper has run, so idle() is needed before checking
		// isShowing.
		view(dlg(), "50元").performClick();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("充值卡面额： 50元", d.getText().toString());
		// 50元 at rate 10 buys 500 coins, and the amount is 5000 on the hundredfold scale.
		assertTrue(texts(a.container).contains("购买 金币：500个|支付金额：50元|"));
		assertEquals(5000, a.container.getAmount());
	}

	@Test
	public void cardForms() {
		PayActivity a = open(gameIntent());
		// With no saved card there is no binding row, only the typed card form.
		assertNull(first(a.container, PayCreditBindingInfo.class));
		PayCreditCardInputor cc = first(a.container, PayCreditCardInputor.class);
		cc.setValue(KEY_CARD_NO, "123");
		pay(a);
		assertEquals("请输入正确的信用卡卡号", tip(a));
		// A valid card number clears the earlier tip without a second pay, which is why tip is
		// null here.
		cc.setValue(KEY_CARD_NO, "6225880012345678");
		assertNull(tip(a));
		cc.setValue(KEY_EXPIRY, "1330");
		pay(a);
		assertEquals("请输入正确的有效期，如0825", tip(a));
		select(a, "骏网卡");
		PayCardInfoInputor ci = first(a.container, PayCardInfoInputor.class);
		pay(a);
		assertEquals("请输入卡号", tip(a));
		card(a, "123", "");
		pay(a);
		assertEquals("请输入密码", tip(a));
		select(a, "手机充值卡");
		// Going from one card type to another keeps the same inputor instance.
		assertSame(ci, first(a.container, PayCardInfoInputor.class));
		a = savedCard();
		PayCreditBindingInfo b = first(a.container, PayCreditBindingInfo.class);
		// The saved card number 6225880012345678 shows as its last four digits, 5678.
		assertEquals("招商银行 尾号5678|", texts(b));
		assertNull(first(a.container, PayCreditCardInputor.class));
		b.performClick();
		assertNotNull(first(a.container, PayCreditCardInputor.class));
	}

	@Test
	public void payPerKindOfType() {
		PayActivity a = open(gameIntent());
		select(a, "支付宝");
		pay(a);
		// With no preset result the order fails and the dialog shows the default 10 as 10.00.
		assertTrue(texts(dlg()).contains("支付失败|订单未支付（10.00 元）|确定|"));
		view(dlg(), "确定").performClick();
		server.setNextPayResult("ORDER_FAILURE", "下单失败");
		pay(a);
		// An ORDER_FAILURE gives its message as a toast, not a dialog.
		assertEquals("下单失败", ShadowToast.getTextOfLatestToast());
		select(a, "骏网卡");
		card(a, "123", "456");
		server.setNextPayResult("SUCCESS", "");
		pay(a);
		assertEquals(View.GONE, a.container.getVisibility());
		assertEquals(View.VISIBLE, a.successView.getVisibility());
		assertTrue(texts(a.successView).contains("成功付款：10元|360账号：玩家u1|订单号：P3|"));
	}

	@Test
	public void smsVerifyForSavedCard() {
		PayActivity a = savedCard();
		// 499 is paid at once and fails; 500 is the first amount that asks for an SMS code.
		in(a).setText("499");
		pay(a);
		assertTrue(texts(dlg()).contains("支付失败|"));
		in(a).setText("500");
		pay(a);
		assertEquals("支付金额超过500元，请输入短信校验码", ShadowToast.getTextOfLatestToast());
		TextView ok = view(dlg(), "支付");
		assertTrue(texts(dlg()).startsWith("输入校验码|"));
		first(dlg(), EditText.class).setText("12345");
		// The pay button in the code dialog stays disabled until the code has six digits.
		assertFalse(ok.isEnabled());
		first(dlg(), EditText.class).setText("123456");
		assertTrue(ok.isEnabled());
		server.setNextPayResult("SUCCESS", "");
		ok.performClick();
		waitFor(() -> a.successView.getVisibility() == View.VISIBLE);
	}

	@Test
	public void newCardAfterJCardSendsNoBankCodeAndAsksSmsForTypedCard() {
		PayActivity a = savedCard();
		select(a, "骏网卡");
		card(a, "123", "456");
		pay(a);
		// The first payment is made with the JCARD type and carries JCARD as bank_code.
		assertEquals("JCARD", server.getPayments().get(0).get("bank_code"));
		view(dlg(), "确定").performClick();
		select(a, "信用卡");
		first(a.container, PayCreditBindingInfo.class).performClick();
		PayCreditCardInputor cc = first(a.container, PayCreditCardInputor.class);
		cc.setValue(KEY_CARD_NO, "4111111111111111");
		cc.setValue(KEY_EXPIRY, "0830");
		cc.setValue(KEY_CVV, "321");
		cc.setValue(KEY_PHONE, "13900139000");
		server.setNextPayResult("VERIFY_NEEDED", "请输入校验码");
		pay(a);
		// The next payment, with a typed credit card, has no bank_code, so the code from the
		// earlier JCARD payment is not carried over.
		assertNull(server.getPayments().get(1).get("bank_code"));
		view(dlg(), "获取校验码").performClick();
		// The code dialog echoes the typed card number once the code request has been answered.
		waitFor(() -> texts(dlg()).contains("校验码已发送（卡 4111111111111111，"));
	}

	@Test
	public void qiBiBalance() {
		server.setBalance("u1", 500);
		PayActivity a = open(gameIntent());
		select(a, "360币");
		// The button is disabled until the balance has come back from the server.
		assertFalse(a.container.payButton.isEnabled());
		waitFor(() -> a.container.payButton.isEnabled());
		// A balance of 500 shows as 5 coins, so the default 10 is more than the user has.
		assertTrue(texts(a.container).startsWith("360币余额：5个|购买 金币：100个|支付金额：10个币|其他金额|10|个币|"));
		pay(a);
		assertEquals("360币余额不足，请更改金额或使用其他支付", ShadowToast.getTextOfLatestToast());
		in(a).setText("5");
		server.setNextPayResult("SUCCESS", "");
		pay(a);
		assertEquals(View.VISIBLE, a.successView.getVisibility());
	}

	@Test
	public void outsideAppResults() {
		PayActivity a = open(gameIntent());
		select(a, "银行卡支付");
		// Request code 2 with result 5 is a failed payment in an outside app and shows the failure
		// dialog.
		a.onActivityResult(2, 5, null);
		assertTrue(texts(dlg()).contains("支付失败|支付未完成，请重新下单充值|"));
		Dialog d = ShadowDialog.getLatestDialog();
		a.onActivityResult(7, 100, null);
		// Request code 7 is not handled: the dialog stays the same and the success view stays
		// hidden.
		assertSame(d, ShadowDialog.getLatestDialog());
		assertEquals(View.GONE, a.successView.getVisibility());
		a.onActivityResult(2, 100, null);
		assertEquals(View.VISIBLE, a.successView.getVisibility());
		a.onActivityResult(1048577, 0, null);
		// d is given the new dialog here so that the next comparison is made against it.
		assertNotSame(d, d = ShadowDialog.getLatestDialog());
		assertEquals(1, a.container.getResultCode());
		a.onActivityResult(1048577, 1, null);
		assertEquals(0, a.container.getResultCode());
		// A result whose merchant does not match shows a failure and sets result code 1.
		UPOMP.setPayResult("<merchantId>other</merchantId><respCode>0000</respCode>");
		a.onResume();
		assertNotSame(d, ShadowDialog.getLatestDialog());
		assertEquals(1, a.container.getResultCode());
		UPOMP.setPayResult("<merchantId>" + UnionPayUtil.MERCHANT_ID + "</merchantId><respCode>0000</respCode>");
		a.onResume();
		// The static result is cleared so that later onResume calls and tests do not see it.
		UPOMP.setPayResult(null);
		assertEquals(0, a.container.getResultCode());
	}

	@Test
	public void bankAndExplainDialogs() {
		PayActivity a = open(gameIntent());
		// The link text starts with a space, so the lookup must match it exactly.
		view(a.container, " 查看全部").performClick();
		assertTrue(texts(dlg()).contains("信用卡支持|支持招行、工行、建行等主流银行信用卡|招商银行|工商银行|建设银行|中国银行|"));
		select(a, "手机充值卡");
		view(a.container, "了解更多").performClick();
		assertTrue(texts(dlg()).contains("手机充值卡充值说明|1.移动充值卡说明"));
		// The first explanation is the built-in text; once the fetched explanation is cached under
		// this key, the second opening shows that text instead.
		waitFor(() -> PayCacheUtil.getString(a, "com.garvotor.sdk.pay.explain.MOBILE_CARD") != null);
		view(a.container, "了解更多").performClick();
		assertTrue(texts(dlg()).contains("手机充值卡充值说明|•手机充值卡：1元人民币兑换10个游戏币|"));
	}

	@Test
	public void errorTipBesideFieldGoesOnTouchDown() {
		PayActivity a = open(gameIntent());
		select(a, "骏网卡");
		pay(a);
		TextView t = APayContainer.getViewHolder(a.container).contentView;
		View f = first(a.container, PayCardInfoInputor.class).getChildAt(0);
		// The tip is placed in the content frame itself, not inside the field's own layout.
		assertSame(APayContainer.getContentFrame(a.container), t.getParent());
		int[] p = new int[2], q = new int[2];
		t.getLocationOnScreen(p);
		f.getLocationOnScreen(q);
		assertEquals(q[0], p[0]);
		// The tip starts at the field's left edge and directly under its bottom edge.
		assertEquals(q[1] + f.getHeight(), p[1]);
		// A move leaves the tip in place; only a touch down removes it.
		a.container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
		assertEquals("请输入卡号", tip(a));
		a.container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNull(tip(a));
	}

	@Test
	public void successScreenAndResultZero() throws Exception {
		PayActivity a = open(gameIntent());
		select(a, "支付宝");
		in(a).setText("20");
		server.setNextPayResult("SUCCESS", "");
		pay(a);
		assertTrue(texts(a.successView).startsWith("成功付款：20元|360账号：玩家u1|"));
		// The server gave no order number, so that line is left out.
		assertFalse(texts(a.successView).contains("订单号"));
		assertEquals("zfb", PayCacheUtil.getLastPayType(a));
		// The 20 typed is cached as 2000, together with the type and the user.
		assertEquals(2000, PayCacheUtil.getSavedAmount(a));
		assertEquals("u1", PayCacheUtil.getLastUserId(a));
		assertTrue(texts(a.successView.findViewById(ViewId.PAY_SUCCESS_BINDPHONE_VIEW_ID.ordinal())).contains("获取验证码|绑定|"));
		assertEquals(0, back(a));
		// Stats are sent on leaving, from another thread, so the test waits for them.
		waitFor(() -> !server.getStats().isEmpty());
		assertEquals("u1", server.getStats().get(0).get("user"));
		assertTrue(server.getStats().get(0).get("events").contains("pay_success_zfb"));
	}

	@Test
	public void leaveGivesResultCode() throws Exception {
		PayActivity a = open(gameIntent());
		select(a, "支付宝");
		pay(a);
		// No stats are sent before the user leaves.
		assertTrue(server.getStats().isEmpty());
		assertEquals(1, back(a));
		assertTrue(a.isFinishing());
		waitFor(() -> !server.getStats().isEmpty());
		// Leaving without any pay attempt gives -1, after a failed one 1, after success 0 and
		// after ONGOING -2.
		assertEquals(-1, back(open(gameIntent())));
		a = open(gameIntent());
		select(a, "支付宝");
		server.setNextPayResult("ONGOING", "");
		pay(a);
		assertEquals(View.VISIBLE, a.successView.getVisibility());
		assertEquals(-2, back(a));
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-hdpi")
	public void validateInputOrder() {
		PayActivity a = open(gameIntent());
		PayCreditCardInputor cc = first(a.container, PayCreditCardInputor.class);
		cc.setValue(KEY_CARD_NO, "6225880012345678");
		cc.setValue(KEY_EXPIRY, "0825");
		cc.setValue(KEY_CVV, "12");
		pay(a);
		assertEquals("请输入卡背面的3位校验码", tip(a));
		cc.setValue(KEY_CVV, "123");
		cc.setValue(KEY_PHONE, "2345678");
		pay(a);
		assertEquals("请输入正确的手机号码", tip(a));
		Rect r = new Rect();
		TextView t = APayContainer.getViewHolder(a.container).contentView;
		// The tip's visible rectangle has the tip's full height, so it is not cut off at the
		// screen edge.
		assertTrue(t.getGlobalVisibleRect(r) && r.height() == t.getHeight());
		select(a, "手机充值卡");
		in(a).setText("");
		pay(a);
		// The card number is checked before the emptied amount.
		assertEquals("请输入卡号", tip(a));
		card(a, "123", "456");
		// The card's 10元 is 1000 on the hundredfold scale, more than a max of 999, so a toast is
		// shown and no order dialog opens.
		a.container.payType.maxAmount = 999;
		pay(a);
		assertEquals("金额过大，请更改金额或使用其他支付", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void handlePayResponseBranches() {
		PayActivity a = open(gameIntent());
		APayContainer c = a.container;
		c.payButton.setEnabled(false);
		// A LOCERROR turns the button back on and sets result code 1.
		c.handlePayResponse(PayResultCode.LOCERROR, "", "x");
		assertTrue(c.payButton.isEnabled());
		assertEquals(1, c.getResultCode());
		c.handlePayResponse(PayResultCode.ORDER_FAILURE, "", "");
		// An ORDER_FAILURE with an empty message shows neither a dialog nor a toast.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, ShadowToast.shownToastCount());
		c.handlePayResponse(PayResultCode.VERIFY_NEEDED, "", "请输入校验码");
		assertTrue(texts(dlg()).startsWith("输入校验码||获取校验码|请输入校验码|取消|支付|"));
		c.handlePayResponse(PayResultCode.VERIFY_DEATH, "", "已失效");
		assertTrue(texts(dlg()).contains("|已失效|"));
		// VERIFY_DEATH keeps the code dialog but shows the message and disables the code input.
		assertFalse(first(dlg(), EditText.class).isEnabled());
		c.handlePayResponse(PayResultCode.PAY_OTHER_WAY, "", "请换其他方式");
		assertTrue(texts(dlg()).contains("支付失败|请换其他方式|"));
		c.handlePayResponse(PayResultCode.ONGOING, "", "");
		assertEquals(-2, c.getResultCode());
		assertEquals(View.VISIBLE, a.successView.getVisibility());
	}

	@Test
	public void setPayTypesSelectsLastThenDefaultThenQuickPayThenFirst() {
		// The pay_type_default extra picks JCARD when no type has been saved.
		PayActivity a = open(gameIntent().putExtra("pay_type_default", "JCARD"));
		assertEquals("JCARD", a.container.payType.code);
		PayCacheUtil.savePayType(RuntimeEnvironment.getApplication(), "zfb");
		// The saved zfb wins when it is in the list.
		assertEquals("zfb", select(a.typeView, "JCARD", "CREDIT_QUICKPAY", "zfb"));
		// zfb is not in this list, so the default JCARD from the Intent is used.
		assertEquals("JCARD", select(a.typeView, "360bi", "CREDIT_QUICKPAY", "JCARD"));
		PayCacheUtil.savePayType(RuntimeEnvironment.getApplication(), "MOBILE_UNPAY");
		// Neither the saved MOBILE_UNPAY nor JCARD is in the list, so CREDIT_QUICKPAY is chosen.
		assertEquals("CREDIT_QUICKPAY", select(a.typeView, "360bi", "CREDIT_QUICKPAY", "zfb"));
		// With none of the above, the first entry is chosen.
		assertEquals("360bi", select(a.typeView, "360bi", "zfb"));
	}

	@Test
	public void setGarvoTorTypeAmounts() {
		PayCacheUtil.savePayType(RuntimeEnvironment.getApplication(), "zfb");
		PayCacheUtil.saveAmount(RuntimeEnvironment.getApplication(), "2550");
		PayActivity a = open(gameIntent());
		// The cached 2550 shows as 25 in the input, without the fraction.
		assertEquals("25", in(a).getText().toString());
		select(a, "骏网卡");
		// The cached amount is only used for the cached type, so JCARD gets the default 10.
		assertEquals("10", in(a).getText().toString());
		PayCacheUtil.saveAmount(RuntimeEnvironment.getApplication(), "99");
		select(a, "支付宝");
		// A cached 99 is under one yuan and gives the default 10.
		assertEquals("10", in(a).getText().toString());
		PayCacheUtil.savePayType(RuntimeEnvironment.getApplication(), "MOBILE_CARD");
		PayCacheUtil.saveAmount(RuntimeEnvironment.getApplication(), "3000");
		select(a, "手机充值卡");
		assertEquals(3000, a.container.getAmount());
		PayCacheUtil.saveAmount(RuntimeEnvironment.getApplication(), "2550");
		select(a, "手机充值卡");
		// 2550 is not a card value, and the denomination shown is 20元.
		assertEquals("充值卡面额： 20元", PayUnFixContainer.getDenominationText(a.container).getText().toString());
		// An amount set this way overrides the cache for both the typed form and the denomination
		// form.
		a.container.setUserInputAmount(5000);
		select(a, "支付宝");
		assertEquals("50", in(a).getText().toString());
		select(a, "手机充值卡");
		assertEquals(5000, a.container.getAmount());
	}

	@Test
	public void setChangeUiHidesNoOrderAndKeepsCacheOnBadAmount() {
		PayActivity a = open(gameIntent());
		PaySuccessView s = a.successView;
		Intent i = a.getIntent();
		s.setVisibility(View.VISIBLE);
		s.setChangeUi(i, "12345", "P7", false, a.container.payType);
		// 12345 on the hundredfold scale shows as 123元, with the fraction dropped.
		assertEquals("成功付款：123元|360账号：玩家u1|订单号：P7|", texts(s));
		s.setChangeUi(i, "100", "none", false, a.container.payType);
		// An order number of "none" hides the order line, as an empty one does below.
		assertEquals("成功付款：1元|360账号：玩家u1|", texts(s));
		s.setChangeUi(i, "100", "P8", false, a.container.payType);
		s.setChangeUi(i, "200", "", false, a.container.payType);
		assertEquals("成功付款：2元|360账号：玩家u1|", texts(s));
		// 99999999999 is beyond the range of int; the screen and the cached type and amount stay
		// as the last good call set them.
		s.setChangeUi(i, "99999999999", "P9", false, new PayConfig("zfb", "支付宝", ""));
		assertEquals("成功付款：2元|360账号：玩家u1|", texts(s));
		assertEquals("CREDIT_QUICKPAY", PayCacheUtil.getLastPayType(a));
		assertEquals(200, PayCacheUtil.getSavedAmount(a));
	}

	private static PayActivity open(Intent intent) {
		PayActivity a = start(intent);
		assertNotNull(a.container);
		return a;
	}

	private PayActivity savedCard() {
		// The last argument 1 marks the card as the user's default, which opens the quick-pay
		// panel before the full screen.
		server.addCard("u1", "c1", "CMB", "招商银行", "6225880012345678", 1);
		PayActivity a = start(gameIntent());
		// Clicking the terms link in the panel's dialog moves to the full screen, which is when
		// container is set.
		view(dlg(), "快捷支付条款").performClick();
		assertNotNull(a.container);
		return a;
	}

	/**
	 * The label sits inside the clickable row, so the click goes to its parent.
	 */
	private static void select(PayActivity a, String name) {
		((View) view(a.typeView, name).getParent()).performClick();
	}

	/**
	 * Builds configs whose name equals their code, so the selected code can be read straight from
	 * the tag of the selected view.
	 */
	private static String select(PayTypeView v, String... codes) {
		List<PayConfig> list = new ArrayList<PayConfig>();
		for (String code : codes) {
			list.add(new PayConfig(code, code, ""));
		}
		v.setPayTypes(list);
		return ((PayConfig) v.selectedView.getTag()).code;
	}

	private static void pay(PayActivity a) {
		a.container.payButton.performClick();
		// The button is disabled while an order is running; it being enabled again means the
		// answer has been handled.
		waitFor(() -> a.container.payButton.isEnabled());
	}

	/**
	 * The card form's first child is the number field and its second the password field.
	 */
	private static void card(PayActivity a, String no, String password) {
		PayCardInfoInputor ci = first(a.container, PayCardInfoInputor.class);
		((EditText) ci.getChildAt(0)).setText(no);
		((EditText) ci.getChildAt(1)).setText(password);
	}

	private static int back(PayActivity a) throws Exception {
		view(a.getWindow().getDecorView(), "返回").performClick();
		// The result Intent holds a JSON string whose error_code is the code given back to the
		// game.
		return new JSONObject(shadowOf(a).getResultIntent().getStringExtra("result")).getInt("error_code");
	}

	private static EditText in(PayActivity a) {
		return PayUnFixContainer.getAmountInput(a.container);
	}

	private static String tip(PayActivity a) {
		TextView t = APayContainer.getViewHolder(a.container).contentView;
		// The tip view is detached from its parent when no error is shown, so a null parent means
		// no tip.
		return t.getParent() == null ? null : t.getText().toString();
	}

	private static View dlg() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Texts of the shown TextViews under v, each followed by "|". */
	private static String texts(View v) {
		// Hidden views and everything under them add nothing.
		String s = v.getVisibility() != View.VISIBLE ? "" : v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		// Children are added in layout order, depth first, so the string follows the screen from
		// top to bottom.
		for (int i = 0; s != null && v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T first(View v, Class<T> c) {
		// Returns the first visible match in depth-first order, or null if there is none.
		T found = v.getVisibility() != View.VISIBLE ? null : c.isInstance(v) ? (T) v : null;
		for (int i = 0; found == null && v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found = first(((ViewGroup) v).getChildAt(i), c);
		}
		return found;
	}
}
