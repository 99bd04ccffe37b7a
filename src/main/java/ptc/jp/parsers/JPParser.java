/*
 * Builds the planner's trip request URLs, sends them and reads the JSON answer into a JourneyPlan.
 * A plan with no session id produces a full request from its places, time, modes and advanced
 * options; a plan with one re-queries that session, optionally with an earlier or later command.
 * Every answer goes through read, which throws, or fills the origin and destination selections and
 * stops, or stores the session id and replaces the routes. The session id and cookie kept on the
 * plan are what tie later requests to the same session.
 */
package ptc.jp.parsers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ptc.NoRouteException;
import ptc.ParsingException;
import ptc.ProgressCallback;
import ptc.SessionExpiredException;
import ptc.UnknownLocationException;
import ptc.Util;
import ptc.jp.model.AdvancedPlanOptions;
import ptc.jp.model.JPLocation;
import ptc.jp.model.JPLocationOption;
import ptc.jp.model.JPLocationSelection;
import ptc.jp.model.JourneyPlan;
import ptc.jp.model.Route;
import ptc.jp.model.RouteStage;

/**
 * Plans journeys through the journey planner's trip request, which answers in JSON. A new request
 * opens a session on the planner; later requests in that session ask again or move the routes
 * earlier or later.
 */
public class JPParser {

	public enum RelativeTime {
		Earliest, Earlier, Later, Latest
	}

	private static final String TRIP_URL = "http://journeyplanner.tfl.gov.uk/user/XSLT_TRIP_REQUEST2?language=en&outputFormat=JSON";

	/**
	 * Without a session this is a new trip request made from the plan; with one, the session's
	 * routes are asked for again. Fills the routes, or the selections where the planner offers
	 * choices for a side.
	 */
	public static void getRoute(JourneyPlan journey, ProgressCallback callback) {
		// An empty string counts as no session, the same as null.
		if (journey.sessionId == null || journey.sessionId.equals("")) {
			getRoute(journey, newTripUrl(journey), callback);
		} else {
			getRoute(journey, TRIP_URL + "&sessionID=" + enc(journey.sessionId), callback);
		}
	}

	/**
	 * Replaces the routes with the earliest, earlier, later or latest ones of the session.
	 */
	public static void getRoute(JourneyPlan journey, RelativeTime time, ProgressCallback callback) {
		// Needs a session id from an earlier answer. The command is the constant's name in lower
		// case, so Earlier becomes command=earlier.
		getRoute(journey, TRIP_URL + "&sessionID=" + enc(journey.sessionId) + "&command=" + time.toString().toLowerCase(), callback);
	}

	private static String newTripUrl(JourneyPlan journey) {
		AdvancedPlanOptions adv = journey.advancedOptions;
		// sessionID=0 asks the planner to open a new session rather than continue one.
		StringBuilder url = new StringBuilder(TRIP_URL).append("&sessionID=0");
		appendPlace(url, "origin", journey.origin, journey.originSelection);
		appendPlace(url, "destination", journey.destination, journey.destinationSelection);
		// A via with an empty name is left out; a via always goes by type and name, since it has
		// no selection.
		if (!adv.via.name.equals("")) {
			appendPlace(url, "via", adv.via, null);
		}
		// Date and time are formatted in the default time zone, so a 09:05 start becomes
		// itdTime=0905; depart chooses whether that time is a departure or an arrival.
		url.append("&itdDate=").append(new SimpleDateFormat("yyyyMMdd").format(journey.time.getTime()))
			.append("&itdTime=").append(new SimpleDateFormat("HHmm").format(journey.time.getTime()))
			.append("&itdTripDateTimeDepArr=").append(journey.depart ? "dep" : "arr")
			.append("&mot_tube=").append(flag(journey.useTube))
			.append("&mot_rail=").append(flag(journey.useRail))
			.append("&mot_bus=").append(flag(journey.useBus))
			.append("&mot_river=").append(flag(journey.useRiver))
			.append("&mot_dlr=").append(flag(journey.useDlr))
			.append("&mot_tram=").append(flag(journey.useTram))
			.append("&mot_coach=").append(flag(journey.useCoach))
			.append("&routeType=").append(adv.getRouteTypeText())
			.append("&changeSpeed=").append(adv.getWalkingSpeedText())
			.append("&maxWalkTime=").append(adv.maxWalkTime)
			.append("&preferToWalk=").append(flag(adv.preferToWalk))
			.append("&noStairs=").append(flag(adv.noStairs))
			.append("&noEscalators=").append(flag(adv.noEscalators))
			.append("&noLifts=").append(flag(adv.noLifts))
			.append("&wheelchair=").append(flag(adv.useWheelchair))
			.append("&useCycle=").append(flag(adv.useCycle));
		// Cycle type and maximum cycle time are sent only when cycling is on.
		if (adv.useCycle) {
			url.append("&cycleType=").append(adv.getCycleTypeId()).append("&maxCycleTime=").append(adv.maxCycleTime);
		}
		return url.toString();
	}

