/*
 * Part of the stand-in for the outside servers (see StandIn): the journey planner's trip request.
 * It settles each side by its type (a stop id, a grid point, an offered option's id, or a name
 * matched case-blind against StationDataSingle's stations and places.txt), routes over the
 * stations' connections on the modes the request allows, with walks to and from the nearest
 * station for places that are no station, and keeps each plan in a session that expires after
 * 15 minutes unused.
 */
package ptc.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ptc.standin.StandIn.Reply;
import ptc.tflstatus.model.Station;
import ptc.tflstatus.model.StationConnector;
import ptc.tflstatus.model.TravelLine;

/**
 * Answers trip requests in the journey planner's JSON form with three routes ROUTE_GAP minutes
 * apart, costed over StationDataSingle's connections rather than any timetable: each stop adds 1.5
 * minutes plus the distance at 600 metres a minute (300 by river), a change adds 4 minutes (15
 * when the fewest changes are asked for), and walks under 400 metres join close stations. The
 * first request settles the sides and opens a session; later requests carry its sessionID and a
 * command that shifts its time.
 */
class Trips {
	static final long SESSION_MILLIS = 15 * 60 * 1000;
	private static final int ROUTES = 3;
	private static final int ROUTE_GAP = 10;
	private static final int TRANSFER_METRES = 400;

	/** A place a side can settle on: a station, a known place or a grid point. */
	static class Place {
		String id;
		String name;
		String display;
		double[] grid;
		Station station;
	}

	/** The places a side's text matches; near ones are always offered as choices. */
	@SuppressWarnings("serial")
	static class Found extends ArrayList<Place> {
		boolean near;
	}

	/** A settled plan and the departure time its routes start from. */
	static class Session {
		Place origin;
		Place destination;
		Place via;
		Map<String, String> params;
		Calendar time;
		boolean depart;
		long lastUsed;
	}

	private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<String, Session>();
	private static final AtomicInteger NEXT_SESSION = new AtomicInteger(1);
	static final List<Place> PLACES = places();

