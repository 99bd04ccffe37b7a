/*
 * Receives status text, one string per call, while work goes on.
 */
package ptc;

public interface ProgressCallback {
	public void textUpdate(String text);
}
