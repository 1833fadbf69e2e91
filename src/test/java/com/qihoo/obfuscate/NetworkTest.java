/*
 * Checks what the pay code does when the server cannot be reached. The server is stopped after the
 * activity starts, then a pay from the screen, a direct launcher pay, an SMS request, a reply
 * count query and the menu loader each run against it. The results come back on other threads into
 * the results array and are checked after waitFor. A second start with no server shows that the
 * activity finishes at once with error code 1 and the offline toast.
 */
package com.qihoo.obfuscate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garvotor.outsdk.component.PopupMenuView;
import com.garvotor.outsdk.pay.PayActivity;
import com.garvotor.outsdk.pay.PayTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends PayTestSupport {
	private static final String OFFLINE = "网络不通，请稍后重试";
	/**
	 * Slot 0 is the launcher's code, 1 its message, 2 the SMS status and 3 the reply count result.
	 */
	private final Object[] results = new Object[4];

	/** A stopped server: launch's failure dialog, pay FAILURE, SMS status, no reply count, menu badge kept, start leaves with 1. */
	@Test
	public void stoppedServerFailurePaths() throws Exception {
		PayActivity a = start(gameIntent().putExtra("pay_type_default", "zfb"));
		// The screen was built while the server was up; only the pay itself goes out with it
		// stopped.
		server.stop();
		view(a.getWindow().getDecorView(), "立即支付").performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& !find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付失败").isEmpty());
		Dialog dialog = ShadowDialog.getLatestDialog();
		view(dialog.getWindow().getDecorView(), OFFLINE);

		PopupMenuView menu = new PopupMenuView(a, gameIntent());
		TextView badge = PopupMenuView.getServiceBadge(menu);
		// The badge is set to 3 first, so the failed load below must leave it as it was.
		new MenuShowCallback(menu).onResult(3);
		new DataLoader(a, gameIntent()).load(new MenuShowCallback(menu));
		PayLauncher.INSTANCE.pay(a, gameIntent(), new PayConfig(), new String[7], new PayTaskAdapter() {
			@Override
			public void onResult(PayResultCode code, String json, String msg) {
				results[0] = code;
				results[1] = msg;
			}
		});
		new SmsTask(a, (status, text, data) -> results[2] = status).execute("u1", "c1", "100");
		// A null result is stored as "none" so that waitFor can tell it apart from no answer yet.
		new QueryReplyTask(a, "u1", (result, context) -> results[3] = result == null ? "none" : result).execute();
		waitFor(() -> results[0] != null && results[2] != null && results[3] != null);
		assertEquals(PayResultCode.FAILURE, results[0]);
		assertEquals(OFFLINE, results[1]);
		assertTrue((Integer) results[2] != 0);
		assertEquals("none", results[3]);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());

		PayActivity b = start(gameIntent());
		// Without the server the first screen cannot be built, so the activity finishes.
		assertTrue(b.isFinishing());
		assertEquals(1, new JSONObject(shadowOf(b).getResultIntent().getStringExtra("result")).getInt("error_code"));
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
	}
}
