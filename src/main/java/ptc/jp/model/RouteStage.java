/*
 * One leg of a route: its type, place, grid coordinates, start and end times, instructions, time
 * and zone text, stair flags and any alerts. The JSON constructor and toJSONObj use the same keys,
 * so a stage written out can be read back.
 */
package ptc.jp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteStage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Values used for type; Route.getInterchanges lists every non-empty type.
	 */
	public static final String WALK = "Walk";
	public static final String RAIL = "Rail";
	public static final String TUBE = "Tube";
	public static final String BUS = "Bus";
	public static final String TRAM = "Tram";
	public static final String BOAT = "Boat";

	public String type = "";
	public String placeName = "";
	public int xcord;
	public int ycord;
	public String startTime = "";
	public String endTime = "";
	public String instructions = "";
	public String timeInfo = "";
	public String zoneInfo = "";
	public boolean stairsUp;
	public boolean stairsDown;

	public List<RouteAlert> alerts = new ArrayList<RouteAlert>();

	public RouteStage() {
	}

	/**
	 * Each scalar field falls back to an empty string, 0 or false when its key is absent, but
	 * "alerts" is read with getJSONArray, which throws JSONException if the key is missing.
	 */
	public RouteStage(JSONObject obj) throws JSONException {
		type = obj.optString("type");
		placeName = obj.optString("placeName");
		xcord = obj.optInt("xcord", 0);
		ycord = obj.optInt("ycord", 0);
		startTime = obj.optString("startTime");
		endTime = obj.optString("endTime");
		instructions = obj.optString("instructions");
		timeInfo = obj.optString("timeInfo");
		zoneInfo = obj.optString("zoneInfo");
		stairsUp = obj.optBoolean("stairsUp");
		stairsDown = obj.optBoolean("stairsDown");

		JSONArray arry = obj.getJSONArray("alerts");
		for (int i = 0; i < arry.length(); i ++) {
			alerts.add(new RouteAlert(arry.optJSONObject(i)));
		}
	}

	public JSONObject toJSONObj() throws JSONException {
		JSONObject obj = new JSONObject();

		obj.put("type", type);
		obj.put("placeName", placeName );
		obj.put("xcord", xcord);
		obj.put("ycord", ycord);
		obj.put("startTime", startTime);
		obj.put("endTime", endTime);
		obj.put("instructions", instructions);
		obj.put("timeInfo", timeInfo);
		obj.put("zoneInfo", zoneInfo);
		obj.put("stairsUp", stairsUp);
		obj.put("stairsDown", stairsDown);

		JSONArray arry = new JSONArray();

		for (RouteAlert alert: alerts) {
			arry.put(alert.toJSONObj());
		}

		obj.put("alerts", arry);

		return obj;
	}
}
