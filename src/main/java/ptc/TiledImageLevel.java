/*
 * Holds one level's zoom number, width and height, and reads and writes them as a JSON object with
 * the keys zoomLevel, width and height.
 */
package ptc;

import org.json.JSONException;
import org.json.JSONObject;

public class TiledImageLevel {
	
	public int zoomLevel;
	public int width;
	public int height;
	
	public TiledImageLevel(){
		
	}
	
	public TiledImageLevel(JSONObject o) throws JSONException{
		zoomLevel = o.getInt("zoomLevel");
		width = o.getInt("width");
		height = o.getInt("height");
	}
	
	public JSONObject toJSONObject() throws JSONException{
		JSONObject o = new JSONObject();
		o.put("zoomLevel", zoomLevel);
		o.put("width", width);
		o.put("height", height);
		return o;
	}
}
