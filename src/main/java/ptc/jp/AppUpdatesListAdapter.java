/*
 * Adapts a list of AppUpdate entries for an Android list view, one row per update, with a version
 * label and a text line for each change.
 */
package ptc.jp;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AppUpdatesListAdapter extends BaseAdapter {
	private Context context;
	private List<AppUpdate> updates;
	
	public AppUpdatesListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Must be called before the list view queries the adapter, since getCount and getItem read
	 * this list directly.
	 */
	public void setRoutes(List<AppUpdate> routes) {
		this.updates = routes;
	}
	
	@Override
	public int getCount() {
		return updates.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	
	@Override
	public Object getItem(int position) {
		return updates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// bind the custom view
		AppUpdate update = updates.get(position);

		// A new row is inflated on every call and convertView is ignored, so the change lines
		// added below never pile up on a reused row.
		View view = View.inflate(context, R.layout.app_update_entry, null);
		
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.updateHolder);
		TextView fromText = (TextView) view.findViewById(R.id.versionText);
		fromText.setText(update.versionText);
		
		// add all the updates
		for (SpannableString str : update.updatesText) {
			TextView txt = new TextView(context);
			txt.setText(str);
			txt.setTextSize(15);
			txt.setTextColor(Color.parseColor("#999999"));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Text size 15 is in scaled pixels, and these margins are in pixels.
			params.setMargins(20, 8, 20, 8);
			txt.setLayoutParams(params);
			layout.addView(txt);
		}
		
		return view;
	}
}
