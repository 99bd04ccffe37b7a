/*
 * Renders each saved JourneyPlan as a row showing origin, destination and whether advanced options
 * are set, with a delete button. A delete reloads the whole list from UserDataStorage and notifies
 * observers, which is how SavedPlansActivity learns to swap in its empty view.
 */
package ptc.jp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ptc.jp.model.JourneyPlan;

public class SavedPlansListAdapter extends BaseAdapter
{
	private List<JourneyPlan> plans;
	private Context context;
	
	public SavedPlansListAdapter(Context context)
	{
		super();

		this.context = context;		
	}
	
	public void setPlans(List<JourneyPlan> plans)
	{
		this.plans = plans;
	}
	
	public int getCount()
	{
		return plans == null ? 0 : plans.size();
	}

	public boolean areAllItemsEnabled()
	{
		return true;
	}

	public Object getItem(int position)
	{
		return plans.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Declared final so the anonymous delete listener can capture this row's plan.
		final JourneyPlan plan = plans.get(position);
		
		View view = View.inflate(context, R.layout.saved_plan_entry, null);

		TextView fromText = (TextView)view.findViewById(R.id.fromText);
		fromText.setText(plan.origin.getDisplayText());
		
		TextView totext = (TextView)view.findViewById(R.id.toText);
		totext.setText(plan.destination.getDisplayText());	
		
		TextView advancedSettingsText = (TextView)view.findViewById(R.id.advancedSettingsText);
		
		// The label depends only on PlanJourney.areAdvancedOptionsSet for this plan's options.
		if (PlanJourney.areAdvancedOptionsSet(plan.advancedOptions))
		{
			advancedSettingsText.setText("Includes advanced options");
		}
		else
		{
			advancedSettingsText.setText("No advanced options set");
		}
		
		// wire up the delete button
		ImageView deleteButton = (ImageView)view.findViewById(R.id.deleteButton);
		deleteButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Deletes by guid and then swaps in a fresh read of storage instead of removing
				// one entry, so positions match what is stored again.
				UserDataStorage.deleteSavedPlan(context, plan.guid);
				
				setPlans(UserDataStorage.getSavedPlans(context));
				notifyDataSetChanged();				
			}
		});
		
		return view;
	}

}
