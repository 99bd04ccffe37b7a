/*
 * Describes one end of a journey by its name, area and kind of location. It maps the kind to a
 * short request code and to a user-facing label, and it converts itself to and from JSON. An
 * optional override replaces the name wherever display text is wanted.
 */
package ptc.jp.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JPLocation implements Serializable, JSONSerializable {

	private static final long serialVersionUID = 1L;

	public static enum LocationType {
		StopId, StationOrStop, Address, Postcode, PlaceOfInterest, Coord
	}

	public String name;
	public String areaName;
	public LocationType locationType;
	public String displayTextOverride;

	public JPLocation() {
		name = "";
		areaName = "London";
		locationType = LocationType.StationOrStop;
	}

	public JPLocation(JSONObject o) throws JSONException {
		name = o.optString("name", "");
		// The null default leaves the override unset when the key is absent, so getDisplayText
		// falls back to name; toJSONObj then puts null, which org.json treats as removing the key,
		// so the absence survives a round trip.
		displayTextOverride = o.optString("displayTextOverride", null);
		areaName = o.optString("areaName", "London");
		// locationType is required: a missing key throws JSONException, and an unknown name throws
		// IllegalArgumentException.
		locationType = LocationType.valueOf(o.getString("locationType"));
	}

	/**
	 * Every kind has a case; for example, Postcode gives "locator" and PlaceOfInterest gives
	 * "poi".
	 */
	public String getLocationTypeText() {
		String ret = "stop";
		switch (locationType) {
		case StopId:
			ret = "stopID";
			break;
		case StationOrStop:
			ret = "stop";
			break;
		case Address:
			ret = "address";
			break;
		case Postcode:
			ret = "locator";
			break;
		case PlaceOfInterest:
			ret = "poi";
			break;
		case Coord:
			ret = "coord";
			break;
		}
		return ret;
	}

	/**
	 * StopId and StationOrStop get different labels even though both describe a stop.
	 */
	public String getLocationTypeDisplayText() {
		String ret = "Unknown";
		switch (locationType) {
		case StopId:
			ret = "Station or Stop";
			break;
		case StationOrStop:
			ret = "Station Name or Stop Name";
			break;
		case Address:
			ret = "Address";
			break;
		case Postcode:
			ret = "Postcode";
			break;
		case PlaceOfInterest:
			ret = "Place Of Interest";
			break;
		case Coord:
			ret = "GPS Cordinates";
			break;
		}
		return ret;
	}

	public String getDisplayText() {
		return displayTextOverride != null ? displayTextOverride : name;
	}

	@Override
	public JSONObject toJSONObj() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("name", name);
		o.put("displayTextOverride", displayTextOverride);
		o.put("areaName", areaName);
		o.put("locationType", locationType.toString());
		return o;
	}
}
