/*
 * Keeps the journey history as an ordered list of items. It writes the list to JSON under "items"
 * and rebuilds it in the same order.
 */
package ptc.jp.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JourneyHistorySummary implements JSONSerializable {
	public List<JourneyHistoryItem> items = new ArrayList<JourneyHistoryItem>();
	
	public JourneyHistorySummary(){}
	
	public JourneyHistorySummary(JSONObject o) throws JSONException{
		// The "items" key is required; an empty array gives an empty list.
		JSONArray itemArry = o.getJSONArray("items");
		for (int i=0;i<itemArry.length();i++){
			items.add(new JourneyHistoryItem(itemArry.getJSONObject(i)));
		}
	}
	
	public JSONObject toJSONObj() throws JSONException {
		JSONObject o = new JSONObject();

		JSONArray itemArry = new JSONArray();
		for (JourneyHistoryItem item : items) {
			itemArry.put(item.toJSONObj());
		}
		o.put("items", itemArry);

		return o;
	}
	
}
