/*
 * Holds the advanced journey-planning preferences and gives each one a default. Both constructors
 * fall back to the same defaults, so a JSON object that lacks a key produces the same value as a
 * freshly built instance. toJSONObj writes every field, and the JSON constructor reads each of
 * them back. The getters turn the route, walking-speed and cycle choices into the text codes that
 * other code sends.
 */
package ptc.jp.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedPlanOptions implements Serializable {

	public static enum RouteOption {
		LeastTime, LeastChanges, LeastWalkingBetweenStops
	}

	public static enum CycleOption {
		None, CycleOnly, LeaveAtStation, TakeOnTrain
	}

	private static final long serialVersionUID = 1L;

	public JPLocation via;

	public RouteOption routeOption;
	public boolean useCycle;
	public boolean noStairs;
	public boolean noEscalators;
	public boolean noLifts;
	public boolean useWheelchair;
	public String walkingSpeed;
	public int maxWalkTime;
	public boolean preferToWalk;
	public CycleOption cycleOption;
	public int maxCycleTime;

	public AdvancedPlanOptions(){
		via = new JPLocation();
		routeOption = RouteOption.LeastTime;
		useCycle = false;
		noStairs = false;
		noEscalators = false;
		noLifts = false;
		useWheelchair = false;
		walkingSpeed = "Average";
		maxWalkTime = 20;
		preferToWalk = false;
		cycleOption = CycleOption.None;
		maxCycleTime = 60;
	}
	
	public AdvancedPlanOptions(JSONObject o) throws JSONException{
		via = o.has("via") ? new JPLocation(o.getJSONObject("via")) : new JPLocation();
		// valueOf needs the exact constant name that toString wrote, so an unknown or differently
		// cased name throws IllegalArgumentException.
		routeOption = RouteOption.valueOf(o.optString("routeOption", RouteOption.LeastTime.toString()));
		useCycle = o.optBoolean("useCycle",false);
		noStairs = o.optBoolean("noStairs");
		noEscalators = o.optBoolean("noEscalators");
		noLifts = o.optBoolean("noLifts");
		useWheelchair = o.optBoolean("useWheelchair");
		walkingSpeed =  o.optString("walkingSpeed", "Average");
		maxWalkTime = o.optInt("maxWalkTime", 20);
		preferToWalk = o.optBoolean("preferToWalk");
		cycleOption = CycleOption.valueOf(o.optString("cycleOption",CycleOption.None.toString()));
		maxCycleTime = o.optInt("maxCycleTime",60);
	}

	public JSONObject toJSONObj() throws JSONException{
		JSONObject o = new JSONObject();
		o.put("via", via.toJSONObj());
		o.put("routeOption", routeOption.toString());
		o.put("useCycle", useCycle);
		o.put("noStairs", noStairs);
		o.put("noEscalators", noEscalators);
		o.put("noLifts", noLifts);
		o.put("useWheelchair", useWheelchair);
		o.put("walkingSpeed",  walkingSpeed);
		o.put("maxWalkTime", maxWalkTime);
		o.put("preferToWalk", preferToWalk);
		o.put("cycleOption", cycleOption.toString());
		o.put("maxCycleTime", maxCycleTime);
		return o;
	}
	
	/**
	 * Maps each route choice to its request code; for example, LeastChanges gives
	 * "LEASTINTERCHANGE".
	 */
	public String getRouteTypeText() {
		String ret = "LEASTTIME";
		switch (routeOption) {
		case LeastTime:
			ret = "LEASTTIME";
			break;
		case LeastChanges:
			ret = "LEASTINTERCHANGE";
			break;
		case LeastWalkingBetweenStops:
			ret = "LEASTWALKING";
			break;
		}
		return ret;
	}

	/**
	 * The default "Average" becomes "average".
	 */
	public String getWalkingSpeedText() {
		return walkingSpeed.toLowerCase();
	}

	/**
	 * None has no case, so it keeps the initial "107", the same code as CycleOnly.
	 */
	public String getCycleTypeId() {
		String ret = "107";
		switch (cycleOption) {
		case CycleOnly:
			ret = "107";
			break;
		case LeaveAtStation:
			ret = "101";
			break;
		case TakeOnTrain:
			ret = "102";
			break;
		}
		return ret;
	}
}
