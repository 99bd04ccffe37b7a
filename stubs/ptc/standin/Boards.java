/*
 * Part of the stand-in for the outside servers (see StandIn): the departure boards, the line
 * status feed, a stop's timetable and the stops near a point, made from StationDataSingle and the
 * clock.
 */
package ptc.standin;

import static ptc.standin.Network.xml;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ptc.Util;
import ptc.standin.Network.Direction;
import ptc.standin.Network.Train;
import ptc.tflstatus.model.LineStatus;
import ptc.tflstatus.model.Station;
import ptc.tflstatus.model.TravelLine;
import ptc.jp.model.UnprocessedPin;

/**
 * Each board and feed body is built as one string from StationDataSingle and the current clock, so
 * unlike the live boards the trains shown follow a fixed headway per mode (Network.departures)
 * rather than any running service, and repeated requests in the same minute give the same board.
 * Line statuses read Good Service for every line with a status id until setStatus records another
 * through the /standin/linestatus path.
 */
class Boards {

	/** Statuses set through /standin/linestatus, by status id: {status, details}. */
	private static final Map<String, String[]> STATUSES = new ConcurrentHashMap<String, String[]>();

	/** The predictions feed: a platform for each way out along each tube line starting with letter. */
	static String tube(String letter, String code) {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ROOT>");
		x.append("<WhenCreated>").append(Network.hhmm(Calendar.getInstance())).append("</WhenCreated>");
		String name = code;
		List<Direction> dirs = new ArrayList<Direction>();
		for (TravelLine line : Network.DATA.getLines()) {
			if (!mode(line).equals("Tube") || !line.getLiveDeparturesId().toUpperCase().startsWith(letter.toUpperCase())) continue;
			Station s = Network.byCode(line, code);
			if (s != null) {
				name = s.getName();
				dirs.addAll(Network.departures(s, line, 3, 6));
			}
		}
		x.append("<S Code=\"").append(xml(code)).append("\" N=\"").append(xml(name)).append(".\">");
		int num = 1;
		for (Direction d : dirs) {
			x.append("<P N=\"").append(d.bound).append(" - Platform ").append(num).append("\" Num=\"").append(num++).append("\">");
			for (Train t : d.trains) {
				x.append("<T SecondsTo=\"").append(Math.max(0, t.minutes * 60))
					.append("\" TimeTo=\"").append(t.minutes <= 0 ? "-" : t.minutes + ":00")
					.append("\" Location=\"").append(xml(t.location))
					.append("\" Destination=\"").append(xml(t.destination)).append("\" />");
			}
			x.append("</P>");
		}
		return x.append("</S></ROOT>").toString();
	}

	/**
	 * The DLR's board page: a platform for each way out of the station; a code it doesn't know
	 * gets one platform with trains to each end of the DLR.
	 */
	static String dlr(String code) {
		TravelLine dlr = Network.line("dlr");
		Station s = Network.byCode(dlr, code);
		List<Direction> dirs;
		if (s != null) {
			dirs = Network.departures(s, dlr, 4, 3);
		} else {
			Direction all = new Direction();
			int k = 0;
			for (Station end : Network.ends(dlr)) {
				Train t = new Train();
				t.destination = end.getName();
				t.minutes = Network.firstTrain(4) + 4 * k++;
				all.trains.add(t);
			}
			dirs = List.of(all);
		}
		StringBuilder h = new StringBuilder("<html><head><title>DLR departures</title></head><body>\n");
		h.append("<div id=\"border\"><div id=\"header\">").append(xml(s == null ? code : s.getName())).append("</div>\n");
		for (Direction d : dirs) {
			h.append("<div id=\"platformmiddle\">");
			for (int i = 0; i < d.trains.size(); i++) {
				Train t = d.trains.get(i);
				int mins = Math.max(1, t.minutes);
				String row = (i + 1) + " " + xml(t.destination) + " " + mins + (mins == 1 ? " min" : " mins");
				if (i == 0) {
					h.append("<div id=\"line1\">").append(row).append("</div><div id=\"line23\"><p>");
				} else {
					h.append(i > 1 ? "<br />" : "").append(row);
				}
			}
			h.append(d.trains.size() > 0 ? "</p></div>" : "").append("</div>\n");
		}
		return h.append("</div>\n<div id=\"Div1\">Live departures</div></body></html>").toString();
	}

	/** The river board for the pier with live departure code pier. */
	static String river(String pier) {
		TravelLine river = Network.line("river");
		Station s = pier == null ? null : Network.byCode(river, pier);
		if (s == null) {
			return "<html><body><p>There are no boats calling at this pier.</p></body></html>";
		}
		StringBuilder h = new StringBuilder("<html><body><h1>").append(xml(s.getName())).append("</h1>\n<DIV CLASS=\"board\">");
		for (Direction d : Network.departures(s, river, 20, 3)) {
			h.append("<STRONG>").append(d.bound).append("</STRONG><table><tr><th>Destination</th><th>Departs</th></tr>");
			for (Train t : d.trains) {
				Calendar at = Calendar.getInstance();
				at.add(Calendar.MINUTE, Math.max(0, t.minutes));
				h.append("<tr><td>").append(xml(t.destination)).append("</td><td>").append(Network.hhmm(at)).append("</td></tr>");
			}
			h.append("</table>");
		}
		return h.append("</DIV>\n</body></html>").toString();
	}

	static void setStatus(String statusId, String status, String details) {
		// A null status or Good Service removes the entry, so lineStatus goes back to reporting
		// Good Service with empty details; nothing but this path ever changes a status here.
		if (status == null || status.equalsIgnoreCase(LineStatus.GOOD_SERVICE)) {
			STATUSES.remove(statusId);
		} else {
			STATUSES.put(statusId, new String[] { status, details == null ? "" : details });
		}
	}

