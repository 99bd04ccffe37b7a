/*
 * Unchecked exception, with or without a message, that callers need not declare.
 */
package ptc;

public class NoRouteException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NoRouteException(){
		super();
	}

	public NoRouteException(String msg){
		super(msg);
	}
}
