/*
 * Adapts a list of LiveDepFav to a list view: each row is a newly inflated favourite entry whose
 * name text is the favourite's display name. setLocations keeps the given list by reference, and
 * until it has been called the adapter reports no rows.
 */
package ptc.jp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ptc.jp.model.LiveDepFav;

/**
 * Lists the favourite live departure stations by their display names.
 */
public class FavoriteLiveDepsListAdapter extends BaseAdapter
{
	private List<LiveDepFav> locations;
	private Context context;

	public FavoriteLiveDepsListAdapter(Context context)
	{
		super();

		this.context = context;
	}

	public void setLocations(List<LiveDepFav> locations)
	{
		this.locations = locations;
	}

	public int getCount()
	{
		// A null list counts as empty, so the adapter can be attached before the favourites are
		// loaded.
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
		// The id is the position, so an item's id changes when the list is reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = View.inflate(context, R.layout.favorite_live_dep_entry, null);

		TextView nameText = (TextView)view.findViewById(R.id.nameText);
		nameText.setText(locations.get(position).displayName);

		return view;
	}
}
