/*
 * Carries out one journey-planning request in two steps. executeNonGuiTask fills the shared
 * JourneyPlan with routes from JPParser and records a no-route or unknown-location outcome in two
 * flags. afterExecute then reads those flags and the plan. It shows an error dialog, opens
 * LocationErrorsActivity when a location needs choosing, or opens RouteSummary and saves the
 * search to history and recent locations.
 */
package ptc.jp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.UUID;

import ptc.NoRouteException;
import ptc.ProgressCallback;
import ptc.UnknownLocationException;
import ptc.jp.model.JPLocation;
import ptc.jp.model.JourneyPlan;
import ptc.jp.parsers.JPParser;
import ptc.util.GUITask;

public class PlanJourneyTask extends GUITask {
    private JourneyPlan journey;
    private Activity activity;
    /**
     * Set by executeNonGuiTask and read by afterExecute. At most one can be set, because the two
     * catches are exclusive, and noRouteFound is checked first.
     */
    private boolean noRouteFound;
    private boolean unknownLocation;
    
    public PlanJourneyTask(JourneyPlan journey, Activity activity) {
      this.journey = journey;
      this.activity = activity;
    }
    
    public void afterExecute() {
        if (noRouteFound || unknownLocation) {
            String title;
            String msg;
            
            if (noRouteFound) {
                title = "No Routes Found";
                msg = "No routes could be found using the search criteria that was specified. " +
                        "\n\nPlease modify your search and try again.";
            } else {
                title = "Unknown Location";
                msg = "One of the locations in the search criteria could not be recognised. " +
                        "\n\nPlease modify your search and try again.";
            }
            
            AlertDialog dialog = new AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .create();
            dialog.show();
            return;
        }
        
        // A non-null selection means a location needs choosing. CORRECT_PLAN_ERRORS is handled by
        // PlanJourneySublayout, which plans again on RESULT_OK.
        if (journey.originSelection != null || journey.destinationSelection != null) {
            Intent intent = new Intent(activity, LocationErrorsActivity.class);
            intent.putExtra("journey", journey);
            activity.startActivityForResult(intent, PlanJourney.CORRECT_PLAN_ERRORS);
            return;
        }
        
        Intent intent = new Intent(activity, RouteSummary.class);
        // A plan that came back from location correction may already have a guid, which is kept. A
        // plan from the form has a null guid and gets a new one, and its search time is stamped
        // before the plan is added to the intent.
        if (journey.guid == null || journey.guid.equals(""))
            journey.guid = UUID.randomUUID().toString();
        journey.timeOfSearch = Calendar.getInstance();
        
        intent.putExtra("journey", journey);
        activity.startActivity(intent);
        
        // History and recent locations are saved with the same plan that was sent to RouteSummary,
        // guid and search time included.
        UserDataStorage.updateHistory(activity, journey);
        UserDataStorage.addRecentLocation(activity, new JPLocation[] { journey.origin,
                journey.destination });
    }
    
    /**
     * Returns true even when a no-route or unknown-location exception is caught, leaving
     * afterExecute to report it. Any other exception is left to the caller.
     */
    public boolean executeNonGuiTask(ProgressCallback callback) {
        callback.textUpdate("Contacting server...");
        
        try {
            JPParser.getRoute(journey, callback);
            Log.d("JP", "No of routes found: " + journey.routeSummaries.size() + ", " + 
                    journey.routeDetails.size());
        } catch (NoRouteException e) {
        	noRouteFound = true;
        } catch (UnknownLocationException e) {
        	unknownLocation = true;
        }
        return true;
    }
    
    public void cancelled() {
    }

	public void onFailure(Throwable e) {
	}
}
