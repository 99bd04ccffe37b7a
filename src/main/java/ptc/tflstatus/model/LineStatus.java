/*
 * Holds one line's status id, status text and message as they are set from the feed, and decides
 * whether the status is a problem.
 */
package ptc.tflstatus.model;

import java.io.Serializable;

/**
 * One line's status from the feed. The id is the line's status id.
 */
public class LineStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String GOOD_SERVICE = "Good Service";

	private String id;
	private String status;
	private String message;

	/**
	 * Any status other than good service is a problem.
	 */
	public boolean isProblem() {
		// The comparison ignores case: "good service" is not a problem, "Minor Delays" is, and a
		// null status counts as no problem.
		return status != null && !status.equalsIgnoreCase(GOOD_SERVICE);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
