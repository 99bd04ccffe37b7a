/*
 * Hosts three tabs for choosing a location: station, address and favorites, each built once as a
 * view and handed to its tab by a content factory. The station and address views share one
 * BestLocationFinder, which runs only while the activity is started. The station view also
 * receives context-menu picks and start, stop and save events. The last open tab is saved on stop
 * and restored on create.
 */
package ptc.jp;

import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

public class LocationSelector extends TabActivity {

	private FavoriteLocationsSelector favoritesSelector;
	private StationSelector stationSelector;
	private AddressSelector addressSelector;
	private BestLocationFinder locationFinder;
	private TabHost tabHost;
	
	public void onCreate(Bundle icicle) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(icicle);
		
		setContentView(R.layout.location_selector);
		
		LicenceDialog.ShowLicenseDialog(this);
		
		
		// The finder is started here and again in onStart.
		locationFinder = new BestLocationFinder(this.getAppContext());
		locationFinder.start();
		
		tabHost = this.getTabHost();
		
		// The saved state is passed to the selectors, and only the station selector writes state
		// back in onSaveInstanceState.
		stationSelector = new StationSelector(this, icicle, locationFinder);
		stationSelector.setParentActivity(this);
		addressSelector= new AddressSelector(this, icicle, locationFinder);
		favoritesSelector = new FavoriteLocationsSelector(this, icicle);
		
		TabHost.TabSpec spec = tabHost.newTabSpec("tag1");


		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return stationSelector;
			}}
		);
		spec.setIndicator("Station", getResources().getDrawable(R.drawable.train_32));
		tabHost.addTab(spec);
		
		spec = tabHost.newTabSpec("tag2");
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return addressSelector;
			}}
		);
		spec.setIndicator("Location", getResources().getDrawable(R.drawable.globe_32));
		tabHost.addTab(spec);
		
		spec = tabHost.newTabSpec("tag3");
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return favoritesSelector;
			}}
		);
		spec.setIndicator("Favorites", getResources().getDrawable(R.drawable.star_blue_32));
		tabHost.addTab(spec);
		
		// Reopens the tab that was current when the activity last stopped.
		tabHost.setCurrentTab(UserDataStorage.getLocationSelectionTab(this));
	}
	
	public boolean onContextItemSelected(MenuItem item) {
		// Context menus are handled only for the station tab, at index 0.
		if(tabHost.getCurrentTab() == 0) {
			return stationSelector.onContextItemSelected(item);
		}
		else
			return false;
	}
	

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.stationSelector.onSaveInstanceState(outState);
	}
	
	protected void onStop() {
		super.onStop();
		locationFinder.stop();
		// Guards against being stopped before onCreate assigned the selector.
		if(stationSelector != null) {
			stationSelector.onStop();
		}
		
		// The saved index is what onCreate restores next time.
		UserDataStorage.updateLocationSelectionTab(this, tabHost.getCurrentTab());
	}
	
	protected void onStart() {
		super.onStart();
		locationFinder.start();
		if(stationSelector != null) {
			stationSelector.onStart();
		}
	}
	
	private Context getAppContext() {
		return this.getApplicationContext();
	}
}
