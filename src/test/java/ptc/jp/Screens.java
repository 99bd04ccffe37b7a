/*
 * Tests call reset in their setup to drop cached static state, then build screens whose background
 * work runs either on the real task queue's thread, which waitFor polls for by idling the main
 * looper, or synchronously once runTasksAtOnce has replaced the queue singleton. Robolectric's
 * main looper is paused, so nothing posted to it, from a click or a finished task, shows until
 * idle runs it; click and waitFor both idle for that reason. The reading helpers turn the latest
 * dialog or a view tree into strings for assertions.
 */
package ptc.jp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ptc.util.GUITask;
import ptc.util.GUITaskRunnable;
import ptc.util.TaskQueue;

/**
 * Test helpers for driving the screens: a clean start, waiting for the task queue's work, and
 * reading what a screen or dialog shows.
 */
public class Screens {

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Static caches outlive a test: the task queue and UserDataStorage's lists start afresh.
	 */
	public static void reset(boolean licenceAccepted) {
		// The names must match the private static fields exactly: a renamed field makes setStatic
		// throw IllegalStateException here, before any screen starts.
		setStatic(UserDataStorage.class, "cachedHistory", null);
		setStatic(UserDataStorage.class, "cachedRecentLocations", null);
		setStatic(TaskQueue.class, "singleton", null);
		// Both values are written to storage so every test starts from the same stored licence
		// choice and app version of 16, whatever an earlier test left.
		UserDataStorage.updateLicense(context(), licenceAccepted);
		UserDataStorage.updateAppVersion(context(), 16);
	}

	/**
	 * From here on each queued task runs through the app's GUITaskRunnable before addTask returns,
	 * as when the queue's thread wins every race with the screen that queues it; its results still
	 * post to the main looper.
	 */
	public static void runTasksAtOnce() {
		// The replacement queue gets a null handler because the overriding addTask never uses the
		// queue's own list or thread; each task runs on the calling thread instead.
		setStatic(TaskQueue.class, "singleton", new TaskQueue(null) {
			@Override
			public void addTask(GUITask task) {
				// Results are still posted through a main-looper handler, so a test must idle
				// before it can see what afterExecute did.
				task.setHandler(new Handler(Looper.getMainLooper()));
				try {
					// GUITaskRunnable's constructor is not public, so it is reached by reflection;
					// run() is then called directly rather than on a thread.
					Constructor<GUITaskRunnable> runnable = GUITaskRunnable.class.getDeclaredConstructor(GUITask.class);
					runnable.setAccessible(true);
					runnable.newInstance(task).run();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	/**
	 * Reflection failures, such as a missing field name, are rethrown unchecked so callers need
	 * not declare them.
	 */
	private static void setStatic(Class<?> owner, String name, Object value) {
		try {
			Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, as the task queue's threads post back. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 20 seconds; the condition is checked before the deadline on each pass,
		// so one that becomes true on the last pass still passes.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				// The 20 ms sleep gives the queue's thread time to finish and post before the next
				// idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static AlertDialog dialog() {
		// The latest dialog shown in this test, or null if none was; a dialog that is not an
		// AlertDialog makes the cast throw ClassCastException.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	public static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	public static void waitForDialog(final String title) {
		// Only an exact title match counts, and the dialog must be both the latest one and still
		// showing.
		waitFor(() -> dialog() != null && dialog().isShowing() && title(dialog()).equals(title));
	}

	/** Every text a view and its children show, one after another. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A GONE or INVISIBLE view is skipped together with its whole subtree. For a row holding
		// two visible TextViews "East Putney" and "Wimbledon", the result is "East
		// Putney\nWimbledon\n", in depth-first child order.
		if (view.getVisibility() != View.VISIBLE) return;
		// Any TextView subclass, such as a Button, adds its text too.
		if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/**
	 * Robolectric keeps a TabActivity's tabs in a shadow TabHost outside the window, so the
	 * current tab's view is reached through it.
	 */
	public static View currentTab(TabActivity activity) {
		return activity.getTabHost().getCurrentView();
	}

	public static void click(View view) {
		view.performClick();
		// Idling right after the click lets work the click posted run before the caller asserts.
		idle();
	}
}
