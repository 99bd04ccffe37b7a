/*
 * Contract for model types that write their state into a new org.json object.
 */
package ptc.jp.model;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSONSerializable {
	public JSONObject toJSONObj() throws JSONException;
}
