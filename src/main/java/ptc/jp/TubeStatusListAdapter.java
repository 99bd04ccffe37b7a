/*
 * Adapts a list of lines to rows showing name, line colour and status; whether weekday or weekend
 * status is shown is fixed at construction. Rows whose status carries a message can be expanded to
 * show it. toggleEntry flips a row in place and records the line name in open, and getView, which
 * inflates a fresh row on every call, restores the expanded state from open.
 */
package ptc.jp;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ptc.tflstatus.model.TravelLine;

public class TubeStatusListAdapter extends BaseAdapter
{
	private List<TravelLine> statusList;
	private Context context;
	/**
	 * Names of expanded lines, keyed by name rather than by position.
	 */
	private Set<String> open = new HashSet<String>();
	private boolean weekend;

	public TubeStatusListAdapter(Context context, boolean weekend)
	{
		this.context = context;
		this.weekend = weekend;
	}

	public void setStatusList(List<TravelLine> statusList)
	{
		this.statusList = statusList;
	}

	public int getCount()
	{
		// setStatusList must be called before the list asks for rows, or this throws.
		return statusList.size();
	}

	public boolean areAllItemsEnabled()
	{
		return true;
	}

	public Object getItem(int position)
	{
		return statusList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		TravelLine line = statusList.get(position);

		View view = View.inflate(context, R.layout.tube_status_entry, null);

		TextView lineText = (TextView)view.findViewById(R.id.lineName);
		lineText.setText(line.getShortName());
		// getColour must give a hex colour without the leading #, e.g. ff0000, or parseColor
		// throws.
		lineText.setBackgroundColor(Color.parseColor("#" + line.getColour()));
		lineText.setTextColor(line.isLightColour() ? Color.parseColor("#113b92") : Color.WHITE);

		TextView statusText  = (TextView)view.findViewById(R.id.statusText);
		TextView problemText = (TextView)view.findViewById(R.id.problemText);
		ImageView arrowImage = (ImageView)view.findViewById(R.id.arrowImage);

		// Three styles: a problem gets a coloured background, white text and an arrow; a status
		// without a message gives a plain white row with no arrow; a message without a problem
		// gives a white background, coloured text and an arrow. Without any status the row shows
		// N/A.
		if (line.getStatus(weekend) != null)
		{
			statusText.setText(line.getStatus(weekend).getStatus());

			// Hidden by default; the open check below shows it again for expanded lines.
			problemText.setVisibility(View.GONE);
			if (line.getStatus(weekend).getMessage() != null)
			{
				problemText.setText(line.getStatus(weekend).getMessage());
			}

			if (line.getStatus(weekend).isProblem())
			{
				statusText .setBackgroundColor(Color.parseColor("#113b92"));
				arrowImage .setBackgroundColor(Color.parseColor("#113b92"));
				statusText .setTextColor(Color.WHITE);
				arrowImage .setImageResource(R.drawable.arrow_triangle_right_32);
			}
			else if (line.getStatus(weekend).getMessage() == null || line.getStatus(weekend).getMessage().equals(""))
			{
				statusText .setBackgroundColor(Color.parseColor("#ffffff"));
				arrowImage .setBackgroundColor(Color.parseColor("#ffffff"));
				statusText .setTextColor(Color.DKGRAY);
			}
			else
			{
				statusText .setBackgroundColor(Color.parseColor("#ffffff"));
				arrowImage .setBackgroundColor(Color.parseColor("#ffffff"));
				statusText .setTextColor(Color.parseColor("#113b92"));
				arrowImage .setImageResource(R.drawable.arrow_triangle_right_32);
			}
		}
		else
		{
			statusText .setText("N/A");
			problemText.setText("");
		}

		// Expansion is reapplied here because each row is newly inflated.
		if (open.contains(line.getName()))
		{
			problemText.setVisibility(View.VISIBLE);
			arrowImage.setImageResource(R.drawable.arrow_triangle_down_32);
		}

		return view;
	}

	/**
	 * Only rows with a non-empty message toggle. The direction comes from the child's current
	 * visibility, and open is updated so a rebuilt row keeps the same state.
	 */
	public void toggleEntry(int position, View child)
	{
		TravelLine line = statusList.get(position);
		if (line.getStatus(weekend) != null && line.getStatus(weekend).getMessage() != null && !line.getStatus(weekend).getMessage().equals(""))
		{
			TextView problemText = (TextView)child.findViewById(R.id.problemText);
			ImageView arrowImage = (ImageView)child.findViewById(R.id.arrowImage);
			if (problemText.getVisibility() == View.GONE)
			{
				open.add(line.getName());
				problemText.setVisibility(View.VISIBLE);
				arrowImage.setImageResource(R.drawable.arrow_triangle_down_32);
			}
			else
			{
				open.remove(line.getName());
				problemText.setVisibility(View.GONE);
				arrowImage.setImageResource(R.drawable.arrow_triangle_right_32);
			}
		}
	}
}
