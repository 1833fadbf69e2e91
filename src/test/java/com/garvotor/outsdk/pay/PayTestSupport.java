package com.garvotor.outsdk.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotor.stub.PayServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the tests: the service stand-in per test, the game's Intent, the started
 * activity, waiting for answers from the network and finding views by their text.
 */
public abstract class PayTestSupport {
	protected PayServer server;

	@Before
	public void startServer() throws Exception {
		server = PayServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The Intent the game sends for user u1. */
	protected static Intent gameIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
				.putExtra("qihoo_user_id", "u1").putExtra("product_name", "金币").putExtra("rate", "10");
	}

	/** Starts the activity as the game does and waits until its first screen is built. */
	protected static PayActivity start(Intent intent) {
		final PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		waitFor(() -> activity.container != null || activity.flow != null || activity.isFinishing());
		return activity;
	}

	/** Runs the main looper until the condition holds (answers come from other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown TextViews (Buttons too) under root whose text is text. */
	protected static List<TextView> find(View root, String text) {
		List<TextView> found = new ArrayList<TextView>();
		collect(root, text, found);
		return found;
	}

	/** The one shown view with that text. */
	protected static TextView view(View root, String text) {
		List<TextView> found = find(root, text);
		assertTrue("no view " + text, found.size() > 0);
		return found.get(0);
	}

	private static void collect(View view, String text, List<TextView> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			found.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text, found);
			}
		}
	}
}
