package com.qihoo.obfuscate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.garvotor.outsdk.pay.PayTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest extends PayTestSupport {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Amounts: digits only, blank or bad text gives 0; normalizing keeps the digits. */
	@Test
	public void amountParsing() {
		assertEquals(1234, DensityUtil.parseAmount(" 1234 "));
		assertEquals(0, DensityUtil.parseAmount(null));
		assertEquals(0, DensityUtil.parseAmount(""));
		assertEquals(0, DensityUtil.parseLong("12.5"));
		assertEquals("12345", DensityUtil.normalizeAmount("12,345"));
		assertEquals("0", DensityUtil.normalizeAmount(""));
		assertEquals("0", DensityUtil.normalizeAmount(null));
	}

	/** The cache: nothing saved reads 0/null; last user, amount (normalized) and pay type come back. */
	@Test
	public void cachePerUser() {
		assertEquals(0, PayCacheUtil.getLastAmount(context));
		assertNull(PayCacheUtil.getLastUserId(context));
		PayCacheUtil.saveLastUserId(context, "u1");
		PayCacheUtil.saveAmount(context, "5,000");
		PayCacheUtil.savePayType(context, "zfb");
		assertEquals("u1", PayCacheUtil.getLastUserId(context));
		assertEquals(5000, PayCacheUtil.getSavedAmount(context));
		assertEquals("zfb", PayCacheUtil.getLastPayType(context));
	}

	/** Strings per ResIds id from the data file, "" for an unknown id; images by name, null when missing. */
	@Test
	public void stringsAndImagesByName() {
		assertEquals("绑定手机号", ResUtil.getString(ResIds.manage_bind_phone_num));
		assertEquals("其他金额", ResUtil.getString(ResIds.other_amount));
		assertEquals("", ResUtil.getString(999));
		ImageLoader images = ImageLoader.getInstance(context);
		assertTrue(((BitmapDrawable) images.loadDrawable("pay_quick_icon.png")).getBitmap().getWidth() > 0);
		assertTrue(images.loadDrawable("popup_menu_bg.9.png") instanceof BitmapDrawable);
		assertNull(images.loadDrawable("missing.png"));
		assertNull(images.loadDrawable(""));
		ViewScaler scaler = new ViewScaler(context);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, scaler.scale(ViewGroup.LayoutParams.MATCH_PARENT));
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, scaler.scale(ViewGroup.LayoutParams.WRAP_CONTENT));
		assertEquals(DensityUtil.dip2px(context, 10), scaler.scale(10));
	}

	/** Callback JSON per code and the fixed amount rule of the game's Intent. */
	@Test
	public void callbackResultAndFixedAmount() throws Exception {
		assertEquals("支付成功", new JSONObject(PayUtils.buildCallbackResult(0)).getString("error_msg"));
		assertEquals("支付处理中", new JSONObject(PayUtils.createCallbackResult(-2)).getString("error_msg"));
		assertEquals("用户取消支付", new JSONObject(PayUtils.buildCallbackResult(-1)).getString("error_msg"));
		JSONObject failed = new JSONObject(PayUtils.createResult(1).getStringExtra("result"));
		assertEquals(1, failed.getInt("error_code"));
		assertEquals("支付失败", failed.getString("error_msg"));
		assertTrue(PayUtils.isFixedAmount(new Intent().putExtra("amount", "500")));
		assertFalse(PayUtils.isFixedAmount(new Intent().putExtra("amount", "0")));
		assertFalse(PayUtils.isFixedAmount(new Intent().putExtra("amount", "abc")));
		assertFalse(PayUtils.isFixedAmount(new Intent()));
	}

	/** StatManager keeps events until flush sends them, then starts empty. */
	@Test
	public void statsKeptUntilFlush() {
		StatManager stats = StatManager.getInstance(context);
		stats.flush("before");
		stats.addEvent("a", "1");
		stats.record("a", "2");
		stats.recordEvent("b", "1");
		stats.flush("r1");
		stats.upload("r2");
		stats.addEvent("c", "1");
		stats.upload("r3");
		waitFor(() -> server.getStats().toString().contains("user=r3"));
		String sent = server.getStats().toString();
		assertTrue(sent.contains("user=r1, events={\"a\":[\"1\",\"2\"],\"b\":[\"1\"]}"));
		assertTrue(sent.contains("user=r3, events={\"c\":[\"1\"]}"));
		assertFalse(sent.contains("user=r2"));
	}
}