	/** The line status feed: one LineStatus for each line with a status id. */
	static String lineStatus() {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArrayOfLineStatus>");
		for (TravelLine line : Network.DATA.getLines()) {
			if (line.getStatusId() == null) continue;
			String[] set = STATUSES.get(line.getStatusId());
			x.append("<LineStatus ID=\"").append(line.getId()).append("\" StatusDetails=\"").append(xml(set == null ? "" : set[1])).append("\">")
				.append("<Line ID=\"").append(line.getId()).append("\" Name=\"").append(xml(feedName(line))).append("\" />")
				.append("<Status Description=\"").append(xml(set == null ? LineStatus.GOOD_SERVICE : set[0])).append("\" IsActive=\"true\" />")
				.append("</LineStatus>");
		}
		return x.append("</ArrayOfLineStatus>").toString();
	}

	/** The line's name in the feed's form, lower-cased without spaces equal to its status id. */
	static String feedName(TravelLine line) {
		String[] names = { line.getName().replace(" Line", "").replace("&", "and"), line.getShortName() };
		for (String n : names) {
			if (n.toLowerCase().replace(" ", "").equals(line.getStatusId())) return n;
		}
		return Util.capitalize(line.getStatusId());
	}

	/** A stop's timetable: departures from the station of stop id on each of its lines. */
	static String stopDepartures(String stopId) {
		Station s = station(stopId);
		if (s == null) {
			return "<html><body><p>No departures were found for this stop.</p></body></html>";
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		for (TravelLine line : s.getLines()) {
			// The headway comes from headway(line) by mode (3 minutes for the Tube, 4 for the DLR,
			// 10 for Rail, 20 for River), so every stop on the same lines lists the same gaps,
			// unlike a real timetable.
			for (Direction d : Network.departures(s, line, headway(line), 2)) {
				for (Train t : d.trains) {
					rows.add(new Object[] { Math.max(0, t.minutes), line, t.destination });
				}
			}
		}
		rows.sort(Comparator.comparingInt(r -> (Integer) r[0]));
		StringBuilder h = new StringBuilder("<html><body><h1>").append(xml(s.getName())).append("</h1>\n<table id=\"timetable\">");
		h.append("<tr><th>Time</th><th>Line</th><th>Destination</th></tr>");
		for (Object[] r : rows) {
			Calendar at = Calendar.getInstance();
			at.add(Calendar.MINUTE, (Integer) r[0]);
			TravelLine line = (TravelLine) r[1];
			h.append("<tr><td>").append(Network.hhmm(at)).append("</td><td><img src=\"mot.gif\" alt=\"").append(mode(line)).append("\" /> ")
				.append(xml(line.getShortName())).append("</td><td>").append(xml((String) r[2])).append("</td></tr>");
		}
		return h.append("</table>\n<p>Times are estimates.</p></body></html>").toString();
	}

	static Station station(String stopId) {
		try {
			return Network.DATA.getStationsLookup().get(Integer.parseInt(stopId) - 1000000);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The mode the journey planner names for a line. */
	static String mode(TravelLine line) {
		String id = line.getLiveDeparturesId();
		return id.equals("dlr") ? "DLR" : id.equals("river") ? "River" : id.equals("overground") ? "Rail" : "Tube";
	}

	static int headway(TravelLine line) {
		String mode = mode(line);
		return mode.equals("River") ? 20 : mode.equals("DLR") ? 4 : mode.equals("Rail") ? 10 : 3;
	}

	/** The stations within radius metres of coord ("x:y:TFLV", y flipped as 1000000 - northing). */
	static String nearby(String coord, int radius) {
		String[] xy = coord.split(":");
		double[] at = { Double.parseDouble(xy[0]), 1000000 - Double.parseDouble(xy[1]) };
		List<Station> near = new ArrayList<Station>();
		for (Station s : Network.DATA.getStations()) {
			if (Network.metres(Network.grid(s), at) <= radius) near.add(s);
		}
		near.sort(Comparator.comparingDouble(s -> Network.metres(Network.grid(s), at)));
		StringBuilder pins = new StringBuilder();
		for (Station s : near) {
			double[] g = Network.grid(s);
			pins.append(pins.length() == 0 ? "" : ",").append("{\"desc\":\"").append(s.getName().replace("\"", "\\\""))
				.append("\",\"type\":\"STOP\",\"id\":\"").append(Network.stopId(s)).append("\",\"locality\":\"London\",\"coords\":\"")
				.append(Math.round(g[0])).append(",").append(Math.round(1000000 - g[1]))
				.append("\",\"attrs\":[{\"name\":\"STOP_MAJOR_MEANS\",\"value\":\"").append(majorMeans(s)).append("\"}]}");
		}
		if (near.isEmpty()) return "{\"coordInfo\":{}}";
		return near.size() == 1 ? "{\"coordInfo\":{\"pins\":{\"pin\":" + pins + "}}}" : "{\"coordInfo\":{\"pins\":[" + pins + "]}}";
	}

	/** The station's main mode, as UnprocessedPin's STOP_ constants give it. */
	static short majorMeans(Station s) {
		short means = UnprocessedPin.STOP_RIVER;
		for (TravelLine line : s.getLines()) {
			String mode = mode(line);
			short m = mode.equals("Tube") ? UnprocessedPin.STOP_TUBE : mode.equals("DLR") ? UnprocessedPin.STOP_DLR
					: mode.equals("Rail") ? UnprocessedPin.STOP_TRAIN : UnprocessedPin.STOP_RIVER;
			if (m == UnprocessedPin.STOP_TUBE || means == UnprocessedPin.STOP_RIVER) means = m;
		}
		return means;
	}
}
