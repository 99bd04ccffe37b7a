/*
 * A plain holder for one board row: destination, time and message as strings, all null until they
 * are set.
 */
package ptc.tflstatus.model.livedepartures;

/**
 * One train or boat on a departure board.
 */
public class BoardEntry {
	private String destination;
	private String time;
	private String message;

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
