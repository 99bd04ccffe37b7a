/*
 * Shows a task's progress in a ProgressDialog titled with displayText and turns failures into an
 * AlertDialog. Cancelling the progress dialog cancels the task. The failure dialog can put the
 * same task back on the shared TaskQueue, after building a fresh progress dialog for it. Calls
 * that touch the dialogs must run on the GUI thread.
 */
package ptc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import ptc.NetworkException;
import ptc.SessionExpiredException;

public class ProgressIndicatorImpl implements ProgressIndicator
{
	private ProgressDialog progress;
	public Activity context;
	public String displayText;
	
	public ProgressIndicatorImpl(Activity context, String displayText, GUITask task)
	{
		this.context=context;
		this.displayText=displayText;
		setupProgressDialog(task);
	}
	
	/**
	 * Replaces the progress field each time, so a retried task, which still holds this same
	 * indicator, shows and hides the new dialog rather than the dismissed one.
	 */
	public void setupProgressDialog(final GUITask task)
	{
		progress = new ProgressDialog(context);
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() { 

			@Override
			public void onCancel(DialogInterface dialog)
			{ 
				task.cancel();
			} 
		});
	}
	
	
	@Override
	public void hideProgressIndicator()
	{
		progress.dismiss();
	}

	@Override
	public void showProgressIndicator()
	{
		progress.setTitle(displayText);
		progress.show();
	}

	@Override
	public void updateProgressText(String newText)
	{
		progress.setMessage(newText);
	}

    @Override
    public void showFailure(Throwable e, final GUITask task)
    {
    	// The exception type picks the dialog: network errors first, then session expiry, and
    	// anything else shows its message.
    	boolean isNetwork = e instanceof NetworkException;
    	boolean sessionExpired = e instanceof SessionExpiredException;
    	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
    	
    	String messageText = "An unexpected error occured: " + e.getMessage();
    	if(isNetwork)
    	{
    		dialogBuilder.setTitle("Network Error");
    		dialogBuilder.setMessage("Unable to contact the server please retry when connected to the network again");
    	}
    	else if(sessionExpired)
    	{
    		dialogBuilder.setTitle("Session Timeout");
    		dialogBuilder.setMessage("Your session has expired.  This may happen 15 mins after performing a search, of if you lose internet connection during a search \n\n Please start a new search.");
    		dialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
    		
    	}
        else 
        {
        	dialogBuilder.setTitle("Unexpected Error");
    		dialogBuilder.setMessage(messageText);
        }
        
        // A session expiry gets only an OK button. Every other failure gets Retry and Cancel
        // buttons.
        if(!sessionExpired)
	        {
	        dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int id) {
	            dialog.dismiss();
	            setupProgressDialog(task);
	            // addTask puts the task at the front of the list and the worker removes from the
	            // back, so a retried task runs after tasks already waiting.
	            TaskQueue.getInstance().addTask(task);
	        }
	    	});
	        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int id) {
	            dialog.dismiss();
	        }
	    	});
	    	}
		
		dialogBuilder.create().show();

    }
}
