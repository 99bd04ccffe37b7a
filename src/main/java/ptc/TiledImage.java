/*
 * Describes an image as a tile size plus a list of zoom levels, and converts both ways with JSON
 * whose levels array holds one TiledImageLevel object per entry.
 */
package ptc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiledImage{
	public List<TiledImageLevel> levels = new ArrayList<TiledImageLevel>();
	public int tileSize;
	
	public TiledImage(){
		
	}
	
	public TiledImage(JSONObject o) throws JSONException{
		tileSize = o.getInt("tileSize");
		JSONArray arry = o.getJSONArray("levels");
		// Levels keep the array order, so toJSONObject writes them back in the order they were
		// read.
		for(int i=0; i < arry.length(); i++)
			levels.add(new TiledImageLevel(arry.getJSONObject(i)));
	}
	
	public JSONObject toJSONObject() throws JSONException{
		JSONObject o = new JSONObject();
		o.put("tileSize", tileSize);
		JSONArray arry = new JSONArray();
		for(TiledImageLevel lvl : levels)
			arry.put(lvl.toJSONObject());
		o.put("levels", arry);
		return o;
	}
}
