package com.valroto.android.foxlife;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroto.android.foxlife.phone.application.FoxlifeApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The screens of the app under Robolectric, as a user meets them: started from an Intent as Android starts them,
 * with the answers of the services they call (which run on AsyncTask threads and post back to the main looper)
 * waited for, and read by what they show.
 */
public final class Screens {

	/** How long a screen may wait for a service or for the screen it starts. */
	private static final long TIMEOUT_MS = 20000;

	private Screens() {
	}

	/** The Intent that starts the app: the manifest's launcher activity, as the device's launcher sends it. */
	public static Intent launcher() {
		Context context = RuntimeEnvironment.getApplication();
		// Null when the manifest declares no launcher activity.
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/**
	 * Starts the app from the launcher, as a phone, and waits until its splash has kept what the screens share
	 * (the shows, the home info, the billing helper and the store's answer) and asked for Home; gives Home's Intent.
	 */
	public static Intent splash() {
		start(launcher());
		// Home's Intent is taken before the wait, so a later nextIntent gives the Intent after
		// Home.
		Intent home = nextIntent();
		// Home reads the shows from the application, so the Intent alone is not enough to go on.
		waitFor("the shows", () -> FoxlifeApplication.getAppContext().getShows() != null);
		return home;
	}

	/** Creates, starts, resumes and shows the activity the Intent names, then lets the main looper run. */
	public static Activity start(Intent intent) {
		try {
			// The Intent must name a component, and its class must be an Activity, or asSubclass
			// throws.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// the network answers after the first frame, as on a device: the screen's calls wait for its layout
			List<Runnable> calls = new ArrayList<Runnable>();
			// AsyncTasks started while the screen is set up are held here instead of run.
			ShadowPausedAsyncTask.overrideExecutor(calls::add);
			Activity activity;
			try {
				activity = Robolectric.buildActivity(type, intent).setup().get();
				idle();
			} finally {
				// In finally, so a setup that throws does not leave the executor held for later
				// tests.
				ShadowPausedAsyncTask.overrideExecutor(null);
			}
			// After the layout has run, the held tasks go to the real pool in the order they were
			// started; their answers post back to the main looper.
			calls.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(intent.toString(), e);
		}
	}

	/** Runs what is due on the main looper, and what comes due within the next second (animations, delays). */
	public static void idle() {
		// idleFor also moves the looper's clock on by one second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Runs the main looper a frame (16 ms) at a time while something is due, as an animation that posts its next
	 * step each frame needs (idle() alone would run such a step at the same time for ever); then idles.
	 */
	public static void frames() {
		// At most 500 frames, 8 s of device time, so an animation that keeps posting does not hold
		// the test.
		for (int frame = 0; frame < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); frame++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		idle();
	}

	/** Runs the main looper, and lets background threads run, until the condition holds; fails after 20 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		assertTrue("waited 20 s for " + what, poll(condition, TIMEOUT_MS));
	}

	/** Runs the main looper, and lets background threads run, until the condition holds or the time is out. */
	public static boolean poll(BooleanSupplier condition, long millis) {
		// Wall-clock time, because the background threads take real time, not looper time.
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Runs what is due now without moving the clock.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The sleep gives background threads time to post their answers.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// One more idle, so what the change that met the condition posted also runs.
		idle();
		return true;
	}

	/** The Intent of the next activity a screen asked to start (each Intent once), waited for up to a time, or null. */
	public static Intent startedIntent(long millis) {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the Intent it gives, so each is given once; the array
		// carries it out of the lambda.
		poll(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
		return next[0];
	}

	/** Waits until a screen asks to start another activity, and gives its Intent (each Intent once). */
	public static Intent nextIntent() {
		Intent next = startedIntent(TIMEOUT_MS);
		assertTrue("waited 20 s for a started activity", next != null);
		return next;
	}

	/** Waits until a screen asks to start another activity, and starts it. */
	public static Activity next() {
		return start(nextIntent());
	}

	/** The dialog shown last (pop-up or alert), or null. */
	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Switches the device's network off, so that the app sees itself offline, or on again. */
	public static void online(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi either way; only the state and availability change.
		shadowOf(manager).setActiveNetworkInfo(online
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
	}

	/**
	 * Records from now on the address of each HTTP request the app sends (through the JVM's response cache,
	 * which the app's connections ask first, and which answers nothing), in the list it gives.
	 */
	public static List<String> requests() {
		// Synchronized, since the app's connections record from background threads.
		final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<String>());
		// Sets the default cache for the whole JVM, replacing any earlier recorder.
		java.net.ResponseCache.setDefault(new java.net.ResponseCache() {
			@Override
			public java.net.CacheResponse get(java.net.URI uri, String method, java.util.Map<String, List<String>> headers) {
				requests.add(uri.toString());
				// Null is a miss, so the request still goes to the network.
				return null;
			}

			@Override
			public java.net.CacheRequest put(java.net.URI uri, java.net.URLConnection connection) {
				// Nothing is stored, so a repeated request is asked for, and recorded, again.
				return null;
			}
		});
		return requests;
	}

	/** A finger's quick horizontal swipe across a view of the activity, at the view's middle height. */
	public static void swipe(Activity activity, View view, boolean toTheLeft) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// From 10% to 90% of the width: on a 1000 px view at x 0, a left swipe runs from 900 to
		// 100.
		float left = at[0] + view.getWidth() * 0.1f;
		float right = at[0] + view.getWidth() * 0.9f;
		float from = toTheLeft ? right : left;
		float to = toTheLeft ? left : right;
		float y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		// Down, two moves and up all within 50 ms, so the whole width is crossed quickly.
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, to, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, to, y, 0));
		idle();
	}

