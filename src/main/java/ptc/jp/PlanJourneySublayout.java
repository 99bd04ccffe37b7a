/*
 * Builds the journey-planning form, keeping one JourneyPlan that the toggles, buttons and dialogs
 * edit. The constructor takes the plan from saved state, from the launching intent's "journey"
 * extra, or creates a new one set to now, then shows its mode flags, locations and options.
 * Location and advanced-option screens are started through the parent activity, and their results
 * come back through onActivityResult, which updates the plan and refreshes the button labels. The
 * plan button checks the form, copies the toggle states into the plan, clears earlier results and
 * queues a PlanJourneyTask.
 */
package ptc.jp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Calendar;

import ptc.jp.model.AdvancedPlanOptions;
import ptc.jp.model.JPLocation;
import ptc.jp.model.JourneyPlan;
import ptc.util.ProgressIndicatorImpl;
import ptc.util.TaskQueue;

/**
 * Form for planning a journey. The request codes it starts activities with (PlanJourney's
 * CHOOSE_ORIGIN, CHOOSE_DESTINATION and ADVANCED_OPTIONS, and CORRECT_PLAN_ERRORS from
 * PlanJourneyTask) are the ones onActivityResult below switches on.
 */
public class PlanJourneySublayout extends FrameLayout {
    /**
     * The one plan that every listener, the time dialog and onActivityResult read and write. A
     * CORRECT_PLAN_ERRORS result replaces it with a new object, so listeners read the field when
     * clicked rather than keeping their own reference.
     */
    private JourneyPlan journey;
    private Activity parentActivity;
    private ToggleButton tubeToggle;
    private ToggleButton railToggle;
    private ToggleButton tramsToggle;
    private ToggleButton riverToggle;
    private ToggleButton busesToggle;
    private ToggleButton dlrToggle;
    private LinearLayout topSpacer;
    private LinearLayout tableArea;
    
