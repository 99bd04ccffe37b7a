/*
 * Adapts a list of JPLocation to a list view: each row is a newly inflated entry showing the
 * location's display text and the display text of its type. The list passed to setLocations is
 * kept by reference, and an unset list gives no rows.
 */
package ptc.jp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ptc.jp.model.JPLocation;

/**
 * Lists the favourite locations: the place's display text and the kind of place it is.
 */
public class FavoriteLocationsListAdapter extends BaseAdapter
{
	private List<JPLocation> locations;
	private Context context;

	public FavoriteLocationsListAdapter(Context context)
	{
		super();

		this.context = context;
	}

	public void setLocations(List<JPLocation> locations)
	{
		this.locations = locations;
	}

	public int getCount()
	{
		// A null list counts as empty, so the view can be shown before any favourites are loaded.
		return locations == null ? 0 : locations.size();
	}

	public boolean areAllItemsEnabled()
	{
		return true;
	}

	public Object getItem(int position)
	{
		return locations.get(position);
	}

	public long getItemId(int position)
	{
		// The id is the position, so it only identifies an item while the list order stays the
		// same.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The location is read once and supplies both text fields of the row.
		JPLocation location = locations.get(position);

		View view = View.inflate(context, R.layout.favorite_location_entry, null);

		TextView nameText = (TextView)view.findViewById(R.id.nameText);
		nameText.setText(location.getDisplayText());

		TextView typeText = (TextView)view.findViewById(R.id.typeText);
		typeText.setText(location.getLocationTypeDisplayText());

		return view;
	}
}
