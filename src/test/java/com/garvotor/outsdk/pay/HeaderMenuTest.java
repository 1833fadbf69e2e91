/*
 * Robolectric tests for the pay activity's header, popup menu, transaction records, back handling
 * and progress overlay, run against a local PayServer. The header is found as the first child of
 * the container's grandparent, the more button by its 更多 label, and the records view through the
 * menu's 交易明细 row.
 */
package com.garvotor.outsdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvotor.outsdk.component.PopupMenuView;
import com.garvotor.outsdk.component.ProgressBarView;
import com.garvotor.outsdk.pay.view.PayHeaderView;
import com.garvotor.outsdk.pay.view.PayRecordView;
import com.qihoo.obfuscate.DensityUtil;
import com.qihoo.obfuscate.ReplyCountCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeaderMenuTest extends PayTestSupport {
	/** reply badge from the server, more hides it and keeps stat 50, back leaves with the result. */
	@Test
	public void headerBackMoreAndReplyBadge() throws Exception {
		// Three replies for u1 make the badge visible once the /replies query answers.
		server.setReplyCount("u1", 3);
		PayActivity a = start(gameIntent());
		TextView badge = PayHeaderView.getReplyCountView(header(a));
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());
		// Opening the menu hides the reply badge.
		more(a).performClick();
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(View.VISIBLE, a.menu.getVisibility());
		view(root(a), "返回").performClick();
		assertTrue(a.isFinishing());
		// Leaving through 返回 gives error_code -1, the cancelled result.
		assertEquals(-1, new JSONObject(shadowOf(a).getResultIntent().getStringExtra("result")).getInt("error_code"));
		// Key 50 must get the value "1" in the flushed events.
		waitFor(() -> server.getStats().toString().contains("\"50\":[\"1\""));
	}

	/** ReplyCountCallback: an error code, no content or no answer keep the badge; zero hides it. */
	@Test
	public void replyBadgeKeptOrHidden() {
		server.setReplyCount("u1", 2);
		PayActivity a = start(gameIntent());
		TextView badge = PayHeaderView.getReplyCountView(header(a));
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		// A new callback on the same header: an error code, missing content and a null body all
		// keep the badge at 2, and only a valid zero count hides it.
		ReplyCountCallback callback = new ReplyCountCallback(header(a));
		callback.onQueryResult("{\"error_code\":1,\"content\":{\"reply_num\":0}}", a);
		callback.onQueryResult("{\"error_code\":0}", a);
		callback.onQueryResult(null, a);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
		callback.onQueryResult("{\"error_code\":0,\"content\":{\"reply_num\":0}}", a);
		assertEquals(View.GONE, badge.getVisibility());
	}

	/** rows, showAt below more, service badge, record and phone rows (bind closes the dialog), outside click; no service row when off. */
	@Test
	public void popupMenu() {
		// Four unread messages fill the menu's service badge.
		server.setUnread("u1", 4);
		PayActivity a = start(gameIntent());
		View more = more(a);
		PopupMenuView m = a.menu;
		more.performClick();
		TextView badge = PopupMenuView.getServiceBadge(m);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("4", badge.getText().toString());
		view(m, "管理银行卡");
		// Bottom of the more button relative to the menu; the first row's top margin puts it 4 dp
		// above that.
		int top = DensityUtil.getViewLocation(more)[1] - DensityUtil.getViewLocation(m)[1] + more.getHeight();
		assertEquals(top - DensityUtil.dip2px(a, 4), ((LinearLayout.LayoutParams) m.getChildAt(0).getLayoutParams()).topMargin);
		// A click on the menu itself, outside its rows, closes it.
		m.performClick();
		assertEquals(View.GONE, m.getVisibility());
		assertTrue(record(a) instanceof PayRecordView);
		assertEquals(View.GONE, m.getVisibility());
		more.performClick();
		row(m, "绑定手机号").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		view(dialog.getWindow().getDecorView(), "绑定手机号");
		TextView bind = view(dialog.getWindow().getDecorView(), "绑定");
		bind.performClick();
		// Binding with empty fields only toasts, and the dialog stays open.
		waitFor(() -> "手机号或校验码为空".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());
		// The phone field is the panel's first child, and the code field is the first child of its
		// second child.
		ViewGroup panel = (ViewGroup) bind.getParent();
		((TextView) panel.getChildAt(0)).setText("13800138000");
		((TextView) ((ViewGroup) panel.getChildAt(1)).getChildAt(0)).setText("123456");
		bind.performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

		// With the service switch off for u2, the menu has three rows and no service badge.
		server.setServiceOff("u2");
		PayActivity b = start(gameIntent().putExtra("qihoo_user_id", "u2"));
		more(b).performClick();
		assertEquals(3, ((ViewGroup) b.menu.getChildAt(0)).getChildCount());
		assertNull(PopupMenuView.getServiceBadge(b.menu));
	}

	/** the failed payments listed; same tab, switching with a running load, refresh, close cancels the load. */
	@Test
	public void paymentRecords() {
		// With zfb as the default type, the server answers with a failure, so record P1 shows as
		// FAILURE.
		PayActivity a = start(gameIntent().putExtra("pay_type_default", "zfb"));
		payOnce(a);
		PayRecordView r = record(a);
		waitFor(() -> !PayRecordView.isLoading(r));
		view(r, "P1  ¥10.00  zfb  FAILURE");
		view(r, "成功").performClick();
		waitFor(() -> !PayRecordView.isLoading(r));
		// A click on the current tab starts no load.
		view(r, "成功").performClick();
		assertFalse(PayRecordView.isLoading(r));
		view(r, "暂无记录");
		// Switching tabs twice without waiting ends with 全部 as the current tab.
		view(r, "失败").performClick();
		view(r, "全部").performClick();
		waitFor(() -> !PayRecordView.isLoading(r));
		assertEquals("all", PayRecordView.getCurrentTabTag(r));
		view(r, "P1  ¥10.00  zfb  FAILURE");
		// A second payment adds P2, which appears after a refresh.
		payOnce(a);
		view(r, "刷新").performClick();
		waitFor(() -> !find(r, "P2  ¥10.00  zfb  FAILURE").isEmpty());
		// Closing during a refresh cancels the load and removes the view.
		view(r, "刷新").performClick();
		assertTrue(PayRecordView.isLoading(r));
		view(r, "关闭").performClick();
		assertFalse(PayRecordView.isLoading(r));
		assertNull(r.getParent());
	}

	/** back closes the open menu, then the records, and only then leaves with the result. */
	@Test
	public void backClosesMenuAndRecordsFirst() throws Exception {
		PayActivity a = start(gameIntent());
		more(a).performClick();
		// The first back press closes the menu, the second closes the records, and only the third
		// finishes.
		a.onBackPressed();
		assertEquals(View.GONE, a.menu.getVisibility());
		PayRecordView r = record(a);
		a.onBackPressed();
		assertNull(r.getParent());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// The exact text from buildCallbackResult(-1), with keys in insertion order.
		assertEquals("{\"error_code\":-1,\"error_msg\":\"用户取消支付\"}", shadowOf(a).getResultIntent().getStringExtra("result"));
	}

	/** max, progress and percentage; out of range values and max <= 0 ignored; MATCH_PARENT and WRAP_CONTENT kept. */
	@Test
	public void progressOverlay() {
		ProgressBarView p = new ProgressBarView(start(gameIntent()));
		// The bar is the second child of the overlay's first child group.
		ProgressBar bar = (ProgressBar) ((ViewGroup) p.getChildAt(0)).getChildAt(1);
		p.setVisibility(View.VISIBLE);
		p.setNoteText("下载中");
		p.setMax(120);
		p.setProgress(37);
		// 121 exceeds max 120 and -1 is negative, so both are ignored and 37 stays.
		p.setProgress(121);
		p.setProgress(-1);
		assertEquals(37, bar.getProgress());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bar.getLayoutParams().width);
		// 37 of 120 is 37*100/120 = 30.8, shown as 30%.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view(p, "30%").getLayoutParams().width);
		view(p, "下载中");
		// With max 0 setProgress is ignored, so the label stays at 30%.
		p.setMax(0);
		p.setProgress(0);
		view(p, "30%");
	}

	private static View root(PayActivity a) {
		return a.getWindow().getDecorView();
	}

	private static PayHeaderView header(PayActivity a) {
		return (PayHeaderView) ((ViewGroup) a.container.getParent().getParent()).getChildAt(0);
	}

	private static View more(PayActivity a) {
		return view(header(a), "更多");
	}

	private static View row(View menu, String title) {
		return (View) view(menu, title).getParent();
	}

	/** Opens the records from the menu. */
	private static PayRecordView record(PayActivity a) {
		more(a).performClick();
		row(a.menu, "交易明细").performClick();
		// The records view sits two levels above its 交易明细 title.
		return (PayRecordView) view(root(a), "交易明细").getParent().getParent();
	}

	/** Pays with the shown type; the stand-in answers unpaid. */
	private void payOnce(PayActivity a) {
		view(a.container, "立即支付").performClick();
		// Waits until the result dialog shows 支付失败, then dismisses it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付失败").isEmpty());
		ShadowDialog.getLatestDialog().dismiss();
	}
}
