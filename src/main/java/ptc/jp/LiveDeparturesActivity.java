/*
 * Hosts two tabs, a station list and the live departure favourites, each backed by a view built
 * once in onCreate and returned by its tab content factory. The licence check runs before the tabs
 * are built. Context menu choices and the start, stop and destroy lifecycle calls are forwarded to
 * the station list tab only, and the favourites tab receives none of them. The options menu offers
 * a single Help item.
 */
package ptc.jp;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

public class LiveDeparturesActivity extends TabActivity
{
	public static final String ACTION = "ptc.jp.LIVE_DEPARTURES";
	
	public static final int MENU_HELP = 0;

	private LiveDeparturesTab stationListTab;
	private LiveDepartureFavoritesTab favsTab;

	private TabHost tabHost;
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.live_departures );

		LicenceDialog.ShowLicenseDialog( this );
		tabHost = getTabHost();
		stationListTab = new LiveDeparturesTab( this );
		favsTab = new LiveDepartureFavoritesTab( this );

		// Stations list tab
		TabHost.TabSpec spec = tabHost.newTabSpec( "tag1" );
		// Each factory returns the same pre-built view rather than creating one per call.
		spec.setContent( new TabHost.TabContentFactory()
		{
			@Override
			public View createTabContent(String tag)
			{
				return stationListTab;
			}
		} );
		spec.setIndicator( "Station List",
			getResources().getDrawable( R.drawable.train_32 ) );
		tabHost.addTab( spec );

		// Favourites tab
		spec = tabHost.newTabSpec( "tag2" );
		spec.setContent( new TabHost.TabContentFactory()
		{
			@Override
			public View createTabContent(String tag)
			{
				return favsTab;
			}
		} );
		spec.setIndicator( "Favorites",
			getResources().getDrawable( R.drawable.star_blue_32 ) );
		tabHost.addTab( spec );
	}
	
	@Override
	public boolean onContextItemSelected( MenuItem item )
	{
		boolean result = false;

		// Tab index 0 is the station list, the first tab added in onCreate; on the favourites tab
		// the selection is reported as not handled.
		if( tabHost.getCurrentTab() == 0 )
			result = stationListTab.onContextItemSelected( item );
		
		return result;
	}

	protected void onDestroy()
	{
		super.onDestroy();

		if( stationListTab != null )
			stationListTab.onDestroy();
	}

	protected void onStop()
	{
		super.onStop();

		if( stationListTab != null )
			stationListTab.onStop();
	}
	
	protected void onStart()
	{
		super.onStart();
		
		if( stationListTab != null )
			stationListTab.onStart();
	}
	
	public boolean onCreateOptionsMenu( Menu menu )
	{	
		menu.add( 0, MENU_HELP, 0, "Help" ).setIcon( R.drawable.question_48 );
		return true;
	}

	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean result = true;

		switch( item.getItemId() )
		{
			case MENU_HELP:
				Main.showHelp( this, "Live Departures Help", R.raw.live_departures_help );
				break;

			default:
				result = false;
		}

		return result;
	}
}
