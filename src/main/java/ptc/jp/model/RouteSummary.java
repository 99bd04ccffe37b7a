/*
 * Holds the text of one route summary, its order and its interchange entries, and turns it to and
 * from JSON under matching keys. Missing keys read back as defaults: optString gives an empty
 * string, optInt gives 0 and a missing interchanges array leaves the list empty, so a partial
 * object still loads.
 */
package ptc.jp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of the route list: times, duration and the mode of each leg. The JSON constructor and
 * toJSONObj use the same keys, so the journey history keeps summaries.
 */
public class RouteSummary implements Serializable, JSONSerializable {
	private static final long serialVersionUID = 1L;

	private String depart = "";
	private String arrive = "";
	private String duration = "";
	private List<String> interchanges = new ArrayList<String>();
	private int order;

	public RouteSummary() {
	}

	/**
	 * Only arry.getString can throw JSONException here; every other field is read with an opt
	 * getter.
	 */
	public RouteSummary(JSONObject o) throws JSONException {
		depart = o.optString("depart");
		arrive = o.optString("arrive");
		duration = o.optString("duration");
		order = o.optInt("order");
		JSONArray arry = o.optJSONArray("interchanges");
		// The null test sits in the loop condition, so a missing array just skips the loop.
		for (int i = 0; arry != null && i < arry.length(); i++) {
			interchanges.add(arry.getString(i));
		}
	}

	public JSONObject toJSONObj() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("depart", depart);
		o.put("arrive", arrive);
		o.put("duration", duration);
		o.put("order", order);
		// The list is wrapped in a JSONArray, which the JSON constructor reads back element by
		// element into a new list.
		o.put("interchanges", new JSONArray(interchanges));
		return o;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	public String getArrive() {
		return arrive;
	}

	public void setArrive(String arrive) {
		this.arrive = arrive;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public List<String> getInterchanges() {
		return interchanges;
	}

	public void setInterchanges(List<String> interchanges) {
		// The given list is stored as it is, and getInterchanges returns that same list, so a
		// change made through either shows in both.
		this.interchanges = interchanges;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
