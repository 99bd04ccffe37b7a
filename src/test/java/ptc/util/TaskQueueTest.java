/*
 * Starts a real queue with a main-looper handler, waits until its worker thread is blocked on the
 * task list, and wakes it with nothing queued. The test then queues a task and waits for its
 * afterExecute, so it only passes if the spurious wake left the worker serving the queue.
 */
package ptc.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ptc.ProgressCallback;
import ptc.jp.Screens;

/**
 * The queue that runs every screen's background work.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

	@Test
	public void aWakeWithNothingQueuedLeavesTheQueueRunning() throws Exception {
		TaskQueue queue = new TaskQueue(new Handler(Looper.getMainLooper()));
		queue.start();
		Object tasks = field(queue, "tasks");
		Thread worker = (Thread) field(queue, "thread");
		while (worker.getState() != Thread.State.WAITING) Thread.sleep(10);
		// notify needs the list's monitor, or it throws IllegalMonitorStateException.
		synchronized (tasks) {
			tasks.notify();
		}

		final boolean[] done = new boolean[1];
		queue.addTask(new GUITask() {
			public boolean executeNonGuiTask(ProgressCallback callback) {
				return true;
			}

			public void afterExecute() {
				done[0] = true;
			}

			public void onFailure(Throwable e) {
			}

			public void cancelled() {
			}
		});
		// If the worker stopped after the empty wake, the task never runs and waitFor fails after
		// its 20-second limit.
		Screens.waitFor(() -> done[0]);
	}

	private static Object field(TaskQueue queue, String name) throws ReflectiveOperationException {
		Field field = TaskQueue.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(queue);
	}
}
