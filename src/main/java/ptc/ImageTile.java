/*
 * Holds one tile's zoom, x, y, width and height, and reads and writes them as a JSON object with
 * those same five keys.
 */
package ptc;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageTile {
	public int zoom;
	public int x;
	public int y;
	public int width;
	public int height;
	
	public ImageTile(){
		
	}
	
	/**
	 * getInt throws JSONException if a key is missing or its value is not a number, so no
	 * half-filled tile is returned.
	 */
	public ImageTile(JSONObject o) throws JSONException{
		zoom = o.getInt("zoom");
		x = o.getInt("x");
		y = o.getInt("y");
		width = o.getInt("width");
		height = o.getInt("height");
	}
	
	public JSONObject toJSONObject() throws JSONException{
		JSONObject o = new JSONObject();
		o.put("zoom", zoom);
		o.put("x", x);
		o.put("y", y);
		o.put("width", width);
		o.put("height", height);
		return o;
	}
	/**
	 * Only zoom, x and y make up the name, so zoom 3, x 4, y 5 gives 3-4-5.png.
	 */
	public String getFilename() {
		return zoom + "-" + x + "-" + y + ".png";
	}
}
