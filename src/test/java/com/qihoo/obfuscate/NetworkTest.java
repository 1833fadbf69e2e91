package com.qihoo.obfuscate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garvotor.outsdk.component.PopupMenuView;
import com.garvotor.outsdk.pay.PayActivity;
import com.garvotor.outsdk.pay.PayTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends PayTestSupport {
	private static final String OFFLINE = "网络不通，请稍后重试";
	private final Object[] results = new Object[4];

	/** A stopped server: launch's failure dialog, pay FAILURE, SMS status, no reply count, menu badge kept, start leaves with 1. */
	@Test
	public void stoppedServerFailurePaths() throws Exception {
		PayActivity a = start(gameIntent().putExtra("pay_type_default", "zfb"));
		server.stop();
		view(a.getWindow().getDecorView(), "立即支付").performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& !find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付失败").isEmpty());
		Dialog dialog = ShadowDialog.getLatestDialog();
		view(dialog.getWindow().getDecorView(), OFFLINE);

		PopupMenuView menu = new PopupMenuView(a, gameIntent());
		TextView badge = PopupMenuView.getServiceBadge(menu);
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
		new QueryReplyTask(a, "u1", (result, context) -> results[3] = result == null ? "none" : result).execute();
		waitFor(() -> results[0] != null && results[2] != null && results[3] != null);
		assertEquals(PayResultCode.FAILURE, results[0]);
		assertEquals(OFFLINE, results[1]);
		assertTrue((Integer) results[2] != 0);
		assertEquals("none", results[3]);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());

		PayActivity b = start(gameIntent());
		assertTrue(b.isFinishing());
		assertEquals(1, new JSONObject(shadowOf(b).getResultIntent().getStringExtra("result")).getInt("error_code"));
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
	}

	/** PayConfigLoader updates the fields the answer holds and caches the explain; ExplainLoader caches server or built-in text. */
	@Test
	public void configAndExplainLoaders() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PayConfig card = new PayConfig("MOBILE_CARD", "旧", "旧说明");
		new PayConfigLoader(a, gameIntent(), "MOBILE_CARD").load(new PayConfigCallback(card));
		waitFor(() -> "手机充值卡".equals(card.name));
		assertEquals(500000, card.maxAmount);
		assertEquals(5, card.denominations.length);
		assertEquals("•手机充值卡：1元人民币兑换10个游戏币", PayCacheUtil.getString(a, "com.garvotor.sdk.pay.explain.MOBILE_CARD"));
		new PayConfigCallback(card).onResult(new JSONObject("{\"maxAmount\":900}"));
		assertEquals(900, card.maxAmount);
		assertEquals("手机充值卡", card.name);

		Map<String, PayConfig> map = new HashMap<String, PayConfig>();
		map.put("k1", new PayConfig("zfb", "支付宝", "内置"));
		map.put("k2", new PayConfig("NONE", "无", "内置2"));
		new ExplainLoader(map, a).run();
		assertEquals("•支付宝：1元人民币兑换10个游戏币", PayCacheUtil.getString(a, "k1"));
		assertEquals("内置2", PayCacheUtil.getString(a, "k2"));
		server.stop();
		map.remove("k2");
		new ExplainLoader(map, a).run();
		assertEquals("内置", PayCacheUtil.getString(a, "k1"));
	}
}
