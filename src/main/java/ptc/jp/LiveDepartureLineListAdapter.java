/*
 * Adapts a list of TravelLine to rows that show the line name on a background of the line's
 * colour. A row is inflated for each position; the list comes in through setLines and is kept by
 * reference.
 */
package ptc.jp;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ptc.tflstatus.model.TravelLine;

/**
 * Lists the lines of a station with live departures, each name on its line colour.
 */
public class LiveDepartureLineListAdapter extends BaseAdapter
{
	private List<TravelLine> lines;
	private Context context;

	public LiveDepartureLineListAdapter(Context context)
	{
		super();

		this.context = context;
	}

	public void setLines(List<TravelLine> lines)
	{
		this.lines = lines;
	}

	public int getCount()
	{
		// A null list counts as empty, so no row is requested before setLines runs.
		return lines == null ? 0 : lines.size();
	}

	public boolean areAllItemsEnabled()
	{
		return true;
	}

	public Object getItem(int position)
	{
		return lines.get(position);
	}

	public long getItemId(int position)
	{
		// The position doubles as the id, so ids follow list order.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		TravelLine line = lines.get(position);

		View view = View.inflate(context, R.layout.live_departures_line_entry, null);

		// Coloured as the tube status rows: light line colours get dark blue text.
		TextView lineText = (TextView)view.findViewById(R.id.lineName);
		lineText.setText(line.getName());
		// getColour must be hex digits without a leading '#', because Color.parseColor throws
		// IllegalArgumentException for any text it can't read as a colour.
		lineText.setBackgroundColor(Color.parseColor("#" + line.getColour()));
		lineText.setTextColor(line.isLightColour() ? Color.parseColor("#113b92") : Color.WHITE);

		return view;
	}
}
