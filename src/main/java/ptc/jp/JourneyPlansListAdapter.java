/*
 * Supplies rows for a list of stored journey plans: each row shows the from and to text, how many
 * routes were stored and whether they are summaries or detailed, and how long ago the plan was
 * made. The list comes from setPlans and must be set before the list view asks for the count. A
 * static helper maps a transport mode name to its icon resource.
 */
package ptc.jp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ptc.Util;
import ptc.jp.model.JourneyHistoryItem;

public class JourneyPlansListAdapter extends BaseAdapter {

    private List<JourneyHistoryItem> plans;
    private Context context;
       
    public JourneyPlansListAdapter(Context context) {
        this.context = context;   
    }
   
	public void setPlans(List<JourneyHistoryItem> plans) {
		this.plans = plans;
	}
	
	@Override
	public int getCount() {
		// plans starts null, so calling this before setPlans throws NullPointerException.
		return plans.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public Object getItem(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow an item once setPlans supplies a new
		// list.
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		JourneyHistoryItem plan = plans.get(position);
		
		View view = View.inflate(context, R.layout.recent_journey_entry, null);
		
       	TextView fromText = view.findViewById(R.id.fromText);
    	fromText.setText(plan.from);
    	
    	TextView totext = view.findViewById(R.id.toText);
    	totext.setText(plan.to);
    	
    	TextView routeInfoText = view.findViewById(R.id.routeInfoText);
       	// For example, routeCount 3 with hasDetail false shows "3 route summaries stored"; with
       	// hasDetail true it shows "3 detailed routes stored".
       	if(!plan.hasDetail){
       		routeInfoText.setText(plan.routeCount + " route summaries stored");
       	} else {
       		routeInfoText.setText(plan.routeCount + " detailed routes stored");
       	}
        
        TextView timeText = view.findViewById(R.id.timeText);
        String text = "?";
        // A null time leaves the placeholder "?"; otherwise Util.getFriendlyTimeAgo formats the
        // millisecond timestamp.
        if(plan.time != null){
        	text = Util.getFriendlyTimeAgo(plan.time.getTimeInMillis());
        }
        timeText.setText(text);              
        
		return view;
	}
	
	public static int getMotImageId(String type){
    	
    	// Names match ignoring case, so "BUS" and "bus" both give iconbuses; any name not in the
    	// chain returns -1.
    	return (type.equalsIgnoreCase("Tube")) ? R.drawable.icontube :
    			(type.equalsIgnoreCase("Rail")) ? R.drawable.iconrail :
    				(type.equalsIgnoreCase("River")) ? R.drawable.iconrivers :
    					(type.equalsIgnoreCase("Tram")) ? R.drawable.icontrams :
    						(type.equalsIgnoreCase("Bus")) ? R.drawable.iconbuses :
    							(type.equalsIgnoreCase("dlr")) ? R.drawable.icondlr :
    								(type.equalsIgnoreCase("Walk")) ? R.drawable.walk :
    									(type.equalsIgnoreCase("Bike")) ? R.drawable.iconcycle : -1;

	}
}
