/*
 * Lets the user set default journey preferences: which of six transport modes are on, a home
 * location and default advanced options, plus clearing stored favourite locations, journey history
 * and favourite live departures. onCreate loads the mode flags from UserDataStorage into the
 * toggles and wires each button; onPause writes the toggles back, so mode changes are stored when
 * the activity pauses. Home location and advanced options are edited in child activities started
 * for a result, and onActivityResult saves their answers by request code. refreshDisplay rereads
 * storage after each change to set button labels and enable only the clear buttons that have
 * something to clear.
 */
package ptc.jp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ToggleButton;

import java.util.List;

import ptc.jp.model.AdvancedPlanOptions;
import ptc.jp.model.JPLocation;
import ptc.jp.model.JourneyHistorySummary;
import ptc.jp.model.LiveDepFav;

public class HomeSettings extends Activity 
{
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int ADVANCED_OPTIONS = 1;
	public static final int HOME_LOCATION = 0;
	
	private ToggleButton tubeToggle;
    private ToggleButton railToggle;
    private ToggleButton tramsToggle;
    private ToggleButton riverToggle;
    private ToggleButton busesToggle;
    private ToggleButton dlrToggle;
    
    private Button advButton;
    private Button homeLocationButton;
    
    private Button clearLocationsButton;
    private Button clearHistoryButton;
    private Button clearLiveDepsButton;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.home_settings);
        
        LicenceDialog.ShowLicenseDialog(this);	        
        // The array is indexed by mode in a fixed order: 0 tube, 1 rail, 2 trams, 3 river, 4
        // buses, 5 dlr; onPause builds its array in the same order.
        boolean[] mots = UserDataStorage.getMotSettings(this);
        
        tubeToggle = findViewById(R.id.tubeToggle);
        railToggle = findViewById(R.id.railToggle);
        tramsToggle = findViewById(R.id.tramsToggle);
        riverToggle = findViewById(R.id.riverToggle);
        busesToggle = findViewById(R.id.busesToggle);
        dlrToggle = findViewById(R.id.dlrToggle);
        
        tubeToggle.setChecked(mots[0]);
        railToggle.setChecked(mots[1]);
        tramsToggle.setChecked(mots[2]);
        riverToggle.setChecked(mots[3]);
        busesToggle.setChecked(mots[4]);
        dlrToggle.setChecked(mots[5]);
                
        
        homeLocationButton = findViewById(R.id.homeLocationButton);
        homeLocationButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				// The button works as a toggle: with a valid home location a tap replaces it with
				// a default JPLocation and refreshes, otherwise it opens LocationSelector to pick
				// one.
				if(UserDataStorage.isHomeLocationValid(HomeSettings.this))
				{
					UserDataStorage.setHomeLocation(HomeSettings.this, new JPLocation());
					refreshDisplay();
				} else
				{
					Intent intent = new Intent(HomeSettings.this, LocationSelector.class);				
					startActivityForResult(intent, HOME_LOCATION);
				}
			}
        	
		});
        
        advButton = findViewById(R.id.advancedButton);
        advButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeSettings.this, AdvancedOptionsActivity.class);
				// The current defaults go in under "advancedOptions", the same key read back from
				// the result.
				intent.putExtra("advancedOptions", UserDataStorage.getDefaultAdvancedOptions(HomeSettings.this));
				
				startActivityForResult(intent, ADVANCED_OPTIONS);
			}
		});
        
        clearLocationsButton = findViewById(R.id.clearLocationsButton);
        clearHistoryButton = findViewById(R.id.clearHistoryButton);
        clearLiveDepsButton = findViewById(R.id.clearLiveDeparturesButton);
        
        clearLocationsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UserDataStorage.clearFavoriteLocations(HomeSettings.this);
				refreshDisplay();
			}
		});
        
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UserDataStorage.clearHistory(HomeSettings.this);
				refreshDisplay();
			}
		});
        
        clearLiveDepsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UserDataStorage.clearFavoriteLiveDepartures(HomeSettings.this);
				refreshDisplay();
			}
		});
        
        
        refreshDisplay();
    }    

    @Override
    protected void onPause()
    {    	
    	// Toggle states are saved here rather than on each click, so all changes made while the
    	// screen is shown are written in one call.
    	super.onPause();
    	
    	boolean[] mots = new boolean[]{
	    		tubeToggle.isChecked(),
		        railToggle.isChecked(),
		        tramsToggle.isChecked(),
		        riverToggle.isChecked(),
		        busesToggle.isChecked(),
		        dlrToggle.isChecked()
    		};
    	
        UserDataStorage.updateMotSettings(this, mots);
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {    
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	if(resultCode != RESULT_CANCELED) // Any value other than CANCELED is accepted
    	{
    		// The request code picks which extra to read: HOME_LOCATION reads "location" and
    		// ADVANCED_OPTIONS reads "advancedOptions"; any other code saves nothing but still
    		// refreshes.
    		switch(requestCode)
    		{
	    		case HOME_LOCATION:
	    		{
	    			JPLocation location = (JPLocation) data.getSerializableExtra("location");
	    			UserDataStorage.setHomeLocation(this, location);
	    			break;
	    		}
	    		case ADVANCED_OPTIONS:
	    		{
	    			AdvancedPlanOptions opts = (AdvancedPlanOptions)data.getSerializableExtra("advancedOptions");
	    			UserDataStorage.setDefaultAdvancedOptions(this, opts);
	    			break;
	    		}
    		}
    		
    		refreshDisplay();
    	}
    }
    
    private void refreshDisplay()
    {
		if(UserDataStorage.isHomeLocationValid(this))
			homeLocationButton.setText(UserDataStorage.getHomeLocation(this).getDisplayText());
		else
			homeLocationButton.setText("");
		
		AdvancedPlanOptions opts = UserDataStorage.getDefaultAdvancedOptions(this);
		// The label reads "Set" only when PlanJourney.areAdvancedOptionsSet reports the stored
		// defaults as set; otherwise it is blank.
		if(PlanJourney.areAdvancedOptionsSet(opts))
			advButton.setText("Set");
		else
			advButton.setText("");
		
		List<JPLocation> locs = UserDataStorage.getFavLocations(this);				
	    JourneyHistorySummary plans = UserDataStorage.getHistory(this);
	    List<LiveDepFav> liveDeps = UserDataStorage.getFavLiveDepartures(this);
	    
	    // Each clear button is enabled only while its store holds at least one entry, for example
	    // an empty history disables clearHistoryButton.
	    clearLocationsButton.setEnabled(locs.size() > 0);      
	    clearHistoryButton.setEnabled(plans.items.size() > 0);
	    clearLiveDepsButton.setEnabled(liveDeps.size() > 0);
    }
}
