package ptc.util;

import android.os.Handler;
import android.util.Log;

import ptc.ProgressCallback;

/**
 * Represents a series of tasks to perform.  The task is passed to the TaskQueue
 * where it will be executed at the appropriate position in the queue.
 */
public abstract class GUITask {
	
	/**
	 * Once set, afterExecuteInternal and onFailureInternal skip their callbacks, because cancel
	 * has already called finished.
	 */
	private boolean cancelled;
	private Handler handler;
	private ProgressIndicator progressIndicator;
	
	
	/**
	 * Performs the work of the task in a non GUI thread.  Preferred approach is that you
	 * implement timeouts from within the called, e.g. SetTimeout to prevent bad server
	 * connections from hanging the application.
	 * 
	 * @param progress
	 */
	public abstract boolean executeNonGuiTask(ProgressCallback progress);
	
	/**
	 * Called after executeNonGuiTask if the task finished successfully.
	 */
	public abstract void afterExecute();
	
	/**
	 * Called if the task failed for an exception.
	 * 
	 * @param e
	 */
	public abstract void onFailure(Throwable e);
	
	/**
	 * Called when the task has been cancelled (ie. by calling cancel)
	 */
	public abstract void cancelled();
	
	/**
	 * Blocks until finished calls notify. A notify sent before this wait begins is not remembered,
	 * so TaskQueue calls this while holding the task's monitor.
	 */
	public void waitToFinish()
	{
		synchronized (this) {
			try {
				this.wait();
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * Hides the indicator, ignoring any failure, so the queue thread is always woken.
	 */
	private void finished()
	{
		if(progressIndicator!=null)
		{
			try {
				progressIndicator.hideProgressIndicator();
			} catch (Exception e) {
			}
		}
		synchronized (this) {
			this.notify();
		}
	}
	
	
	public void setProgressIndicator(ProgressIndicator progressIndicator)
	{
		this.progressIndicator = progressIndicator;
	}
	
	
	/**
	 * Runs on the worker thread. A cancelled task skips its work and returns true. Progress text
	 * is posted to the handler so the indicator changes only on the handler's thread.
	 */
	public boolean executeNonGuiTaskInternal()
	{
		boolean retry=false;
		
		if(cancelled)
			retry=true;
		else 
		{
			ProgressCallback callback = new ProgressCallback()
			{
				@Override
				public void textUpdate(final String newText)
				{
					// The handler must be set before the task runs; TaskQueue sets it before
					// starting the worker thread.
					handler.post(new Runnable(){
						@Override
						public void run()
						{
							if(progressIndicator!=null)
								progressIndicator.updateProgressText(newText);
						}
					});
				}
			};
			retry=executeNonGuiTask(callback);
		}
		
		return retry;
	}
	
	public void beforeExecuteInternal()
	{
		if(progressIndicator!=null)
			progressIndicator.showProgressIndicator();
	}
	
	/**
	 * Runs through the handler. Exceptions from afterExecute are logged so finished still runs and
	 * the queue moves on.
	 */
	public void afterExecuteInternal()
	{
		if(!cancelled)
		{
			try
			{
				afterExecute();
				if(progressIndicator!=null)
				{
					progressIndicator.hideProgressIndicator();
				}
			}
			catch(Exception e)
			{
				Log.w("JP", "Failed to call task completed method",e);
			}
			finished();
		}
	}
	
	/**
	 * The indicator is hidden before showFailure so the error dialog is not covered by the
	 * progress dialog.
	 */
	public void onFailureInternal(Throwable e)
	{
		if(!cancelled)
		{
			try
			{
				onFailure(e);
				if(progressIndicator!=null)
				{
					progressIndicator.hideProgressIndicator();
					progressIndicator.showFailure(e, this);
				}
			}
			catch(Exception e2)
			{
				Log.w("JP", "Failed to call task failure method",e2);
			}
			
			finished();
		}
	}
	
	/**
	 * The flag is set first so later afterExecuteInternal or onFailureInternal posts do nothing
	 * and finished is not called twice.
	 */
	public void cancel()
	{
		cancelled=true;

		try
		{
			cancelled();
		}
		catch(Exception e2)
		{
			Log.w("JP", "Failed to call task cancelled method",e2);
		}
		
		finished();
	}
	
	//------------------------------------------------------------------------------
	// Standard Getters and Setters
	//------------------------------------------------------------------------------
	
	
	public Handler getHandler() {
		return handler;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	public boolean isCancelled() {
		return cancelled;
	}
	public ProgressIndicator getProgressIndicator() {
		return progressIndicator;
	}
	
}
