/*
 * Holds one journey search: the two endpoints, the allowed transport modes, the advanced options,
 * the depart/arrive time, the route summaries and details that came back, and session data. The
 * JSON constructor and toJSONObj mirror each other, and copy uses that round trip to build a deep
 * copy. cookie, originSelection and destinationSelection are not written to JSON, so a copy does
 * not carry them. updateSummaryFromDetails rebuilds the summary list from the detailed routes.
 */
package ptc.jp.model;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JourneyPlan implements Serializable,JSONSerializable {

	private static final long serialVersionUID = 1L;

	public String guid;
	public String sessionId;
	public String cookie;
	public JPLocation origin;
	public JPLocation destination;
	public boolean useTube;
	public boolean useRail;
	public boolean useBus;
	public boolean useRiver;
	public boolean useDlr;
	public boolean useCoach;
	public boolean useTram;
	public AdvancedPlanOptions advancedOptions;
	public boolean depart;
	public Calendar time;
	public Calendar timeOfSearch;
	public List<RouteSummary> routeSummaries = new ArrayList<RouteSummary>();
	public List<Route> routeDetails = new ArrayList<Route>();

	public JPLocationSelection originSelection;
	public JPLocationSelection destinationSelection;

	public JourneyPlan() {
		this.origin = new JPLocation();
		this.destination = new JPLocation();
		useTube = true;
		useRail = true;
		useBus = true;
		useRiver = true;
		useDlr = true;
		// Coach is off by default here, but the JSON constructor defaults useCoach to true when
		// the key is missing.
		useCoach = false;
		useTram = true;
		advancedOptions = new AdvancedPlanOptions();
		depart = true;
	}

	public JourneyPlan(JSONObject o) throws JSONException {
		sessionId = o.optString("sessionId", null);
		guid = o.optString("guid", null);
		// The origin, destination and advancedOptions objects are needed, because the nested
		// constructors read from the object they receive.
		origin = new JPLocation(o.optJSONObject("origin"));
		destination = new JPLocation(o.optJSONObject("destination"));
		useTube = o.optBoolean("useTube", true);
		useRail = o.optBoolean("useRail", true);
		useBus = o.optBoolean("useBus", true);
		useRiver = o.optBoolean("useRiver", true);
		useDlr = o.optBoolean("useDlr", true);
		useCoach = o.optBoolean("useCoach", true);
		useTram = o.optBoolean("useTram", true);
		advancedOptions = new AdvancedPlanOptions(o.optJSONObject("advancedOptions"));
		depart = o.optBoolean("depart", true);
		try {
			if (o.has("time")) {
				time = Calendar.getInstance();
				time.setTime(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).parse(
						o.getString("time")));				
			}
			if (o.has("timeOfSearch")) {
				timeOfSearch = Calendar.getInstance();
				timeOfSearch.setTime(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).parse(
						o.getString("timeOfSearch")));
			}
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
		
		// The routeSummaries and routeDetails arrays are needed here; toJSONObj always writes
		// both, possibly empty.
		JSONArray sumArry = o.optJSONArray("routeSummaries");
		for (int i=0;i<sumArry.length();i++){
			routeSummaries.add(new RouteSummary(sumArry.getJSONObject(i)));
		}
		
		JSONArray detArry = o.optJSONArray("routeDetails");
		for (int i=0;i<detArry.length();i++){
			routeDetails.add(new Route(detArry.getJSONObject(i)));
		}
	}

	// Keeps the cookie up to and including the first ';' and appends the CP marker
	public void updateCookie(String cookie) {
		// For example, "a=1; path=/" gives "a=1; CP=null*". Without a ';', idx is -1, so only "
		// CP=null*" remains.
		int idx = cookie.indexOf(";");
		this.cookie = cookie.substring(0, idx + 1) + " CP=null*";
	}

	public JSONObject toJSONObj() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("guid", guid);
		o.put("sessionId", sessionId);
		o.put("origin", origin.toJSONObj());
		o.put("destination", destination.toJSONObj());
		o.put("useTube", useTube);
		o.put("useRail", useRail);
		o.put("useBus", useBus);
		o.put("useRiver", useRiver);
		o.put("useDlr", useDlr);
		o.put("useCoach", useCoach);
		o.put("useTram", useTram);
		o.put("advancedOptions", advancedOptions.toJSONObj());
		o.put("depart", depart);
		// Short date-time text keeps only whole minutes, so a copy or reload loses the seconds of
		// time and timeOfSearch.
		if (time != null)
		o.put("time", DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(time.getTime()));
		if (timeOfSearch != null)
		o.put("timeOfSearch", DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(timeOfSearch.getTime()));
		JSONArray sumArry = new JSONArray();
		for (RouteSummary route : routeSummaries) {
			sumArry.put(route.toJSONObj());
		}
		o.put("routeSummaries", sumArry);
		
		JSONArray detArry = new JSONArray();
		for (Route route : routeDetails) {
			detArry.put(route.toJSONObj());
		}
		o.put("routeDetails", detArry);
		
		return o;
	}
	
	/**
	 * A new list replaces the old one instead of clearing it, so any other holder of the old list
	 * keeps the previous summaries. Each summary's order is its index in routeDetails: 0, 1, 2 and
	 * so on.
	 */
	public void updateSummaryFromDetails(){
		this.routeSummaries = new ArrayList<RouteSummary>();
		int order = 0;
		for (Route r : routeDetails){
			RouteSummary sum = new RouteSummary();
			sum.setDepart(r.getDepart());
			sum.setArrive(r.getArrive());
			sum.setDuration(r.getDuration());
			sum.setInterchanges(r.getInterchanges());
			sum.setOrder(order);
			order++;
			routeSummaries.add(sum);
		}
	}

	/**
	 * The deep copy goes through JSON, so it drops cookie and both selections and truncates the
	 * times to the minute. Any failure becomes unchecked.
	 */
	public JourneyPlan copy() {
		try {
			return new JourneyPlan(this.toJSONObj());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
