/*
 * Has a message-only form and a form that keeps the failure underneath; JPParser wraps a
 * JSONException in the second.
 */
package ptc;

/**
 * Unchecked, so callers are not forced to catch or declare it. Thrown when a server's answer
 * can't be read.
 */
public class ParsingException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ParsingException(String msg){
		super(msg);
	}

	public ParsingException(String msg, Throwable cause){
		super(msg, cause);
	}
}
