/*
 * Base of the app's Robolectric tests. Before each test it starts a WebService on loopback and
 * points Const.SERVER_URL at it, and it stops the service afterwards. Process classes work in the
 * background and report through the main looper, so subclasses poll with await after driving
 * screens with the helpers here. Messages sent to handler are copied into reply, which tests reset
 * to null before a call and then wait on.
 */
package com.velmerel.plmgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.Pref;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.WebService;

/** Runs each test against a fresh web service replacement on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

	/**
	 * The toast message the app shows for missing or blank input; several tests compare the toast
	 * text against it.
	 */
	protected static final String BAD_VALUES = "தவறான மதிப்புகள் அமைப்பு முறைக்கு வழங்கப்படும்";

	protected WebService service;
	protected Application app;
	/**
	 * The last message handled, or null; it is a copy because the looper recycles the original
	 * once handleMessage returns.
	 */
	protected Message reply;
	protected final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			reply = Message.obtain(msg);
		}
	};

	@Before
	public void startService() throws Exception {
		service = new WebService();
		// Set before any activity is built, so every process posts to this test's own service.
		Const.SERVER_URL = service.url();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Lets background work and the main looper run until done holds. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// The condition is checked once before sleeping, so one that already holds costs no wait;
		// otherwise it is polled up to 300 times at 50 ms, about 15 seconds.
		boolean reached = done.getAsBoolean();
		for (int i = 0; i < 300 && !reached; i++) {
			Thread.sleep(50);
			// Idling the main looper delivers the handler messages and UI updates posted from
			// background threads; without it they would stay queued.
			shadowOf(Looper.getMainLooper()).idle();
			reached = done.getAsBoolean();
		}
		assertTrue("timed out", reached);
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the screen has been laid
		// out and has begun its loading when this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static Intent awaitStartedIntent(Activity from, Class<?> expected)
			throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes each started intent, so the one-slot array keeps the
		// intent that ended the wait, since a lambda cannot assign a local variable.
		await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String toastText(int id) {
		Toast toast = ShadowToast.getLatestToast();
		// Gives null when no toast has been shown yet; the id picks one of the views of cust_toast
		// that Utils.showTost fills.
		return toast == null ? null : ((TextView) toast.getView().findViewById(id)).getText().toString();
	}

	protected static void awaitToast(String message) throws InterruptedException {
		await(() -> message.equals(toastText(R.id.txtMessage)));
	}

	/** Only these calls reached the web service, given the time a request takes on loopback. */
	protected void assertSent(String... calls) throws InterruptedException {
		// Requests leave from background threads, so the pause lets any late call arrive; the
		// calls must then match exactly and in order.
		Thread.sleep(200);
		assertEquals(Arrays.asList(calls), service.calls);
	}

	protected void signedInAs(String id, String login) {
		// Stores the id and login that screens read for the signed-in user; the sign-in flag
		// itself is left unchanged.
		Pref.setValue(app, Const.PREF_RQ_USERID, id);
		Pref.setValue(app, Const.PREF_RQ_USERNAME, login);
	}

	protected void goOffline() {
		// With no active network, WebInterface.isOnline returns false for the rest of the test.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}
}
