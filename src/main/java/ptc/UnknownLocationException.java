/*
 * Unchecked exception, with or without a message, that callers need not declare.
 */
package ptc;

public class UnknownLocationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UnknownLocationException(){
		super();
	}

	public UnknownLocationException(String msg){
		super(msg);
	}
}
