/*
 * Unchecked exception without a message, which callers need not declare.
 */
package ptc;

public class SessionExpiredException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SessionExpiredException(){
		super();
	}
}
