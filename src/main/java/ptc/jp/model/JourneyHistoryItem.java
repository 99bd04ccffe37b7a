/*
 * Condenses a journey plan into one history entry. The entry keeps the endpoints' display text,
 * the search time, the number of routes, whether route details exist, and the plan's guid. update
 * can refresh an existing entry from a plan. The entry converts to and from JSON, and it writes
 * the time as short locale-formatted text.
 */
package ptc.jp.model;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class JourneyHistoryItem implements JSONSerializable {
	public String from;
	public String to;
	public Calendar time;
	public int routeCount;
	public boolean hasDetail;
	public String guid;
	
	public JourneyHistoryItem(){}
	
	public JourneyHistoryItem(JourneyPlan j){
		update(j);
	}
	
	public void update(JourneyPlan j){
		this.from = j.origin.getDisplayText();
		this.to = j.destination.getDisplayText();
		// This stores the plan's own Calendar, not a copy, so later changes to the plan's
		// timeOfSearch show up here.
		this.time = j.timeOfSearch;
		// routeSummaries must be non-null.
		this.routeCount = j.routeSummaries.size();
		this.hasDetail = (j.routeDetails != null && j.routeDetails.size() > 0);
		this.guid = j.guid;
	}
	
	public JourneyHistoryItem(JSONObject o) throws JSONException{
		from = o.getString("from");
		to = o.getString("to");
		try {
			if (o.has("time")) {
				time = Calendar.getInstance();
				// DateFormat.SHORT in the default locale. Seconds are dropped, and the text parses
				// back only under a matching locale.
				time.setTime(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).parse(
						o.getString("time")));
			}
		} catch (ParseException e) {
			// A time that cannot be parsed surfaces as an unchecked exception, not as a
			// JSONException.
			throw new RuntimeException(e);
		}
		routeCount = o.getInt("routeCount");
		hasDetail = o.optBoolean("hasDetail", false);
		// from, to, routeCount and guid are required; a missing one throws JSONException.
		guid = o.getString("guid");
	}
	
	public JSONObject toJSONObj() throws JSONException{
		JSONObject o = new JSONObject();
		o.put("from", from);
		o.put("to", to);
		// When time is null the key is omitted, and the constructor then leaves time null.
		if (time != null)
		o.put("time", DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(time.getTime()));
		o.put("routeCount", routeCount);
		o.put("hasDetail", hasDetail);
		o.put("guid",guid);
		return o;
	}
}