	private static List<Place> places() {
		List<Place> places = new ArrayList<Place>();
		for (Station s : Network.DATA.getStations()) {
			Place p = new Place();
			p.id = "stop:" + Network.stopId(s);
			p.name = p.display = s.getName();
			p.grid = Network.grid(s);
			p.station = s;
			places.add(p);
		}
		try (BufferedReader in = new BufferedReader(new InputStreamReader(Trips.class.getResourceAsStream("places.txt"), "UTF-8"))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.startsWith("#") || line.trim().isEmpty()) continue;
				String[] f = line.split("\\|");
				Place p = new Place();
				p.id = "place:" + places.size();
				p.name = f[1];
				p.display = f[1] + ", " + f[2];
				p.grid = Network.grid(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
				places.add(p);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return places;
	}

	static Reply handle(Map<String, String> params) {
		try {
			JSONObject out = answer(params);
			Reply reply = new Reply("application/json", out.toString());
			if (out.has("sessionID")) {
				reply.cookie = "JSESSIONID=" + out.getString("sessionID") + "; Path=/";
			}
			return reply;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject answer(Map<String, String> params) throws JSONException {
		JSONObject out = new JSONObject();
		String sessionId = params.getOrDefault("sessionID", "0");
		Session session;
		if (sessionId.equals("0")) {
			session = new Session();
			session.params = params;
			boolean settled = true;
			for (String side : new String[] { "origin", "destination", "via" }) {
				if (!params.containsKey("name_" + side)) continue;
				Found found = resolve(params.get("type_" + side), params.get("name_" + side));
				JSONObject state = new JSONObject();
				// The via has no choice screen, so it takes its best match.
				if ((found.size() == 1 && !found.near) || (side.equals("via") && found.size() > 0)) {
					state.put("state", "identified");
					Place p = found.get(0);
					if (side.equals("origin")) session.origin = p;
					else if (side.equals("destination")) session.destination = p;
					else session.via = p;
				} else {
					settled = false;
					state.put("state", found.isEmpty() ? "notidentified" : "list");
					JSONArray options = new JSONArray();
					for (Place p : found) {
						options.put(new JSONObject().put("id", p.id).put("name", p.display));
					}
					state.put("options", options);
				}
				out.put(side, state);
			}
			if (!settled) return out;
			session.depart = !"arr".equals(params.get("itdTripDateTimeDepArr"));
			session.time = Calendar.getInstance();
			String date = params.get("itdDate"), time = params.get("itdTime");
			session.time.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
					Integer.parseInt(date.substring(6, 8)), Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(2, 4)), 0);
			sessionId = "JP" + NEXT_SESSION.getAndIncrement();
			SESSIONS.put(sessionId, session);
		} else {
			session = SESSIONS.get(sessionId);
			if (session == null || System.currentTimeMillis() - session.lastUsed > SESSION_MILLIS) {
				SESSIONS.remove(sessionId);
				return out.put("error", "sessionexpired");
			}
			move(session, params.get("command"));
		}
		session.lastUsed = System.currentTimeMillis();
		out.put("sessionID", sessionId);

		JSONArray routes = new JSONArray();
		for (int k = 0; k < ROUTES; k++) {
			Calendar at = (Calendar) session.time.clone();
			at.add(Calendar.MINUTE, (session.depart ? 1 : -1) * k * ROUTE_GAP);
			JSONObject route = route(session, at);
			if (route == null) {
				return out.put("error", "noroute").put("message", "The allowed modes don't join the two places");
			}
			routes.put(route);
		}
		return out.put("routes", routes);
	}

	/** Earliest and latest jump to the day's first and last services; earlier and later step. */
	private static void move(Session session, String command) {
		if (command == null) return;
		if (command.equals("earliest") || command.equals("latest")) {
			session.depart = true;
			// Earliest and latest always go to 05:30 and 23:30 of the session's day, whatever
			// lines the route uses, rather than to any timetable's first or last service.
			session.time.set(Calendar.HOUR_OF_DAY, command.equals("earliest") ? 5 : 23);
			session.time.set(Calendar.MINUTE, 30);
		} else {
			int sign = command.equals("later") ? 1 : -1;
			session.time.add(Calendar.MINUTE, sign * ROUTES * ROUTE_GAP);
		}
	}

	/** The places a side's text settles on: one, several to choose from, or none. */
	static Found resolve(String type, String name) {
		Found found = new Found();
		if (type.equals("stopID") || type.equals("id")) {
			String id = type.equals("id") ? name : "stop:" + name;
			for (Place p : PLACES) {
				if (p.id.equals(id)) found.add(p);
			}
			return found;
		}
		if (type.equals("coord")) {
			String[] f = name.split(":");
			Place p = new Place();
			p.id = "coord:" + f[0] + ":" + f[1];
			p.name = p.display = f.length > 3 ? f[3] : "Map Location";
			p.grid = new double[] { Double.parseDouble(f[0]), 1000000 - Double.parseDouble(f[1]) };
			found.add(p);
			return found;
		}
		String q = name.trim().toLowerCase();
		for (Place p : PLACES) {
			if (p.name.toLowerCase().equals(q)) found.add(p);
		}
		if (!found.isEmpty()) return found;
		found.near = true;
		for (Place p : PLACES) {
			if (near(q, p.name.toLowerCase())) found.add(p);
		}
		return found;
	}

	/**
	 * A near match: the name starts with the text, or the name (or its part from any word on) is
	 * the text misspelt by an edit or two (one for texts under five letters).
	 */
	static boolean near(String q, String name) {
		if (q.isEmpty()) return false;
		if (name.startsWith(q)) return true;
		int limit = q.length() < 5 ? 1 : 2;
		for (int i = 0; i < name.length(); i = name.indexOf(' ', i) + 1) {
			if (edits(q, name.substring(i)) <= limit) return true;
			if (name.indexOf(' ', i) < 0) break;
		}
		return false;
	}

	static int edits(String a, String b) {
		int[] prev = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) prev[j] = j;
		for (int i = 1; i <= a.length(); i++) {
			int[] cur = new int[b.length() + 1];
			cur[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
			}
			prev = cur;
		}
		return prev[b.length()];
	}

	private static boolean allowed(Map<String, String> params, TravelLine line) {
		String mode = Boards.mode(line);
		String key = mode.equals("Tube") ? "mot_tube" : mode.equals("DLR") ? "mot_dlr" : mode.equals("River") ? "mot_river" : "mot_rail";
		return "1".equals(params.get(key));
	}

	/** Metres a minute: boats go slower than trains. */
	private static double speed(TravelLine line) {
		return Boards.mode(line).equals("River") ? 300 : 600;
	}

	private static double walkSpeed(Map<String, String> params) {
		String speed = params.getOrDefault("changeSpeed", "average");
		return speed.equals("fast") ? 100 : speed.equals("slow") ? 60 : 80;
	}

