/*
 * Carries a message and the underlying cause, so the failure that stopped the exchange stays in
 * the stack trace.
 */
package ptc;

/**
 * Unchecked, so callers are not forced to catch or declare it. Thrown when a server can't be
 * reached or read.
 */
public class NetworkException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NetworkException(String msg, Throwable cause){
		super(msg, cause);
	}
}
