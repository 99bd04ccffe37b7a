/*
 * Callbacks a GUITask uses to show, update, hide and report progress.
 */
package ptc.util;

public interface ProgressIndicator
{
	public void updateProgressText(String text);

	public void showProgressIndicator();

	public void hideProgressIndicator();
	
	public void showFailure(Throwable e, GUITask task);
}
