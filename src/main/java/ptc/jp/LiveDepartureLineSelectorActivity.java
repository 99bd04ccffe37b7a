/*
 * Lists the lines that have live departures at one station and opens LiveDepartureResultsActivity
 * for the line the user taps. The station comes from the "stationId" intent extra, looked up in
 * the shared station data, and a missing extra gives -1. The line list is built once, in onCreate,
 * and is not refreshed afterwards.
 */
package ptc.jp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ptc.tflstatus.model.Station;
import ptc.tflstatus.model.StationDataSingle;
import ptc.tflstatus.model.TravelLine;

public class LiveDepartureLineSelectorActivity extends Activity
{
	private ListView list;
	private TextView emptyText;
	private LiveDepartureLineListAdapter listAdapter;
	private Station station;
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );

		setContentView( R.layout.live_departures_line_selector );

		int stationId = getIntent().getIntExtra( "stationId", -1 );
		Log.d( "JP", "Looking up station id: " + stationId );
		station = StationDataSingle.getStationData().getStationsLookup().get( stationId );

		emptyText = (TextView)findViewById( android.R.id.empty );
		list = (ListView)findViewById( android.R.id.list );

		if( station != null )
		{
			list.setOnItemClickListener( new AdapterView.OnItemClickListener()
			{
				public void onItemClick( AdapterView<?> parent, View view, int position, long id )
				{
					// Both ids are passed as int extras under the same keys the results activity
					// reads.
					Intent intent = new Intent( LiveDepartureLineSelectorActivity.this, LiveDepartureResultsActivity.class );
					TravelLine line = (TravelLine)parent.getItemAtPosition( position );
					intent.putExtra( "stationId", station.getId() );
					intent.putExtra( "lineId", line.getId() );
					startActivity( intent );
				}
			} );

			List<TravelLine> lines = new ArrayList<TravelLine>();
			// Each live departure code key is matched, ignoring case, against every line's live
			// departures id; the break keeps only the first matching line, so a key adds at most
			// one line and a key with no matching line adds none.
			for( String s : station.getLiveDepartureCodes().keySet() )
			{
				Log.d( "JP", "Adding station live departure line: " + s );
				for( TravelLine line : StationDataSingle.getStationData().getLines() )
				{						 
					if( line.getLiveDeparturesId().equalsIgnoreCase( s ) )
					{
						lines.add( line );
						Log.d( "JP", "Line matched" );
						break;
					}
				}
			}

			listAdapter = new LiveDepartureLineListAdapter( this );
			listAdapter.setLines( lines );
			list.setAdapter( listAdapter );

			updateVisibility();
		}
		else
		{
			// With no station found no adapter is created, so updateVisibility is not called and
			// only the list is hidden.
			list.setVisibility( View.GONE );
			Log.d( "JP", "Station is null:" );
		}
	}

	private void updateVisibility()
	{
		list.setVisibility( listAdapter.getCount()==0 ? View.GONE : View.VISIBLE );
		emptyText.setVisibility( listAdapter.getCount()==0 ? View.VISIBLE : View.GONE );		
	}
}
