/*
 * Runs the start shown in the README as a test: starts the test server, optionally gives u1 a
 * saved default card, starts the activity with the game's Intent and waits for either the pay
 * screen or the quick-pay panel. It then prints each non-empty visible text, depth first, and
 * draws the shown window into target/start.png.
 */
package com.garvotor.outsdk.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotor.stub.PayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The README's start: does the game's part (the Intent, the service stand-in, the activity), then
 * prints the texts on screen and saves target/start.png. -DsavedCard=true gives the user a saved
 * default card, which opens the quick-pay panel instead of the full pay screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		PayServer server = PayServer.start();
		if (Boolean.getBoolean("savedCard")) {
			// The trailing 1 makes this the default card, which makes the activity open the panel.
			server.addCard("u1", "c1", "CMB", "招商银行", "6225880012345678", 1);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
				.putExtra("qihoo_user_id", "u1").putExtra("product_name", "金币").putExtra("rate", "10");
		PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		// Waits up to 300 rounds of 10 ms for the screen; answers come on other threads, so the
		// main looper is run after each sleep.
		for (int i = 0; i < 300 && activity.container == null && activity.flow == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The quick-pay panel is a dialog, so its window is drawn in place of the activity's.
		View screen = (activity.flow != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
		print(screen);
		// Measures at the current size with EXACTLY so the layout matches what was drawn on
		// screen.
		screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
		// Width and height are at least 1, because a bitmap cannot be created with a zero size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		server.stop();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
