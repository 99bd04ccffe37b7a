/*
 * Stores a favourite live-departure station as a numeric id plus a display name, and converts it
 * to and from JSON.
 */
package ptc.jp.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveDepFav implements JSONSerializable{
	public int stationId;
	public String displayName;
	
	public LiveDepFav(int stationId, String displayName){
		this.stationId = stationId;
		this.displayName = displayName;
	}
	
	public LiveDepFav(JSONObject o) throws JSONException{
		// Both keys are required; getInt throws JSONException when stationId is missing or not
		// numeric.
		this.stationId = o.getInt("stationId");
		this.displayName = o.getString("displayName");
	}
	
	@Override
	public JSONObject toJSONObj() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("stationId", stationId);
		o.put("displayName", displayName);
		return o;
	}
}