	/**
	 * A side whose selection has a chosen option is sent as that option's id.
	 */
	private static void appendPlace(StringBuilder url, String side, JPLocation location, JPLocationSelection selection) {
		// A chosen option from an earlier list answer is sent with type id and the option's id;
		// otherwise the side goes as its location type and URL-encoded name.
		if (selection != null && selection.selectedOption != null) {
			url.append("&type_").append(side).append("=id&name_").append(side).append("=").append(enc(selection.selectedOption.id));
		} else {
			url.append("&type_").append(side).append("=").append(location.getLocationTypeText())
				.append("&name_").append(side).append("=").append(enc(location.name));
		}
	}

	private static void getRoute(JourneyPlan journey, String url, ProgressCallback callback) {
		// The plan's cookie goes with the request and the first Set-Cookie of the answer replaces
		// it, so the next request continues the same session.
		HttpResponse response = Util.sendHttpGet(url, journey.cookie, callback);
		Header cookie = response.getFirstHeader("Set-Cookie");
		if (cookie != null) {
			journey.updateCookie(cookie.getValue());
		}
		String text = Util.getTextFromHttpResponse(response, callback);
		// callback may be null; it only hears about the processing step when one is given.
		if (callback != null) {
			callback.textUpdate("Processing");
		}
		try {
			read(journey, new JSONObject(text));
		} catch (JSONException e) {
			// A malformed answer, or one missing a required key, comes out as the unchecked
			// ParsingException with the JSONException as its cause.
			throw new ParsingException("Failed to read the journey planner's answer", e);
		}
	}

	private static void read(JourneyPlan journey, JSONObject o) throws JSONException {
		String error = o.optString("error");
		// The expired session is checked first, so no other field of such an answer is read.
		if (error.equals("sessionexpired")) {
			throw new SessionExpiredException();
		}

		// A side the planner can't place at all rejects the request, even when the other side
		// only has choices.
		for (String side : new String[] { "origin", "destination", "via" }) {
			if (o.has(side) && o.getJSONObject(side).getString("state").equals("notidentified")) {
				throw new UnknownLocationException("The " + side + " was not recognised");
			}
		}
		// Both selections are overwritten on every answer: a settled side gets null, which clears
		// an option chosen earlier. When either side offers choices the method returns here and
		// leaves the session id and routes as they were, so the user can pick.
		journey.originSelection = selection(o.optJSONObject("origin"));
		journey.destinationSelection = selection(o.optJSONObject("destination"));
		if (journey.originSelection != null || journey.destinationSelection != null) {
			return;
		}

		// A no-route error is only looked at once both sides are settled, so choices take
		// precedence over it.
		if (error.equals("noroute")) {
			throw new NoRouteException(o.optString("message"));
		}

		journey.sessionId = o.getString("sessionID");
		// Routes are replaced, not appended: the list is cleared before the new routes are read.
		journey.routeDetails.clear();
		JSONArray routes = o.getJSONArray("routes");
		for (int i = 0; i < routes.length(); i++) {
			JSONObject r = routes.getJSONObject(i);
			Route route = new Route();
			route.duration = r.getString("duration");
			JSONArray stages = r.getJSONArray("stages");
			for (int j = 0; j < stages.length(); j++) {
				JSONObject s = stages.getJSONObject(j);
				RouteStage stage = new RouteStage();
				// Missing stage fields read as an empty string, or 0 for the coordinates, because
				// only opt getters are used; a route's duration and stages are required and throw
				// when absent.
				stage.type = s.optString("type");
				stage.placeName = s.optString("placeName");
				stage.instructions = s.optString("instructions");
				stage.timeInfo = s.optString("timeInfo");
				stage.startTime = s.optString("startTime");
				stage.endTime = s.optString("endTime");
				stage.zoneInfo = s.optString("zoneInfo");
				stage.xcord = s.optInt("xcord");
				stage.ycord = s.optInt("ycord");
				route.stages.add(stage);
			}
			journey.routeDetails.add(route);
		}
		// The summary is rebuilt from the details last, once the full new route list is in place.
		journey.updateSummaryFromDetails();
	}

	/**
	 * The choices offered for a side, or null when the side is settled.
	 */
	private static JPLocationSelection selection(JSONObject side) throws JSONException {
		// A side absent from the answer, or in any state other than list, counts as settled.
		if (side == null || !side.getString("state").equals("list")) {
			return null;
		}
		JPLocationSelection selection = new JPLocationSelection();
		JSONArray options = side.getJSONArray("options");
		for (int i = 0; i < options.length(); i++) {
			JSONObject option = options.getJSONObject(i);
			// Each option keeps its id, which is sent back on the next request, and its name,
			// which is shown to the user.
			selection.options.add(new JPLocationOption(option.getString("id"), option.getString("name")));
		}
		return selection;
	}

	private static String flag(boolean value) {
		return value ? "1" : "0";
	}

	private static String enc(String value) {
		try {
			// Every Java platform supports UTF-8, so the catch is not expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
