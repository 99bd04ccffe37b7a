/*
 * Holds one station's identity, coordinates, zone, flags, the lines and connections that reach it,
 * and a map of live-departure codes. Adding a connection also records that connection's line, so
 * the line list stays a superset of the lines of all added connections. Both lists skip entries
 * already present by equals. The list and map getters hand out the live collections, not copies.
 */
package ptc.tflstatus.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores data for a single station
 * 
 */
public class Station implements Serializable{
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String displayName;
	private double zone;
	/**
	 * Stored exactly as given; nothing here updates it when lines are added, so it can differ from
	 * the size of the lines list.
	 */
	private int lineCount;
	private boolean rail;
	private List<StationConnector> connections=new ArrayList<StationConnector>();
	private List<TravelLine> lines=new ArrayList<TravelLine>();
	private double lat;
	private double lng;
	/**
	 * Both constructors start this empty. TravelLine.getLiveDepartureStations looks up a line's
	 * live-departure id among its keys to decide whether the station appears on that line's board
	 * list.
	 */
	private Map<String, String> liveDepartureCodes;

	/**
	 * Uses the name as the display name as well.
	 */
	public Station(int id, double lat, double lng, String name, double zone,
			int lineCount, boolean rail) {
		this.id = id;
		this.lat = lat;
		this.lng = lng;
		this.name = name;
		this.displayName = name;
		this.zone = zone;
		this.lineCount = lineCount;
		this.rail = rail;
		this.liveDepartureCodes = new HashMap<String, String>();
	}
	/**
	 * Takes rail as an int where any nonzero value means true, e.g. 2 gives true and 0 gives
	 * false.
	 */
	public Station(int id, double lat, double lng, String name,
			String displayName, double zone, int lineCount, int rail) {
		this.id = id;
		this.lat = lat;
		this.lng = lng;
		this.name = name;
		this.displayName = displayName;
		this.zone = zone;
		this.lineCount = lineCount;
		this.rail = rail != 0;
		this.liveDepartureCodes = new HashMap<String, String>();
	}

	@Override
	public String toString() {
		// Returns the internal name, not the display name.
		return this.name;
	}

	public void addConnection(StationConnector connection) {
		// The line is recorded before the duplicate check, so re-adding an existing connection
		// still makes sure its line is listed.
		this.addLine(connection.getLine());
		if (!this.connections.contains(connection)) {
			this.connections.add(connection);
		}
	}

	public void addLine(TravelLine line) {
		if (!this.lines.contains(line)) {
			this.lines.add(line);
		}
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public double getZone() {
		return zone;
	}
	public void setZone(double zone) {
		this.zone = zone;
	}
	public int getLineCount() {
		return lineCount;
	}

	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

	public boolean isRail() {
		return rail;
	}

	public void setRail(boolean rail) {
		this.rail = rail;
	}

	public List<TravelLine> getLines() {
		return lines;
	}

	/**
	 * Later addLine and addConnection calls add to the list passed in here.
	 */
	public void setLines(List<TravelLine> lines) {
		this.lines = lines;
	}
	public Map<String, String> getLiveDepartureCodes() {
		return liveDepartureCodes;
	}
	public void setLiveDepartureCodes(Map<String, String> liveDepartureCodes) {
		this.liveDepartureCodes = liveDepartureCodes;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
}
