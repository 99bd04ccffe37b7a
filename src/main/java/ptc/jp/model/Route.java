/*
 * A planned journey as an ordered list of stages plus a duration string, convertible to and from a
 * JSON object whose "stages" array holds each stage's own JSON form. Stage order is journey order:
 * the first stage supplies the departure time and the last stage's start time is returned for
 * arrival.
 */
package ptc.jp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Route implements Serializable {
	private static final long serialVersionUID = 1L;

	public String duration = "";
	public List<RouteStage> stages = new ArrayList<RouteStage>();

	public Route() {
	}

	public Route(JSONObject obj) throws JSONException {
		JSONArray arry = obj.optJSONArray("stages");
		for (int i = 0; i < arry.length(); i ++) {
			stages.add(new RouteStage(arry.getJSONObject(i)));
		}
	}

	/**
	 * Compares by reference, so only the exact object held in the list matches; an empty list
	 * throws.
	 */
	public boolean isLastStage(RouteStage stage) {
		return stages.get(stages.size() - 1) == stage;	
	}

	public JSONObject toJSONObj() throws JSONException {
		JSONObject obj = new JSONObject();

		JSONArray arry = new JSONArray();
		for (RouteStage stage: stages) {
			arry.put(stage.toJSONObj());
		}

		obj.put("stages", arry);

		return obj;
	}

	public String getDepart() {
		return stages.get(0).startTime;
	}

	public String getArrive() {
		return stages.get(stages.size() - 1).startTime;
	}

	public String getDuration() {
		return duration;
	}

	/**
	 * Collects each non-empty stage type in journey order, duplicates kept.
	 */
	public List<String> getInterchanges() {
		List<String> inters = new ArrayList<String>();

		for (RouteStage s: stages) {
			if (s.type != null && ! s.type.equals("")) {
				inters.add(s.type);
			}
		}

		return inters;
	}
}
