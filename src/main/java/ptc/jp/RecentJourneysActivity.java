/*
 * Shows the stored journey history as a list and lets the user open a past journey read-only, turn
 * it into a saved search, clear the history or open help. refreshHistory loads the history from
 * UserDataStorage into a fresh JourneyPlansListAdapter; it runs on creation and again after
 * clearing. List rows hold JourneyHistoryItem summaries, so tapping a row (selectJourney) and the
 * "Create saved search" context action both fetch the full JourneyPlan through
 * UserDataStorage.getPlan before using it.
 */
package ptc.jp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ptc.jp.model.JourneyHistoryItem;
import ptc.jp.model.JourneyHistorySummary;
import ptc.jp.model.JourneyPlan;

public class RecentJourneysActivity extends Activity {

	public static final String ACTION = "ptc.jp.JOURNEY_HISTORY";
	private static final int MENU_CLEAR_HISTORY = 0;
	private static final int MENU_HELP = 1;
	private static final int CONTEXT_VIEW_JOURNEY = 0;
	private static final int CONTEXT_SAVE_JOURNEY = 1;
	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws, so this call stays first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recent_journeys);
		
		// Kept in a field because onContextItemSelected looks up the pressed row through this
		// list's adapter.
		list = (ListView) findViewById(android.R.id.list);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JourneyHistoryItem item = (JourneyHistoryItem) parent.getItemAtPosition(position);
				selectJourney(item);
				
			}
			
		});
		
		// The ids added here are the ones matched by the switch in onContextItemSelected.
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(0, CONTEXT_VIEW_JOURNEY, 0, "View journey");
				menu.add(0, CONTEXT_SAVE_JOURNEY, 1, "Create saved search");
				
			}
			
		});
		
		ImageView helpImage = (ImageView) findViewById(R.id.helpButton);
		
		helpImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Main.showHelp(RecentJourneysActivity.this, "Journey History Help", R.raw.journey_history_help);
			}
			
		});
		
		refreshHistory();
	}

	/**
	 * Loads the full plan for a history summary and opens RouteSummary with readOnly set, so the
	 * past journey is only viewed, not edited.
	 */
	private void selectJourney(JourneyHistoryItem item) {
		JourneyPlan fullPlan = UserDataStorage.getPlan(RecentJourneysActivity.this, item);
		Intent detailIntent = new Intent(RecentJourneysActivity.this, RouteSummary.class);
		detailIntent.putExtra("readOnly", true);
		detailIntent.putExtra("journey", fullPlan);
		startActivity(detailIntent);
	}
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean ret = false;
		// The menu came from the ListView, so its info is an AdapterContextMenuInfo whose position
		// indexes the same adapter built in refreshHistory.
		AdapterView.AdapterContextMenuInfo menuConfig = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		JourneyHistoryItem historyItem = (JourneyHistoryItem) list.getAdapter().getItem(menuConfig.position);
		
		switch(item.getItemId()) {
		case CONTEXT_VIEW_JOURNEY:
			selectJourney(historyItem);
			ret = true;
			break;

		case CONTEXT_SAVE_JOURNEY:
			// Copies the full stored plan into the saved plans; the history entry itself is left
			// unchanged.
			JourneyPlan fullPlan = UserDataStorage.getPlan(RecentJourneysActivity.this, historyItem);
			UserDataStorage.addSavedPlan(getApplicationContext(), fullPlan);
			Toast.makeText(RecentJourneysActivity.this, "Saved search created", Toast.LENGTH_SHORT).show();
			ret = true;
			break;
		}
		
		// Unmatched ids return false so the framework can handle them.
		return ret;
	}
	
	private void refreshHistory()
	{
		// A new adapter is built on every call, so after clearing, the list shows the current
		// stored history rather than stale rows.
		ListView list = (ListView) findViewById(android.R.id.list);
		
		JourneyPlansListAdapter adapt = new JourneyPlansListAdapter(this);
		JourneyHistorySummary hist = UserDataStorage.getHistory(RecentJourneysActivity.this);
		adapt.setPlans(hist.items);

		list.setAdapter(adapt);
		// With zero items the list is hidden and the android.R.id.empty text is shown instead,
		// e.g. right after Clear History.
		list.setVisibility((hist.items.size() == 0 ? View.GONE : View.VISIBLE));
		TextView emptyText = (TextView) findViewById(android.R.id.empty);
		emptyText.setVisibility((hist.items.size() == 0 ? View.VISIBLE : View.GONE));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_CLEAR_HISTORY, 0, "Clear History").setIcon(R.drawable.cross_48);
		menu.add(0, MENU_HELP, 0, "Help").setIcon(R.drawable.question_48);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		
		switch (item.getItemId())
		{
			case MENU_CLEAR_HISTORY:
				// Clearing storage alone would leave the old rows on screen; the refresh rebuilds
				// the adapter from the now empty history.
				UserDataStorage.clearHistory(RecentJourneysActivity.this);
				refreshHistory();
				ret = true;
				break;
			case MENU_HELP:
				Main.showHelp(RecentJourneysActivity.this, "Journey History Help", R.raw.journey_history_help);
				ret = true;
				break;
		}
		
		return ret;
	}
	
}
