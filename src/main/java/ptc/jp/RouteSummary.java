/*
 * Shows the route summaries of one JourneyPlan and lets the user open a route's detail or ask for
 * earlier and later routes. The plan arrives as the serializable extra "journey" and is saved
 * under the same key, so it survives recreation. Loading runs as GUITask subclasses queued on the
 * shared TaskQueue. Their executeNonGuiTask passes the journey to JPParser, and afterExecute then
 * either refreshes the list or opens RouteDetail, and records the journey in history. The readOnly
 * extra hides the time-shift panel and blocks both kinds of load.
 */
package ptc.jp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ptc.ProgressCallback;
import ptc.jp.model.JourneyPlan;
import ptc.jp.parsers.JPParser;
import ptc.util.GUITask;
import ptc.util.ProgressIndicatorImpl;
import ptc.util.TaskQueue;

public class RouteSummary extends Activity
{
	private JourneyPlan journey;
	private boolean readOnly;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this call precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_summary);
		
		LicenceDialog.ShowLicenseDialog(this);
		
		// A saved state takes priority over the intent, so a journey changed by a later search is
		// kept across recreation instead of going back to the one first passed in.
		if (savedInstanceState != null && savedInstanceState.containsKey("journey"))
		{
			journey = (JourneyPlan)savedInstanceState.getSerializable("journey");
		}
		else
		{	
			journey = (JourneyPlan)getIntent().getSerializableExtra("journey");
		}
		
		// Always read from the intent and never saved in the state bundle. It defaults to false
		// when the extra is absent.
		readOnly = getIntent().getBooleanExtra("readOnly", false);
		
		if (readOnly)
		{
			LinearLayout bottomPanel = (LinearLayout)findViewById(R.id.bottomPanel);
			bottomPanel.setVisibility(View.GONE);
			
			// This hint is hidden only when the journey is read-only and has no stored details,
			// because a tap can then only show the dialog below.
			if (journey.routeDetails == null || journey.routeDetails.size() == 0)
			{
				TextView selectRouteText = (TextView)findViewById(R.id.selectRouteText);
				selectRouteText.setVisibility(View.GONE);
			}
		}
		
		TextView fromText = (TextView)findViewById(R.id.fromText);
		TextView toText = (TextView)findViewById(R.id.toText);
		
		fromText.setText(journey.origin.getDisplayText());
		toText.setText(journey.destination.getDisplayText());
		
		updateRouteDisplay();
		
		ListView list = (ListView)findViewById(R.id.routeList);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View child, final int position, long id)
			{
				// An absent or empty routeDetails means only summaries are loaded. The first tap
				// fetches the details, unless the journey is read-only, where they cannot be fetched.
				if (journey.routeDetails == null || journey.routeDetails.size() == 0)
				{
					if (readOnly)
					{
						AlertDialog dialog = new AlertDialog.Builder(RouteSummary.this)
						.setTitle("Detail Not Available")
						.setMessage(
							"This is a summary of a journey history item.  " +
							"\n\nThis journey does not have any detailed information stored with it. If you require detailed information please perform a new search")
						.setPositiveButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which) 
							{
							}
						})
						.create();
						dialog.show();						
					}
					else 
					{
						// fetch route details for this journey.
						PlanDetailsTask task = new PlanDetailsTask(journey, position);
						// The indicator gets a reference to the task, and the task then gets the
						// indicator. Both links are in place before the task is queued.
						ProgressIndicatorImpl prog = new ProgressIndicatorImpl(RouteSummary.this, "Getting route details", task);
						task.setProgressIndicator(prog);
						TaskQueue.getInstance().addTask(task);
					}
				}
				else
				{
					// Details are already loaded, so RouteDetail opens straight away with the
					// tapped row's index and the whole journey.
					Intent intent = new Intent(RouteSummary.this, RouteDetail.class);
					intent.putExtra("routeIndex", position);
					intent.putExtra("journey", journey);
					
					RouteSummary.this.startActivity(intent);
				}
			}
		});
		
		Button earliestButton = (Button)findViewById(R.id.earliestButton);
		Button earlierButton = (Button)findViewById(R.id.earlierButton);
		Button laterButton = (Button)findViewById(R.id.laterButton);
		Button latestButton = (Button)findViewById(R.id.latestButton);
				
		addButtonListener(earliestButton, JPParser.RelativeTime.Earliest);
		addButtonListener(earlierButton, JPParser.RelativeTime.Earlier);
		addButtonListener(laterButton, JPParser.RelativeTime.Later);
		addButtonListener(latestButton, JPParser.RelativeTime.Latest);
	}
	
	/**
	 * Each of the four buttons queues a search for its RelativeTime against the current journey.
	 * In read-only mode a click does nothing.
	 */
	private void addButtonListener(Button button, final JPParser.RelativeTime time) 
	{
		button.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				if (!readOnly)
				{
					RelativeTimeSearchTask task = new RelativeTimeSearchTask(time);
					ProgressIndicatorImpl prog = new ProgressIndicatorImpl(RouteSummary.this, "Getting additional results", task);
					task.setProgressIndicator(prog);
					TaskQueue.getInstance().addTask(task);
				}
			}
		});  			
	}

	/**
	 * Builds a new adapter and count text from journey.routeSummaries, which must be non-null. It
	 * runs in onCreate and again after each relative-time search, and replacing the adapter is how
	 * the updated summaries reach the list.
	 */
	private void updateRouteDisplay()
	{
		TextView routeCountText = (TextView)findViewById(R.id.routeCountText);
		routeCountText.setText(journey.routeSummaries.size() + " routes displayed");
		
		RouteSummaryListAdapter adapt = new RouteSummaryListAdapter(this);
		adapt.setRoutes(journey.routeSummaries);
		
		ListView list = (ListView)findViewById(R.id.routeList);
		list.setAdapter(adapt);	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("journey", journey);
	}
	
	/**
	 * Loads details for the journey and then opens RouteDetail for the tapped row before saving
	 * the journey to history. onFailure and cancelled are empty, so neither opens the detail
	 * screen.
	 */
	private class PlanDetailsTask extends GUITask
	{
		/**
		 * Shadows the activity's field. The click listener passes in that same journey object.
		 */
		private JourneyPlan journey;
		private int routeIndex;

		public PlanDetailsTask(JourneyPlan journey, int routeIndex)
		{
			this.journey = journey;
			this.routeIndex = routeIndex;
		}

		@Override
		public void afterExecute()
		{
			Intent intent = new Intent(RouteSummary.this, RouteDetail.class);
			intent.putExtra("routeIndex", routeIndex);
			intent.putExtra("journey", journey);

			RouteSummary.this.startActivity(intent);
			UserDataStorage.updateHistory(RouteSummary.this, journey);
		}

		@Override
		public boolean executeNonGuiTask(ProgressCallback callback) {
			JPParser.getRoute(journey, callback);
			
			return true;
		}

		@Override
		public void onFailure(Throwable t) {
		}

		@Override
		public void cancelled() {
		}
	};
	
	/**
	 * Has no journey field of its own and works on the activity's journey, so afterExecute can
	 * redisplay it directly.
	 */
	private class RelativeTimeSearchTask extends GUITask
	{
		private JPParser.RelativeTime time;

		public RelativeTimeSearchTask(JPParser.RelativeTime time)
		{
			this.time = time;
		}
		
		@Override
		public void afterExecute()
		{
			updateRouteDisplay();
			UserDataStorage.updateHistory(RouteSummary.this, journey);
		}

		@Override
		public void cancelled()
		{
		}

		@Override
		public boolean executeNonGuiTask(ProgressCallback callback)
		{
			JPParser.getRoute(journey, time, callback);
			return true;
		}

		@Override
		public void onFailure(Throwable t)
		{
		}
	}
}
