/*
 * Part of the stand-in for the outside servers (see StandIn): the built-in network of
 * StationDataSingle as a graph, and the trains the stand-in makes up from it and the clock.
 */
package ptc.standin;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.garlenia.coords.LatLngPos;
import com.garlenia.coords.OsPos;

import ptc.tflstatus.model.Station;
import ptc.tflstatus.model.StationConnector;
import ptc.tflstatus.model.StationDataSingle;
import ptc.tflstatus.model.TravelLine;

/**
 * Reads the network's connections from StationDataSingle's private connections field by reflection
 * and answers graph questions over them (neighbours, ends, bounds, shortest-path ends) for the
 * boards and the planner. Trains come only from the clock: firstTrain takes the minutes since
 * midnight modulo the headway, so at 10:07 with a headway of 3 it gives 3 - 607 % 3 - 1 = 1
 * minute, and at 10:08 it gives 0, which the boards show as At Platform. No live train positions
 * are read.
 */
class Network {
	static final StationDataSingle DATA = StationDataSingle.getStationData();
	static final List<StationConnector> CONNECTIONS = connections();

	@SuppressWarnings("unchecked")
	private static List<StationConnector> connections() {
		try {
			Field f = StationDataSingle.class.getDeclaredField("connections");
			f.setAccessible(true);
			return (List<StationConnector>) f.get(DATA);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A made-up train: where it goes, how many minutes away and where it is now. */
	static class Train {
		String destination;
		int minutes;
		String location;
	}

	/** One way out of a station along a line: its compass bound and its trains. */
	static class Direction {
		String bound;
		List<Train> trains = new ArrayList<Train>();
	}

	static List<Station> neighbours(Station s, TravelLine line) {
		List<Station> ns = new ArrayList<Station>();
		for (StationConnector c : CONNECTIONS) {
			if (c.getLine() != line) continue;
			Station other = c.getStationA() == s ? c.getStationB() : c.getStationB() == s ? c.getStationA() : null;
			if (other != null && !ns.contains(other)) ns.add(other);
		}
		return ns;
	}

	/** The line's ends whose shortest path from s leaves through next, farthest first. */
	static List<Station> endsVia(Station s, Station next, TravelLine line) {
		// The first stop out of s on each station's shortest path from s.
		Map<Station, Station> via = new HashMap<Station, Station>();
		via.put(s, s);
		Deque<Station> queue = new ArrayDeque<Station>();
		queue.add(s);
		List<Station> ends = new ArrayList<Station>();
		while (!queue.isEmpty()) {
			Station at = queue.poll();
			List<Station> ns = neighbours(at, line);
			for (Station n : ns) {
				if (!via.containsKey(n)) {
					via.put(n, at == s ? n : via.get(at));
					queue.add(n);
				}
			}
			if (at != s && ns.size() <= 1 && via.get(at) == next) ends.add(0, at);
		}
		if (ends.isEmpty()) ends.add(next);
		return ends;
	}

	/** The station one stop further back from s, away from next, or null at an end. */
	static Station behind(Station s, Station next, TravelLine line) {
		for (Station n : neighbours(s, line)) {
			if (n != next) return n;
		}
		return null;
	}

	/** Every end of the line. */
	static List<Station> ends(TravelLine line) {
		Set<Station> ends = new LinkedHashSet<Station>();
		for (Station s : line.getStations()) {
			if (neighbours(s, line).size() == 1) ends.add(s);
		}
		return new ArrayList<Station>(ends);
	}

	static String bound(Station from, Station to) {
		double dLat = to.getLat() - from.getLat();
		double dLng = (to.getLng() - from.getLng()) * Math.cos(Math.toRadians(from.getLat()));
		if (Math.abs(dLat) > Math.abs(dLng)) return dLat > 0 ? "Northbound" : "Southbound";
		return dLng > 0 ? "Eastbound" : "Westbound";
	}

	/**
	 * Departures every headway minutes, set by the clock, on each way out of the station along
	 * the line; count trains each, bound in turn for the ends that way lies.
	 */
	static List<Direction> departures(Station s, TravelLine line, int headway, int count) {
		List<Direction> dirs = new ArrayList<Direction>();
		int first = firstTrain(headway);
		for (Station next : neighbours(s, line)) {
			Direction d = new Direction();
			d.bound = bound(s, next);
			List<Station> ends = endsVia(s, next, line);
			Station back = behind(s, next, line);
			for (int k = 0; k < count; k++) {
				Train t = new Train();
				t.destination = ends.get(k % ends.size()).getName();
				t.minutes = first + k * headway;
				t.location = t.minutes <= 0 ? "At Platform"
						: back == null ? "At " + s.getName() : "Between " + back.getName() + " and " + s.getName();
				d.trains.add(t);
			}
			dirs.add(d);
		}
		return dirs;
	}

	/** Minutes to the first train of a service every headway minutes, set by the clock. */
	static int firstTrain(int headway) {
		Calendar now = Calendar.getInstance();
		return headway - (now.get(Calendar.MINUTE) + now.get(Calendar.HOUR_OF_DAY) * 60) % headway - 1;
	}

	/** The station whose live departure code on the line is code, ignoring case, or null. */
	static Station byCode(TravelLine line, String code) {
		for (Station s : DATA.getStations()) {
			String c = s.getLiveDepartureCodes().get(line.getLiveDeparturesId());
			if (c != null && c.equalsIgnoreCase(code)) return s;
		}
		return null;
	}

	static TravelLine line(String liveDeparturesId) {
		for (TravelLine l : DATA.getLines()) {
			if (l.getLiveDeparturesId().equals(liveDeparturesId)) return l;
		}
		return null;
	}

	/** The station's National Grid reference, easting and northing in metres. */
	static double[] grid(double lat, double lng) {
		LatLngPos ll = new LatLngPos(lat, lng);
		ll.translateToOsgb36();
		OsPos os = ll.convertToOSRef();
		return new double[] { os.getEasting(), os.getNorthing() };
	}

	private static final Map<Station, double[]> GRIDS = new ConcurrentHashMap<Station, double[]>();

	static double[] grid(Station s) {
		return GRIDS.computeIfAbsent(s, st -> grid(st.getLat(), st.getLng()));
	}

	static double metres(double[] a, double[] b) {
		return Math.hypot(a[0] - b[0], a[1] - b[1]);
	}

	/** Stop ids are 1000000 plus the station's id. */
	static String stopId(Station s) {
		return Integer.toString(1000000 + s.getId());
	}

	static String hhmm(Calendar c) {
		return String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
