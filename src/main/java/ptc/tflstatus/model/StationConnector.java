/*
 * Records one line's link between two stations. The ids are fixed at construction, while the
 * Station and TravelLine objects start null and are only filled in through the setters.
 */
package ptc.tflstatus.model;

import java.io.Serializable;

/**
 * A link between two neighbouring stations on one line.
 */
public class StationConnector implements Serializable {
	private static final long serialVersionUID = 1L;

	private int stationIdA;
	private int stationIdB;
	private int lineId;
	/**
	 * These three stay null until set, so a connector built from ids alone has no objects to
	 * return.
	 */
	private Station stationA;
	private Station stationB;
	private TravelLine line;

	public StationConnector(int stationIdA, int stationIdB, int lineId) {
		this.stationIdA = stationIdA;
		this.stationIdB = stationIdB;
		this.lineId = lineId;
	}

	public Station getStationA() {
		return stationA;
	}

	public void setStationA(Station stationA) {
		this.stationA = stationA;
	}

	public Station getStationB() {
		return stationB;
	}

	public void setStationB(Station stationB) {
		this.stationB = stationB;
	}

	public TravelLine getLine() {
		return line;
	}

	public void setLine(TravelLine line) {
		this.line = line;
	}
}
