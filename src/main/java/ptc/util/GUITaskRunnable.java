/*
 * Runs one GUITask on the thread that calls run. The before and after steps are posted to the
 * task's handler, and any throwable posts the failure step instead. The handler must already be
 * set, which TaskQueue does before starting the thread.
 */
package ptc.util;

import android.util.Log;

public class GUITaskRunnable implements Runnable {
	private GUITask task;
	
	GUITaskRunnable(GUITask task)
	{
		this.task=task;
	}
	
	@Override
	public void run() {
		try
		{
			// Call before process in GUI Thread.
			task.getHandler().post(new Runnable() {
				@Override
				public void run()
				{
					task.beforeExecuteInternal();
				}
			});
			
			// beforeExecuteInternal was only posted, so this work starts without waiting for the
			// progress indicator to appear.
			task.executeNonGuiTaskInternal();
			
			task.getHandler().post(new Runnable() {
				@Override
				public void run()
				{
					task.afterExecuteInternal();
				}
			});
		}
		catch(final Throwable e)
		{
			Log.d("JP", "Task failed to complete",e);
			task.getHandler().post(new Runnable() {
				@Override
				public void run()
				{
					task.onFailureInternal(e);
				}
			});
		}
	}
	
	public GUITask getTask()
	{
		return task;
	}
}
