/*
 * A message and colour pair attached to a route stage, converted to and from JSON under the keys
 * "message" and "colour".
 */
package ptc.jp.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteAlert implements Serializable {
	private static final long serialVersionUID = 1L;

	public String message;
	public String colour;

	public RouteAlert(String message, String colour) {
		this.message = message;
		this.colour = colour;
	}

	/**
	 * optString yields an empty string for a missing key, so a partial object still loads.
	 */
	public RouteAlert(JSONObject obj) throws JSONException {
		message = obj.optString("message");
		colour = obj.optString("colour");
	}

	public JSONObject toJSONObj() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("message", message);
		obj.put("colour", colour);

		return obj;
	}
}