    /**
     * Saves the plan under "journey", the same key the constructor reads back from
     * savedInstanceState, so edits survive the activity being recreated.
     */
    protected void onSaveInstanceState (Bundle outState) {
      outState.putSerializable("journey", journey);
    }

    
    public PlanJourneySublayout(final Activity context, Bundle savedInstanceState) {
        super(context);
        parentActivity = context;
        
        LayoutInflater.from(context).inflate(R.layout.plan_journey_sublayout , this, true);
        // Saved state wins over the intent extra, so a recreated screen keeps the user's edits
        // rather than reloading the plan it was launched with.
        if (savedInstanceState != null)
            journey = (JourneyPlan) savedInstanceState.getSerializable("journey");
        else if (parentActivity.getIntent().hasExtra("journey"))
        	journey = (JourneyPlan) parentActivity.getIntent().getSerializableExtra("journey");
        else {
            journey = new JourneyPlan();
            // A new plan gets the current time because updateTimeText and the time dialog read
            // journey.time straight away.
            journey.time = Calendar.getInstance();
        }
        // Must come after the inflate above, because updateTimeText looks up whenButton among this
        // view's children.
        updateTimeText();
        
        tubeToggle = (ToggleButton) findViewById(R.id.tubeToggle);
        railToggle = (ToggleButton) findViewById(R.id.railToggle);
        tramsToggle = (ToggleButton) findViewById(R.id.tramsToggle);
        riverToggle = (ToggleButton) findViewById(R.id.riverToggle);
        busesToggle = (ToggleButton) findViewById(R.id.busesToggle);
        dlrToggle = (ToggleButton) findViewById(R.id.dlrToggle);
        
        // The toggles start from the plan's flags, but they are copied back only when Plan is
        // pressed, so flipping a toggle alone leaves the plan unchanged.
        tubeToggle.setChecked(journey.useTube);
        railToggle.setChecked(journey.useRail);
        tramsToggle.setChecked(journey.useTram);
        riverToggle.setChecked(journey.useRiver);
        busesToggle.setChecked(journey.useBus);
        dlrToggle.setChecked(journey.useDlr);
        
        Button fromText = (Button) findViewById(R.id.travelFromText);
        fromText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, LocationSelector.class);
                parentActivity.startActivityForResult(intent, PlanJourney.CHOOSE_ORIGIN);
            }
        });
        
        Button toText = (Button) findViewById(R.id.travelToText);
        toText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, LocationSelector.class);
                parentActivity.startActivityForResult(intent, PlanJourney.CHOOSE_DESTINATION);
            }
        });
        
        Button whenButton = (Button) findViewById(R.id.whenButton);
        whenButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showTimeDialog();
            }
        });
        
        Button advButton = (Button) findViewById(R.id.advancedButton);
        advButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, AdvancedOptionsActivity.class);
                // The current options are sent so the advanced screen starts from them, and the
                // edited set comes back under the same key in onActivityResult.
                intent.putExtra("advancedOptions", journey.advancedOptions);
                parentActivity.startActivityForResult(intent, PlanJourney.ADVANCED_OPTIONS);
            }
        });
        
        Button planButton = (Button) findViewById(R.id.planButton);
        planButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    // An empty name on either end stops planning with a toast. An exception thrown
                    // here, or anywhere in this block, is handled by the catch below.
                    if (journey.origin.name.equals("") || journey.destination.name.equals("")){
                        Toast.makeText(parentActivity, "Please select a start and finish location", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The limit is six months from the current moment, so a time one minute past
                    // now plus six months is rejected.
                    Calendar validDate = Calendar.getInstance();
                    validDate.add(Calendar.MONTH, 6);
                    if (journey.time.after(validDate)) {
                        Toast.makeText(parentActivity, "Travel time cannot be more than 6 months in advance.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    
                    journey.useTube = tubeToggle.isChecked();
                    journey.useRail = railToggle.isChecked();
                    journey.useTram = tramsToggle.isChecked();
                    journey.useRiver = riverToggle.isChecked();
                    journey.useBus = busesToggle.isChecked();
                    journey.useDlr = dlrToggle.isChecked();
                    
                    // Clears the identifiers and results of any earlier search. PlanJourneyTask
                    // treats a non-null selection as a location needing correction and generates a
                    // guid only when it is missing, so stale values would send the new result down
                    // the wrong path.
                    journey.sessionId = null;
                    journey.guid = null;
                    journey.originSelection = null;
                    journey.destinationSelection = null;
                    journey.routeDetails = new ArrayList<>();
                    journey.routeSummaries = new ArrayList<>();
                    
                    // The progress indicator is given the task itself, and TaskQueue runs the
                    // request. The rest of the work happens in PlanJourneyTask.
                    PlanJourneyTask task = new PlanJourneyTask(journey, parentActivity);
                    task.setProgressIndicator(new ProgressIndicatorImpl(parentActivity, "Planning Journey", task));
                    TaskQueue.getInstance().addTask(task);
                } catch (Exception e) {
                    Toast.makeText(parentActivity, "Failed to plan journey, see error logs", Toast.LENGTH_LONG).show();
                    Log.e("JP", "Failed to get Journey Planner response", e);
                }
            }
        });
        
        fromText.setText(journey.origin.getDisplayText());
        toText.setText(journey.destination.getDisplayText());
        advButton.setText(PlanJourney.areAdvancedOptionsSet(journey.advancedOptions) ? 
                "Advanced Options Set" : "");
        
        // Kept for onSizeChanged, which sizes the spacer from the table's height.
        topSpacer = (LinearLayout) findViewById(R.id.topSpacer);
        tableArea = (LinearLayout) findViewById(R.id.tableArea);
    }
    

    /**
     * Seeds both pickers from the plan's time. Only OK writes back, and Cancel leaves the plan
     * untouched.
     */
    private void showTimeDialog() {
        View v = LayoutInflater.from(parentActivity).inflate(R.layout.select_date_dialog, null);
        final TimePicker timePicker = (TimePicker) v.findViewById(R.id.timePicker);
        final DatePicker datePicker = (DatePicker) v.findViewById(R.id.datePicker);
        final RadioButton departRadio = (RadioButton) v.findViewById(R.id.departRadio);
        
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(journey.time.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(journey.time.get(Calendar.MINUTE));
        timePicker.setIs24HourView(true);
        datePicker.init(journey.time.get(Calendar.YEAR), journey.time.get(Calendar.MONTH),
                journey.time.get(Calendar.DAY_OF_MONTH), null);
        
        new AlertDialog.Builder(parentActivity)
        .setTitle("Select Travel Time")
        .setView(v)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Starts from the current time and overwrites each field. DatePicker months and
                // Calendar months are both zero-based, so the month passes straight through. The
                // seconds are set to 1, and the milliseconds keep their current-time value.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, datePicker.getYear());
                cal.set(Calendar.MONTH, datePicker.getMonth());
                cal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                cal.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                cal.set(Calendar.SECOND, 1);
                journey.time = cal;
                // The arrive or depart choice is read from the dialog's radio button and saved
                // together with the time.
                journey.depart = departRadio.isChecked();
                updateTimeText();
            }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        })
        .create()
        .show();
    }
    
    /**
     * Builds labels such as "Depart Today, 14:05". Days are matched by year plus day-of-year, so
     * the same day of the year in another year does not count as today.
     */
    private void updateTimeText() {
        Button whenButton = (Button) findViewById(R.id.whenButton);
        String text = "";
        
        Calendar now = Calendar.getInstance();
        text = journey.depart ? "Depart " : "Arrive ";
        if (journey.time.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                journey.time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            text += "Today, ";
        } else {
            // Moving now forward 24 hours lands on tomorrow's date. At 23:30 on the last day of a
            // year, this gives 23:30 on day 1 of the next year, so a plan on that day reads
            // "Tomorrow".
            now.add(Calendar.HOUR, 24);
            if (journey.time.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                    journey.time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                text += "Tomorrow, ";
            } else {
                // Any other day shows the full weekday name, the short month and a two-digit day,
                // followed by the time.
                text += DateFormat.format("EEEE, MMM dd, ", journey.time);
            }
        }
        
        text += DateFormat.format("kk:mm", journey.time);
        whenButton.setText(text);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Activity.RESULT_CANCELED is skipped here. Any other code counts as success for
        // the origin, destination and advanced options requests.
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        
        // The buttons are looked up again here because the constructor kept them only as locals.
        Button fromText = (Button) findViewById(R.id.travelFromText);
        Button toText = (Button) findViewById(R.id.travelToText);
        Button advButton = (Button) findViewById(R.id.advancedButton);
        
        switch(requestCode) {
        case PlanJourney.CHOOSE_ORIGIN:
            // The location selector's result replaces the whole origin, and the labels below show
            // it.
            journey.origin = (JPLocation) data.getSerializableExtra("location");
            break;
        case PlanJourney.CHOOSE_DESTINATION:
            journey.destination = (JPLocation) data.getSerializableExtra("location");
            break;
        // Only RESULT_OK replaces the plan with the corrected one and plans again. Any other
        // non-cancelled code returns without refreshing the labels.
        case PlanJourney.CORRECT_PLAN_ERRORS:
            if (resultCode == Activity.RESULT_OK) {
                journey = (JourneyPlan) data.getSerializableExtra("journey");
                PlanJourneyTask task = new PlanJourneyTask(journey, parentActivity);
                task.setProgressIndicator(new ProgressIndicatorImpl(parentActivity, "Planning Journey", task));
                TaskQueue.getInstance().addTask(task);
                break;
            }
            return;
        case PlanJourney.ADVANCED_OPTIONS:
            journey.advancedOptions = (AdvancedPlanOptions) data.getSerializableExtra("advancedOptions");
            break;
        }
        
        // Runs for every request that reaches here, including an unrecognised code that falls
        // through the switch with no change.
        fromText.setText(journey.origin.getDisplayText());
        toText.setText(journey.destination.getDisplayText());
        advButton.setText(PlanJourney.areAdvancedOptionsSet(journey.advancedOptions) ? 
                "Advanced Options Set" : "");
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Posted so that the heights are read after the current layout pass. Reading them directly
        // here could return values from before the resize.
        getHandler().post(new Runnable() {
            public void run() {
                Log.d("JP", "Widths: " + getHeight() + ", " + tableArea.getHeight());
                // Centres the table, less 10 pixels. With a view height of 800 and a table height
                // of 500, the spacer is 300 / 2 - 10 = 140. A table taller than the view gives a
                // negative value, which is clamped to 0.
                int spacing = (getHeight() - tableArea.getHeight()) / 2 - 10;
                if (spacing < 0)
                    spacing = 0;
                topSpacer.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, spacing));
                forceLayout();
            }
        });
    }
    

    /**
     * Returns the current plan, which may be a different object after a CORRECT_PLAN_ERRORS
     * result.
     */
    public JourneyPlan getJourney() {
        return journey;
    }
}
