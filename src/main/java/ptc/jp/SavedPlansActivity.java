/*
 * Lists the journey plans saved through UserDataStorage, with menu and button access to help and a
 * menu option that clears every saved plan. Tapping a plan opens PlanJourney with that plan, its
 * time reset to now. A DataSetObserver on the adapter swaps between the list and the empty-text
 * view whenever the adapter reports a change, including deletions started from inside a row.
 */
package ptc.jp;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import ptc.jp.model.JourneyPlan;

public class SavedPlansActivity extends Activity
{
	public static final String ACTION = "ptc.jp.SAVED_SEARCHES";
	
	private ListView list;
	private SavedPlansListAdapter listAdapter;
	private TextView emptyText;
	
	private static final int MENU_CLEAR_SAVED_PLANS = 0;
	private static final int MENU_HELP = 1;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saved_plans);
		
		emptyText = (TextView)findViewById(android.R.id.empty);
		
		list = (ListView)findViewById(android.R.id.list);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View child, int position, long id)
			{
				Intent intent = new Intent(SavedPlansActivity.this, PlanJourney.class);
				JourneyPlan journey = (JourneyPlan)parent.getItemAtPosition(position);
				
				// Replaces the stored time with the current moment, so the reopened search starts
				// from now. This changes the same object the adapter holds.
				journey.time = Calendar.getInstance();
				
				intent.putExtra("journey", journey);
				
				SavedPlansActivity.this.startActivity(intent);
			}
		});
		
		listAdapter = new SavedPlansListAdapter(this);
		list.setAdapter(listAdapter);
		
		// Registered after setAdapter but before refreshPlans, so the first load already runs
		// updateVisibility through notifyDataSetChanged.
		listAdapter.registerDataSetObserver(new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				super.onChanged();
				updateVisibility();
			}

			@Override
			public void onInvalidated()
			{
				super.onInvalidated();
				updateVisibility();
			}
		});
		
		ImageView helpImage = (ImageView)findViewById(R.id.helpButton);
		helpImage.setOnClickListener(new View.OnClickListener() 
		{			
			public void onClick(View v) 
			{
				Main.showHelp(SavedPlansActivity.this, "Saved Searches Help", R.raw.saved_searches_help);
			}
		});
		
		refreshPlans();
	}
	
	private void refreshPlans()
	{
		List<JourneyPlan> plans = UserDataStorage.getSavedPlans(this);
		listAdapter.setPlans(plans);
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * With zero plans the list is GONE and the empty text is shown. Otherwise it is the reverse.
	 */
	private void updateVisibility()
	{
		list.setVisibility(listAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
		
		emptyText.setVisibility(listAdapter.getCount() == 0 ? View.VISIBLE: View.GONE);
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item ids are the constants that onOptionsItemSelected switches on.
		menu.add(0, MENU_CLEAR_SAVED_PLANS, 0, "Clear All Saved Searches").setIcon(R.drawable.cross_48);
		menu.add(0, MENU_HELP, 0, "Help").setIcon(R.drawable.question_48);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays false for ids not handled here, so Android goes on with its normal handling of
		// that item.
		boolean displayed = false;
		
		switch (item.getItemId())
		{
		case MENU_CLEAR_SAVED_PLANS:
			// Clearing storage alone leaves the screen unchanged. refreshPlans reloads the
			// now-empty list, and its notify call hides the list.
			UserDataStorage.clearSavedPlans(this);
			refreshPlans();
			displayed = true;
			break;
			
		case MENU_HELP:
			Main.showHelp(this, "Saved Searches Help", R.raw.saved_searches_help);
			displayed = true;
			break;
		}
		
		return displayed;
	}

}
