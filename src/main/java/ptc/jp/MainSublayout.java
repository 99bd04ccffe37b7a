/*
 * Builds the home screen's grid of image buttons and handles their clicks. Most buttons start
 * another activity, while the home button plans a trip from the device's current position to the
 * stored home location. goHome checks the stored home first, then starts the BestLocationFinder
 * and opens a confirmation dialog; that dialog's listener writes each fix into the location field
 * and shows its accuracy and source. Pressing OK converts the latest fix to a grid reference and
 * queues a PlanJourneyTask, or reopens the dialog if there is no fix yet. Cancel and dismiss
 * unregister the listener and stop the finder, and after a size change a posted step resizes the
 * top spacer to centre the button table.
 */
package ptc.jp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import com.garlenia.coords.LatLngPos;
import com.garlenia.coords.OsPos;

import java.util.Calendar;

import org.json.JSONException;

import ptc.jp.model.JPLocation;
import ptc.jp.model.JourneyPlan;
import ptc.util.ProgressIndicatorImpl;
import ptc.util.TaskQueue;

/**
 * This class extends FrameLayout.
 * It simply contains all the buttons and instantiates its own logic for them
 *
 */
public class MainSublayout extends FrameLayout
{
	/**
	 * Host activity, used for dialogs, toasts and startActivity, and the source of the application
	 * context returned by getAppContext.
	 */
	private Activity parentActivity;
	private BestLocationFinder locationFinder;
	/**
	 * Listener of the current confirmation dialog; each confirmLocation call replaces it, and
	 * Cancel or dismiss set it to null after unregistering it.
	 */
	private BestLocationFinder.BestLocationListener listener;
	/**
	 * Last fix handed to a listener; the OK handler reads it to choose between retrying and
	 * planning.
	 */
	private Location location;
	private LinearLayout topSpacer;
	private TableLayout tableArea;

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public MainSublayout(Activity context)
	{
		super(context);

		this.parentActivity = context;

		LayoutInflater li = LayoutInflater.from(context);
		// Inflating with attachToRoot true adds the layout's views as children of this frame, so
		// the findViewById calls below can find the buttons.
		li.inflate(R.layout.main_sublayout, this, true);

		locationFinder = new BestLocationFinder(getAppContext());

		ImageButton newJButton = (ImageButton) findViewById(R.id.newJourneyButton);
		newJButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Create journey with default options
                JourneyPlan journey = new JourneyPlan();
                journey.advancedOptions = UserDataStorage.getDefaultAdvancedOptions(getAppContext());
                // The stored array needs at least six entries, or reading index 5 throws.
                boolean[] mots = UserDataStorage.getMotSettings(getAppContext());
                journey.useTube = mots[0];
                journey.useRail = mots[1];
                journey.useTram = mots[2];
                journey.useRiver = mots[3];
                journey.useBus = mots[4];
                journey.useDlr = mots[5];
                // Departure defaults to the moment the button is pressed.
                journey.time = Calendar.getInstance();

                Intent intent = new Intent(getAppContext(), PlanJourney.class);
				intent.putExtra("journey", journey);
                parentActivity.startActivity(intent);
			}
		});

		ImageButton goHomeButton = (ImageButton) findViewById(R.id.goHomeButton);
		goHomeButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
                goHome();
			}
		});


		ImageButton recentJourneysButton = (ImageButton) findViewById(R.id.recentJourneysButton);
		recentJourneysButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
                Intent intent = new Intent(getAppContext(), RecentJourneysActivity.class);
                parentActivity.startActivity(intent);
			}
		});

		ImageButton savedPlansButton = (ImageButton) findViewById(R.id.savedSearchesButton);
		savedPlansButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
                Intent intent = new Intent(getAppContext(), SavedPlansActivity.class);
                parentActivity.startActivity(intent);
			}
		});


		ImageButton tubeStatusButton = (ImageButton) findViewById(R.id.tubeStatusButton);
		tubeStatusButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
                Intent intent = new Intent(getAppContext(), TubeStatusActivity.class);
                parentActivity.startActivity(intent);
			}
		});

		ImageButton liveDeparturesButton = (ImageButton) findViewById(R.id.liveDeparturesButton);
		liveDeparturesButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(getAppContext(), LiveDeparturesActivity.class);
                parentActivity.startActivity(intent);
			}
		});

		ImageButton mapButton = (ImageButton) findViewById(R.id.tubeMapButton);
		mapButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(getAppContext(), SimpleMapViewer.class);
                parentActivity.startActivity(intent);
			}
		});

		ImageButton settingsButton = (ImageButton) findViewById(R.id.settingsButton);
		settingsButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
                Intent intent = new Intent (getAppContext(), HomeSettings.class);
                parentActivity.startActivity(intent);
			}
		});

		topSpacer = (LinearLayout) findViewById(R.id.topSpacer);
		tableArea = (TableLayout) findViewById(R.id.tableArea);

	}

    /**
     * Reached from the home button and callable from outside. With no valid home location it asks
     * whether to open HomeSettings; otherwise it starts the finder before confirmLocation
     * registers a listener.
     */
    public void goHome() {
		// Check Home location valid
		if (!UserDataStorage.isHomeLocationValid(getAppContext())) {
			AlertDialog dialog = new AlertDialog.Builder(parentActivity)
			.setTitle("Home Location Not Set")
			.setMessage("A home location has not yet been set. \n\nWould you like to set one now?")
			.setPositiveButton("Yes",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
                    Intent intent = new Intent(parentActivity, HomeSettings.class);
                    parentActivity.startActivity(intent);
				}
			}
			).setNegativeButton("No",
			new DialogInterface.OnClickListener() {
				// "No" only closes the dialog.
				public void onClick(DialogInterface dialog, int which) {}
			}
			).create();
			dialog.show();
		} else {
			locationFinder.start();
			confirmLocation();
		}
    }


	/**
	 * Shows a progress dialog that follows location updates and acts on the user's choice; each
	 * run registers a new listener, including the retry started from its own OK button.
	 */
	private void confirmLocation()
	{
        final ProgressDialog dialog = new ProgressDialog(parentActivity);
        dialog.setTitle("Confirm Location Info");
        dialog.setMessage("Waiting for location update...");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Both branches start from an unregistered listener and a stopped finder, so the
                // retry gets a fresh registration.
                locationFinder.unregister(listener);
                locationFinder.stop();

                // With no fix yet, OK opens a fresh confirmation dialog instead of planning, with
                // the finder started again. This dialog's dismiss must not tear the retry down.
                // The location field is never cleared here, so a fix kept from an earlier round
                // counts as present.
                if (location == null) {
                    ((ProgressDialog) dialog).setOnDismissListener(null);
                    locationFinder.start();
                    confirmLocation();
                } else {
                    try {

                        // Convert the current lat/lng to an OS grid reference
                        JPLocation loc = new JPLocation();
                        LatLngPos latlng = new LatLngPos(location.getLatitude(), location.getLongitude());
                        // The translation runs on latlng before convertToOSRef reads the same
                        // object.
                        latlng.translateToOsgb36();
                        OsPos ref = latlng.convertToOSRef();
                        loc.locationType = JPLocation.LocationType.Coord;
                        // The name joins, with colons, the rounded easting, 1000000 minus the
                        // northing rounded, and a fixed suffix; for example easting 530000.4 and
                        // northing 180000.0 give "530000:820000:TFLV:Map Location".
                        loc.name = (int) Math.round(ref.getEasting()) + ":" + (int) Math.round(1000000 - ref.getNorthing()) + ":TFLV:Map Location";
                        // Shown in place of the coordinate name.
                        loc.displayTextOverride = "GPS Location";

                        Intent resultData = new Intent();
                        resultData.putExtra("location", loc);
                        
                        JourneyPlan plan = new JourneyPlan();
                        plan.advancedOptions = UserDataStorage.getDefaultAdvancedOptions(getAppContext());
            		    // The home location becomes the destination; origin and time are set only
            		    // on the copy below.
            		    plan.destination = UserDataStorage.getHomeLocation(getAppContext());
                        
                        JourneyPlan plan2;
                        
            		    try {
            		    	// Copy the plan through its JSON form
			    			plan2 = new JourneyPlan(plan.toJSONObj());
			    		} catch(JSONException e) {
			    			// A JSON failure is rethrown unchecked, so the catch-all below turns
			    			// it into the generic toast.
			    			throw new RuntimeException(e);
			    		}

                        plan2.origin = loc;
                        plan2.time = Calendar.getInstance();

			    		PlanJourneyTask task = new PlanJourneyTask(plan2, parentActivity);
			    		task.setProgressIndicator(new ProgressIndicatorImpl(parentActivity, "Planning Journey", task));
	                    // Planning runs through the shared TaskQueue, with the progress indicator
	                    // attached first.
	                    TaskQueue.getInstance().addTask(task);
	                    
                    } catch (IllegalArgumentException e) {
                        // Raised when the coordinates cannot be converted; the message suggests
                        // the position lies outside London.
                        Toast.makeText(parentActivity, "Could not convert your location coordinates, perhaps you are not in London?", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(parentActivity, "Could not process your location coordinates", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Cancel stops tracking but leaves the fix in location for the next round.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                locationFinder.unregister(listener);
                locationFinder.stop();
                listener = null;
            }
        });

        // Repeats the teardown on any dismissal, such as the back key, unless the OK retry branch
        // has removed this listener first.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            
            public void onDismiss(DialogInterface dialog)
            {
                locationFinder.unregister(listener);
                locationFinder.stop();
                listener = null;
            }
        });

        // The dialog is shown before the listener is registered, so the first update finds it on
        // screen.
        dialog.show();

        listener = new BestLocationFinder.BestLocationListener() {
            public void updateLocation(Location loc) {
               // Stores the fix in the shared field, where the OK handler and later rounds read
               // it.
               location = loc;
               
		       //update the dialog message with information from the location object
		       String locationLabel = "Accuracy \t\t";
		       // Accuracy is rounded to whole metres, e.g. 12.6 becomes "13m".
		       String locationInfo = String.format("%.0fm", location.getAccuracy());
		       String sourceLabel = "\nSource \t\t";
		       String sourceInfo = String.format("%s",location.getProvider().toUpperCase());
		       String updateMessage = "\n\nPress OK when you are happy with the accuracy.";
		       SpannableString msg = new SpannableString(locationLabel + locationInfo + sourceLabel + sourceInfo + updateMessage);
		       // White covers the whole text first, so the yellow spans set after it show over it.
		       msg.setSpan(new ForegroundColorSpan(Color.WHITE), 0, msg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		       // Span offsets follow the pieces, e.g. locationLabel is 11 characters and "13m" is 3,
		       // so the first span covers 11 to 14.
		       msg.setSpan(new ForegroundColorSpan(Color.YELLOW), locationLabel.length(), locationLabel.length() + locationInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		       // The second yellow span covers only the provider name: with "13m" and a
		       // 10-character source label, "GPS" spans 24 to 27.
		       msg.setSpan(new ForegroundColorSpan(Color.YELLOW), locationLabel.length() + locationInfo.length() + sourceLabel.length(), locationLabel.length() + locationInfo.length() + sourceLabel.length() + sourceInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		       dialog.setMessage(msg);
            };
        };

        // From here on, updates from the finder reach updateLocation.
        locationFinder.register(listener);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted to run later on the UI thread, so the heights are read after this callback has
		// returned rather than inside it.
		getHandler().post(new Runnable() {
			
			public void run() {
				// Centre the button table vertically by sizing the top spacer
				Log.d("JP", "Widths: " + getHeight() + ", " + tableArea.getHeight());
				
				// For example, an 800-pixel frame and a 500-pixel table give (800 - 500) / 2 - 10
				// = 140 pixels of spacer.
				int spaceHeight = (getHeight() - tableArea.getHeight())/2 - 10;
				if (spaceHeight < 0) {
					// A table less than 20 pixels shorter than the frame, or taller, gives a
					// negative value, which is held at zero.
					spaceHeight = 0;
				}
				topSpacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, spaceHeight));
				
				// Marks this view for a new layout pass so the spacer's new height is applied.
				forceLayout();
			}
		});
	}

	/**
	 * Used for intents and UserDataStorage calls; dialogs and startActivity use parentActivity
	 * instead.
	 */
	private Context getAppContext() {
		return parentActivity.getApplicationContext();
	}
}
