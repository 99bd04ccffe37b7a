/*
 * Shows the live departure boards of one station for one line, both looked up from the "stationId"
 * and "lineId" intent extras in the shared station data. onCreate fills the header with the
 * station name and a line banner, then queues a LiveDepartureTask on the TaskQueue. The task
 * fetches platforms through LiveDeparturesParser and afterExecute hands them to the adapter, whose
 * data set observer switches between the list and the empty text. The Refresh Data menu item
 * queues a new task the same way.
 */
package ptc.jp;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ptc.ILog;
import ptc.ProgressCallback;
import ptc.tflstatus.model.Station;
import ptc.tflstatus.model.StationDataSingle;
import ptc.tflstatus.model.TravelLine;
import ptc.tflstatus.model.livedepartures.TubePlatform;
import ptc.tflstatus.parsers.LiveDeparturesParser;
import ptc.util.GUITask;
import ptc.util.ProgressIndicatorImpl;
import ptc.util.TaskQueue;

public class LiveDepartureResultsActivity extends Activity
{
	private static final int MENU_REFRESH = 0;
	
	private ListView list;
	private TextView emptyText;
	private LiveDepartureResultsListAdapter listAdapter;
	private Station station;
	private TravelLine line;
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );

		setContentView( R.layout.live_departure_results );

		station = StationDataSingle.getStationData().getStationsLookup().get(
			getIntent().getIntExtra( "stationId", -1 ) );
		line = StationDataSingle.getStationData().getLineLookup().get(
			getIntent().getIntExtra( "lineId", -1 ) );

		TextView titleText = (TextView)findViewById( R.id.titleText );
		titleText.setText( station.getDisplayName() );

		TextView lineNameText = (TextView)findViewById( R.id.lineNameText );
		lineNameText.setText( line.getName() );
		// The line colour is prefixed with '#' for Color.parseColor, so it must be a hex colour
		// string without the '#'; light line colours get a fixed dark text colour and all others
		// white.
		lineNameText.setBackgroundColor( Color.parseColor( "#" + line.getColour() ) );
		lineNameText.setTextColor( line.isLightColour() ? Color.parseColor( "#113b92" ) : Color.WHITE );

		emptyText = (TextView)findViewById( android.R.id.empty );
		list = (ListView)findViewById( android.R.id.list );

		list.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{		
			}
		} );

		listAdapter = new LiveDepartureResultsListAdapter( this );
		list.setAdapter( listAdapter );
		listAdapter.registerDataSetObserver( new DataSetObserver()
		{
			public void onChanged()
			{
				super.onChanged();
				updateVisibility();
			}

			public void onInvalidated()
			{
				super.onInvalidated();
				updateVisibility();
			}
		} );
		// The adapter starts with no platforms, so this first call shows the empty text until the
		// task delivers results.
		updateVisibility();

		refreshData();
	}

	private void updateVisibility()
	{
		list.setVisibility( listAdapter.getCount()==0 ? View.GONE : View.VISIBLE );
		emptyText.setVisibility( listAdapter.getCount()==0 ? View.VISIBLE : View.GONE );		
	}

	private void refreshData()
	{
		LiveDepartureTask task = new LiveDepartureTask();
		task.setProgressIndicator(new ProgressIndicatorImpl(this, "Checking Live Departures", task ));
		TaskQueue.getInstance().addTask( task );
	}

	public class LiveDepartureTask extends GUITask
	{
		/**
		 * Set by executeNonGuiTask and read by afterExecute.
		 */
		private List<TubePlatform> platforms;
		
		public LiveDepartureTask()
		{
		}

		public void afterExecute(){
			// A null result leaves the previously shown platforms in place; otherwise
			// notifyDataSetChanged triggers updateVisibility through the observer.
			if( platforms != null )
			{
				listAdapter.setPlatforms( platforms );
				listAdapter.notifyDataSetChanged();
			}
		}

		public void cancelled(){
		}

		/**
		 * The station's live departure codes are keyed by the line's live departures id, matched
		 * ignoring case as the line selector matched it.
		 */
		public boolean executeNonGuiTask( ProgressCallback callback )
		{
			// Route the parser's logging through the Android log
			ILog.SetLogger( new AndroidLoggingImpl() );
			// If several keys match, the last one wins; if none match, stationCode stays null and
			// is passed to the parser as is.
			String stationCode = null;
			for( String key : station.getLiveDepartureCodes().keySet() )
				if( key.equalsIgnoreCase( line.getLiveDeparturesId() ) )
					stationCode = station.getLiveDepartureCodes().get( key );
			platforms = LiveDeparturesParser.getLiveDepartures(
				line.getLiveDeparturesId(),
				stationCode,
				callback );
			return true;
		}

		public void onFailure(Throwable t){
		}
	}

	public boolean onCreateOptionsMenu( Menu menu )
	{	
		menu.add( 0, MENU_REFRESH, 0, "Refresh Data" ).setIcon( R.drawable.arrows_rotated_48 );
		return true;
	}

	public boolean onOptionsItemSelected( MenuItem item )
	{
		// Returns false for any item other than refresh, reporting it as not handled.
		boolean result = true;

		switch( item.getItemId() )
		{
			case MENU_REFRESH:
				refreshData();
				break;

			default:
				result = false;
		}

		return result;
	}
}
