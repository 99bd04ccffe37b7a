/*
 * Turns each model RouteSummary into a row with departure and arrival times, duration, and one
 * icon for each entry in its interchanges list. setRoutes must be called before the list is shown,
 * because getCount and getView read the list without a null check. getMotImageView is public and
 * static, so any caller with a Context can build the same mode icons.
 */
package ptc.jp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

public class RouteSummaryListAdapter extends BaseAdapter
{
	private List<ptc.jp.model.RouteSummary> routeSummaries;
	private Context context;
	private DecimalFormat milesFormat;
	
	public RouteSummaryListAdapter(Context context)
	{
		super();
		
		this.context = context;
		
		milesFormat = new DecimalFormat("0.0");
		milesFormat.setGroupingUsed(false);
	}
	
	public void setRoutes(List<ptc.jp.model.RouteSummary> routeSummaries)
	{
		this.routeSummaries = routeSummaries;
	}
	
	public int getCount()
	{
		return routeSummaries.size();
	}

	public boolean areAllItemsEnabled()
	{
		return true;
	}

	public Object getItem(int position)
	{
		return routeSummaries.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = View.inflate(context, R.layout.route_summary_entry, null);
		
		TextView departText = (TextView)view.findViewById(R.id.departText);
		TextView arriveText = (TextView)view.findViewById(R.id.arriveText);
		TextView durationText = (TextView)view.findViewById(R.id.durationText);
		
		LinearLayout motLayoutList = (LinearLayout)view.findViewById(R.id.motLayoutList);
		// Centres the icons vertically inside their row.
		motLayoutList.setVerticalGravity(Gravity.CENTER_VERTICAL);

		ptc.jp.model.RouteSummary route = routeSummaries.get(position);
		
		// Blank or whitespace-only times show as "Any", and anything else is shown trimmed. For
		// example, "  " becomes "Any" and " 09:15 " becomes "09:15".
		departText.setText(route.getDepart().trim().equals("") ? "Any" : route.getDepart().trim());
		arriveText.setText(route.getArrive().trim().equals("") ? "Any" : route.getArrive().trim());
		durationText.setText(route.getDuration());
		
		// We add all of the mode of transport icons to their own layout which 
		// can expand depending on the number of interchanges
		List<String> interchanges = route.getInterchanges();
		
		// Icons are added in list order, one for each string. An empty list leaves the row with no
		// icons.
		for (String interType : interchanges)
		{
            ImageView img = getMotImageView(interType, context);
            
			motLayoutList.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		return view;
	}
	
    /**
     * Matches, ignoring case, the same mode names as RouteStagesListAdapter.getMotImageId, but
     * gives the next drawable for an unknown name instead of no image. Padding is in pixels, 2 on
     * each side. type must be non-null.
     */
    public static ImageView getMotImageView(String type, Context context)
    {
    	ImageView img = new ImageView(context);
    	img.setPadding(2, 2, 2, 2);
    	
		if (type.equalsIgnoreCase("Tube"))
		{
			img.setImageResource(R.drawable.tube);
		}
		else if (type.equalsIgnoreCase("Rail"))
		{
			img.setImageResource(R.drawable.rail);				
		}
		else if (type.equalsIgnoreCase("River"))
		{
			img.setImageResource(R.drawable.river);				
		}
		else if (type.equalsIgnoreCase("Tram"))
		{
			img.setImageResource(R.drawable.tram);
		}
		else if (type.equalsIgnoreCase("Bus"))
		{
			img.setImageResource(R.drawable.bus);
		}
		else if (type.equalsIgnoreCase("dlr"))
		{
			img.setImageResource(R.drawable.dlr);							
		}
		else if (type.equalsIgnoreCase("Walk"))
		{
			img.setImageResource(R.drawable.walk);				
		}
		else if (type.equalsIgnoreCase("Bike"))
		{
			img.setImageResource(R.drawable.bike);				
		}	
		else
		{
			img.setImageResource(R.drawable.next);	
		}
		
		return img;
    }
}