	/** A finger's tap at the middle of a view of the activity. */
	public static void tap(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Up 50 ms after down at the same point.
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * A finger's slow pull along a view of the activity: down from near its top to near its bottom (pull to
	 * refresh), or up from near its bottom to near its top.
	 */
	public static void pull(Activity activity, View view, boolean downwards) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		long down = SystemClock.uptimeMillis();
		for (int step = 0; step <= 10; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// From 5% of the height at step 0 to 86% at step 9; the up at step 10 stays at 86%.
			// Steps are 100 ms apart, a one-second pull.
			float along = 0.05f + 0.09f * Math.min(step, 9);
			float y = at[1] + view.getHeight() * (downwards ? along : 1 - along);
			activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * step, action, x, y, 0));
		}
		// frames(), since what the pull starts may post its steps frame by frame.
		frames();
	}

	/** The texts a screen shows: those of its shown text views, top to bottom as laid out in the tree. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public static List<String> texts(Dialog dialog) {
		return texts(dialog.getWindow().getDecorView());
	}

	/**
	 * The non-empty texts of the visible text views (buttons and fields too) of a view tree, in tree order; views
	 * under an opaque sibling that covers them (the side menu under the screen) are not seen.
	 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not visible hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Only later siblings, drawn above, can cover a child.
				if (!covered(group, i)) {
					collect(group.getChildAt(i), texts);
				}
			}
		}
	}

	private static boolean covered(ViewGroup group, int child) {
		Rect bounds = new Rect();
		group.getChildAt(child).getHitRect(bounds);
		for (int i = child + 1; i < group.getChildCount(); i++) {
			View above = group.getChildAt(i);
			Rect cover = new Rect();
			above.getHitRect(cover);
			// Only a visible sibling with an opaque background whose bounds hold the child's whole
			// bounds covers it; a partial or translucent one does not.
			if (above.getVisibility() == View.VISIBLE && above.getBackground() != null
					&& above.getBackground().getOpacity() == PixelFormat.OPAQUE && cover.contains(bounds)) {
				return true;
			}
		}
		return false;
	}
}
