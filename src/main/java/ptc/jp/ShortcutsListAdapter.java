/*
 * Lists Shortcut entries, each row showing an icon and a name. The Shortcut type packs one entry
 * into the result Intent of a launcher shortcut request. Shortcut is a non-static inner class,
 * which gives getIntent the adapter's context for the icon resource. As a result, each Shortcut
 * has to be created through an adapter instance.
 */
package ptc.jp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ShortcutsListAdapter extends BaseAdapter
{
	private List<Shortcut> shortcuts;
	private Context context;

	public class Shortcut
	{
		public String name;
		public int iconResourceId;
		public String action;
		
		public Shortcut(String name, String action, int iconResourceId)
		{
			this.name = name;
			this.iconResourceId = iconResourceId;
			this.action = action;
		}
		
		/**
		 * Wraps an Intent for the stored action inside an outer Intent that carries it as
		 * EXTRA_SHORTCUT_INTENT, along with the name and an icon resource. These extras are the
		 * ones Android's shortcut creation reads.
		 */
		public Intent getIntent()
		{
			Intent shortcutIntent = new Intent(action);
			// If the target activity is already in the task, the activities above it are finished
			// instead of another copy being stacked.
			shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Intent result = new Intent();
			result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			result.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResourceId));
			
			return result;
		}
	};

	public ShortcutsListAdapter(Context context)
	{
		super();

		this.context = context;
	}

	public void setShortcuts(List<Shortcut> shortcuts)
	{
		this.shortcuts = shortcuts;
	}

	public int getCount()
	{
		// Before setShortcuts is called, the list is empty rather than failing.
		return shortcuts == null ? 0 : shortcuts.size();
	}

	public boolean areAllItemsEnabled()
	{
		return true;
	}

	public Object getItem(int position)
	{
		return shortcuts.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// position must be below the size of the list given to setShortcuts.
		Shortcut shortcut = shortcuts.get(position);

		View view = View.inflate(context, R.layout.create_shortcut_entry, null);
		
		ImageView imgView = (ImageView)view.findViewById(R.id.shortcutImage);
		imgView.setImageResource(shortcut.iconResourceId);

		TextView shortcutName = (TextView) view.findViewById(R.id.shortcutName);
		shortcutName.setText(shortcut.name);

		return view;
	}
}