	/** One route leaving (or, when arriving, reaching the destination) at the given time. */
	private static JSONObject route(Session session, Calendar at) throws JSONException {
		List<JSONObject> stages = new ArrayList<JSONObject>();
		Calendar clock = (Calendar) at.clone();
		Place from = session.origin;
		for (Place to : session.via == null ? List.of(session.destination) : List.of(session.via, session.destination)) {
			if (!leg(session.params, from, to, clock, stages)) return null;
			from = to;
		}
		stages.add(stage("", from.name, "", "", clock, null, from.grid));
		int minutes = (int) ((clock.getTimeInMillis() - at.getTimeInMillis()) / 60000);
		if (!session.depart) {
			// Arriving by the time asked: the same route, moved back by its length.
			for (JSONObject s : stages) {
				s.put("startTime", shift(s.getString("startTime"), -minutes));
				s.put("endTime", shift(s.optString("endTime"), -minutes));
			}
		}
		JSONArray arr = new JSONArray();
		for (JSONObject s : stages) arr.put(s);
		return new JSONObject().put("duration", String.format("%02d:%02d", minutes / 60, minutes % 60)).put("stages", arr);
	}

	private static String shift(String hhmm, int minutes) {
		if (hhmm.isEmpty()) return hhmm;
		int t = Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3)) + minutes;
		t = ((t % 1440) + 1440) % 1440;
		return String.format("%02d:%02d", t / 60, t % 60);
	}

	private static JSONObject stage(String type, String place, String instructions, String timeInfo, Calendar start, Calendar end, double[] grid)
			throws JSONException {
		JSONObject s = new JSONObject().put("type", type).put("placeName", place).put("instructions", instructions)
				.put("timeInfo", timeInfo).put("startTime", Network.hhmm(start)).put("endTime", end == null ? "" : Network.hhmm(end));
		if (grid != null) {
			s.put("xcord", Math.round(grid[0])).put("ycord", Math.round(1000000 - grid[1]));
		}
		return s;
	}

	/** Adds the stages from one place to the next; false when the allowed modes can't join them. */
	private static boolean leg(Map<String, String> params, Place from, Place to, Calendar clock, List<JSONObject> stages)
			throws JSONException {
		Station start = boarding(params, from), end = boarding(params, to);
		List<Object[]> path = start == null || end == null ? null : path(params, start, end);
		if (path == null) {
			if (!"1".equals(params.get("mot_bus"))) return false;
			// With buses allowed and no rail path, one Bus stage covers the whole leg in 5 minutes
			// plus one per 250 metres in a straight line; no bus route or stop is looked up, so 2
			// km gives 5 + 8 = 13 minutes.
			int mins = 5 + (int) (Network.metres(from.grid, to.grid) / 250);
			Calendar start0 = (Calendar) clock.clone();
			clock.add(Calendar.MINUTE, mins);
			stages.add(stage("Bus", from.name, "Bus towards " + to.name, mins + " mins", start0, clock, from.grid));
			return true;
		}
		walk(params, from, start, clock, stages, true);
		// path holds {station, line} steps; a line change starts a new ride.
		int i = 0;
		while (i < path.size() - 1) {
			Station board = (Station) path.get(i)[0];
			TravelLine line = (TravelLine) path.get(i + 1)[1];
			int j = i;
			double metres = 0;
			while (j < path.size() - 1 && path.get(j + 1)[1] == line) {
				metres += Network.metres(Network.grid((Station) path.get(j)[0]), Network.grid((Station) path.get(j + 1)[0]));
				j++;
			}
			Station alight = (Station) path.get(j)[0];
			if (line == null) {
				Calendar s0 = (Calendar) clock.clone();
				int mins = (int) Math.ceil(metres / walkSpeed(params));
				clock.add(Calendar.MINUTE, mins);
				stages.add(stage("Walk", board.getName(), "Walk to " + alight.getName(), mins + " mins walk", s0, clock, Network.grid(board)));
			} else {
				Calendar s0 = (Calendar) clock.clone();
				int mins = (int) Math.ceil((j - i) * 1.5 + metres / speed(line));
				clock.add(Calendar.MINUTE, mins);
				Station next = (Station) path.get(i + 1)[0];
				Station towards = null;
				for (Station e : Network.endsVia(board, next, line)) {
					if (towards == null || Network.metres(Network.grid(e), Network.grid(alight)) < Network.metres(Network.grid(towards), Network.grid(alight))) {
						towards = e;
					}
				}
				JSONObject ride = stage(Boards.mode(line), board.getName(), line.getName() + " towards " + towards.getName(),
						(j - i) + " stops, " + mins + " mins", s0, clock, Network.grid(board));
				ride.put("zoneInfo", zone(board));
				stages.add(ride);
			}
			i = j;
		}
		walk(params, to, end, clock, stages, false);
		return true;
	}

	private static String zone(Station s) {
		double z = s.getZone();
		if (z <= 0) return "";
		return z == Math.floor(z) ? "Zone " + (int) z : "Zone " + (int) z + "/" + ((int) z + 1);
	}

	/** A walk between a place that is no station and its station (either way round). */
	private static void walk(Map<String, String> params, Place place, Station station, Calendar clock, List<JSONObject> stages,
			boolean toStation) throws JSONException {
		if (place.station == station) return;
		int mins = (int) Math.ceil(Network.metres(place.grid, Network.grid(station)) / walkSpeed(params));
		Calendar s0 = (Calendar) clock.clone();
		clock.add(Calendar.MINUTE, mins);
		if (toStation) {
			stages.add(stage("Walk", place.name, "Walk to " + station.getName(), mins + " mins walk", s0, clock, place.grid));
		} else {
			stages.add(stage("Walk", station.getName(), "Walk to " + place.name, mins + " mins walk", s0, clock, Network.grid(station)));
		}
	}

	/** The station a place is reached from: itself when served, else the nearest served one. */
	private static Station boarding(Map<String, String> params, Place place) {
		if (place.station != null) {
			return served(params, place.station) ? place.station : null;
		}
		Station best = null;
		for (Station s : Network.DATA.getStations()) {
			if (served(params, s) && (best == null || Network.metres(Network.grid(s), place.grid) < Network.metres(Network.grid(best), place.grid))) {
				best = s;
			}
		}
		return best;
	}

	private static boolean served(Map<String, String> params, Station s) {
		for (TravelLine line : s.getLines()) {
			if (allowed(params, line)) return true;
		}
		return false;
	}

	/**
	 * The quickest way over the allowed lines, with short walks between stations that stand
	 * close together; changes cost more when the fewest changes are asked for. Null when none.
	 */
	private static List<Object[]> path(Map<String, String> params, Station start, Station end) {
		double change = "LEASTINTERCHANGE".equals(params.get("routeType")) ? 15 : 4;
		Map<String, Double> best = new HashMap<String, Double>();
		Map<String, Object[]> prev = new HashMap<String, Object[]>();
		PriorityQueue<Object[]> queue = new PriorityQueue<Object[]>((a, b) -> Double.compare((Double) a[2], (Double) b[2]));
		queue.add(new Object[] { start, null, 0.0 });
		best.put(key(start, null), 0.0);
		while (!queue.isEmpty()) {
			Object[] at = queue.poll();
			Station s = (Station) at[0];
			TravelLine line = (TravelLine) at[1];
			double cost = (Double) at[2];
			if (cost > best.get(key(s, line))) continue;
			if (s == end) {
				List<Object[]> path = new ArrayList<Object[]>();
				for (Object[] step = at; step != null; step = prev.get(key((Station) step[0], (TravelLine) step[1]))) {
					path.add(0, step);
				}
				return path;
			}
			for (StationConnector c : Network.CONNECTIONS) {
				if (!allowed(params, c.getLine())) continue;
				Station next = c.getStationA() == s ? c.getStationB() : c.getStationB() == s ? c.getStationA() : null;
				if (next == null) continue;
				double hop = 1.5 + Network.metres(Network.grid(s), Network.grid(next)) / speed(c.getLine()) + (line != null && line != c.getLine() ? change : 0);
				relax(queue, best, prev, at, next, c.getLine(), cost + hop);
			}
			if (line != null) {
				for (Station other : Network.DATA.getStations()) {
					double metres = Network.metres(Network.grid(s), Network.grid(other));
					if (other != s && metres < TRANSFER_METRES && served(params, other)) {
						relax(queue, best, prev, at, other, null, cost + change + metres / walkSpeed(params));
					}
				}
			}
		}
		return null;
	}

	private static void relax(PriorityQueue<Object[]> queue, Map<String, Double> best, Map<String, Object[]> prev, Object[] from,
			Station to, TravelLine line, double cost) {
		String k = key(to, line);
		if (cost < best.getOrDefault(k, Double.MAX_VALUE)) {
			best.put(k, cost);
			prev.put(k, from);
			queue.add(new Object[] { to, line, cost });
		}
	}

	private static String key(Station s, TravelLine line) {
		return s.getId() + "/" + (line == null ? "" : line.getId());
	}
}
