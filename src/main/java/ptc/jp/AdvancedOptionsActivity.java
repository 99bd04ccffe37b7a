/*
 * Edits an AdvancedPlanOptions object received in the "advancedOptions" intent extra and returns
 * it. refreshDisplay copies the object into the widgets, and saveData copies the widgets back into
 * the same object and sets it as an OK result; OK saves and finishes, while Cancel finishes with
 * RESULT_CANCELED. The via location is chosen through LocationSelector and arrives in
 * onActivityResult, and the options menu can reset everything to a new default object.
 * refreshDisplay must run before saveData, since it is where the maximum cycle time box is looked
 * up.
 */
package ptc.jp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import ptc.jp.model.AdvancedPlanOptions;
import ptc.jp.model.JPLocation;

public class AdvancedOptionsActivity extends Activity {
	
	// activity request codes
	private static final int CHOOSE_VIA = 0;
	// options menu items
	private static final int MENU_CLEAR = 0;
	
	// data
	private AdvancedPlanOptions advancedOptions;
	
	// navigation widgets
	private Button okButton;
	private Button cancelButton;

	// route options widgets
	private RadioButton fastestRouteRadio;
	private RadioButton fewestChangesRadio;
	private RadioButton leastWalkingRadio;
	private Button viaButton;
	
	// exclude options widgets
	private CheckBox cycleCheckbox;
	private CheckBox noStairsCheckbox;
	private CheckBox noEscalatorsCheckbox;
	private CheckBox noLiftsCheckbox;
	private CheckBox useWheelchairCheckbox;
	
	// cycle preferences widgets
	private RadioButton cycleNoneRadio;
	private RadioButton cycleOnlyRadio;
	private RadioButton leaveBikeAtStationRadio;
	private RadioButton takeBikeOnTrainRadio;
	private EditText maxCycleTimeTextBox;
	
	// other preferences widgets
	private Spinner walkingSpeedSpinner;
	private CheckBox preferWalkCheckBox;
	private EditText maxWalkTimeTextBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// hide title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested above before setContentView because window features
		// must be requested before content is added.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advanced_options);
		
		// get data
		advancedOptions = (AdvancedPlanOptions) this.getIntent().getSerializableExtra("advancedOptions");
		
		// match UI
		fastestRouteRadio = (RadioButton) findViewById(R.id.fastestRouteRadio);
		fewestChangesRadio = (RadioButton) findViewById(R.id.fewestChangesRadio);
		leastWalkingRadio = (RadioButton) findViewById(R.id.leastWalkingRadio);
		viaButton = (Button) findViewById(R.id.viaButton);
		viaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a via location set the button clears its name and text, and with none set
				// it opens LocationSelector, so the button toggles between choosing and clearing.
				if (!advancedOptions.via.name.equals("")) {
					advancedOptions.via.name = "";
					viaButton.setText("");
				} else {
					Intent intent = new Intent(AdvancedOptionsActivity.this, LocationSelector.class);
					// The chosen location comes back in onActivityResult under CHOOSE_VIA.
					startActivityForResult(intent, CHOOSE_VIA);
				}
			}
		});
		
		cycleCheckbox = (CheckBox) findViewById(R.id.cycleCheckbox);
		noStairsCheckbox = (CheckBox) findViewById(R.id.noStairsCheckbox);
		noEscalatorsCheckbox = (CheckBox) findViewById(R.id.noEscalatorsCheckbox);
		noLiftsCheckbox = (CheckBox) findViewById(R.id.noLiftsCheckbox);
		useWheelchairCheckbox = (CheckBox) findViewById(R.id.useWheelchairCheckbox);
		
		cycleNoneRadio = (RadioButton) findViewById(R.id.cycleNoneRadio);
		cycleOnlyRadio = (RadioButton) findViewById(R.id.cycleOnlyRadio);
		leaveBikeAtStationRadio = (RadioButton) findViewById(R.id.leaveBikeAtStationRadio);
		takeBikeOnTrainRadio = (RadioButton) findViewById(R.id.takeBikeOnTrainRadio);
		
		walkingSpeedSpinner = (Spinner) findViewById(R.id.walkingSpeedSpinner);
		preferWalkCheckBox = (CheckBox) findViewById(R.id.preferWalkRadio);
		maxWalkTimeTextBox = (EditText) findViewById(R.id.maxWalkTimeText);

		okButton = (Button) findViewById(R.id.okButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		
		// prepare UI
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// saveData sets the OK result before finish, so the caller receives the edited
				// options.
				saveData();
				AdvancedOptionsActivity.this.finish();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel, return to previous activity with no changes applied
				AdvancedOptionsActivity.this.setResult(Activity.RESULT_CANCELED, null);
				AdvancedOptionsActivity.this.finish();
			}
		});

		// update UI
		refreshDisplay();
	}
	
	/**
	 * Copies every option into its widget; it runs again after the menu reset, so each widget is
	 * set from the object rather than left at its layout default.
	 */
	private void refreshDisplay() {
		// update UI
		// route options
		switch(advancedOptions.routeOption) {
			// A route option outside these cases leaves the radio buttons as they were.
			case LeastTime:
				fastestRouteRadio.setChecked(true);
				break;
			case LeastChanges:
				fewestChangesRadio.setChecked(true);
				break;
			case LeastWalkingBetweenStops:
				leastWalkingRadio.setChecked(true);
				break;
		}
		// An empty via name means no via location and is shown as a blank button.
		if (!advancedOptions.via.name.equals("")) {
			viaButton.setText(advancedOptions.via.getDisplayText());
		} else {
			viaButton.setText("");
		}
		
		// exclude options
		cycleCheckbox.setChecked(advancedOptions.useCycle);
		noStairsCheckbox.setChecked(advancedOptions.noStairs);
		noEscalatorsCheckbox.setChecked(advancedOptions.noEscalators);
		noLiftsCheckbox.setChecked(advancedOptions.noLifts);
		useWheelchairCheckbox.setChecked(advancedOptions.useWheelchair);
		
		// cycle preferences
		switch(advancedOptions.cycleOption) {
			case None:
				cycleNoneRadio.setChecked(true);
				break;
			case CycleOnly:
				cycleOnlyRadio.setChecked(true);
				break;
			case LeaveAtStation:
				leaveBikeAtStationRadio.setChecked(true);
				break;
			case TakeOnTrain:
				takeBikeOnTrainRadio.setChecked(true);
				break;
		}
		// The maximum cycle time box is looked up here rather than in onCreate, so saveData
		// depends on this method having run first.
		maxCycleTimeTextBox = (EditText) findViewById(R.id.maxCycleTimeText);
		maxCycleTimeTextBox.setText(Integer.toString(advancedOptions.maxCycleTime));
				
		// other preferences
		List<String> walkingSpeeds = new ArrayList<String>();
		// The list order fixes the spinner positions, Average 0, Fast 1 and Slow 2, which the
		// selection below relies on.
		walkingSpeeds.add("Average");
		walkingSpeeds.add("Fast");
		walkingSpeeds.add("Slow");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, walkingSpeeds);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		walkingSpeedSpinner.setAdapter(adapter);
		// Matching ignores case and any unrecognised speed selects Average; for example a stored
		// "slow" selects position 2 and is saved back as "Slow".
		if (advancedOptions.walkingSpeed.equalsIgnoreCase("Slow")) { walkingSpeedSpinner.setSelection(2); }
		else if (advancedOptions.walkingSpeed.equalsIgnoreCase("Fast")) { walkingSpeedSpinner.setSelection(1); }
		else { walkingSpeedSpinner.setSelection(0); }

		preferWalkCheckBox.setChecked(advancedOptions.preferToWalk);
		maxWalkTimeTextBox.setText(Integer.toString(advancedOptions.maxWalkTime));
	}
	
	/**
	 * Writes the widget state back into the same options object and sets it as an OK result; it
	 * does not finish the activity.
	 */
	private void saveData() {
		// The intent only carries the result; in each radio group below, the first checked button
		// sets the value and a group with none checked keeps the previous one.
		Intent intent = new Intent();
		
		// construct advanced options object
		if (fastestRouteRadio.isChecked()) {
			advancedOptions.routeOption = AdvancedPlanOptions.RouteOption.LeastTime;
		} else if (fewestChangesRadio.isChecked()) {
			advancedOptions.routeOption = AdvancedPlanOptions.RouteOption.LeastChanges;
		} else if (leastWalkingRadio.isChecked()) {
			advancedOptions.routeOption = AdvancedPlanOptions.RouteOption.LeastWalkingBetweenStops;
		}

		advancedOptions.useCycle = cycleCheckbox.isChecked();
		advancedOptions.noStairs = noStairsCheckbox.isChecked();
		advancedOptions.noEscalators = noEscalatorsCheckbox.isChecked();
		advancedOptions.noLifts = noLiftsCheckbox.isChecked();
		advancedOptions.useWheelchair = useWheelchairCheckbox.isChecked();

		// The cycle radios follow the same first-checked rule as the route radios.
		if (cycleNoneRadio.isChecked()) {
			advancedOptions.cycleOption = AdvancedPlanOptions.CycleOption.None;
		}else if (cycleOnlyRadio.isChecked()) {
			advancedOptions.cycleOption = AdvancedPlanOptions.CycleOption.CycleOnly;
		} else if (leaveBikeAtStationRadio.isChecked()) {
			advancedOptions.cycleOption = AdvancedPlanOptions.CycleOption.LeaveAtStation;
		} else if (takeBikeOnTrainRadio.isChecked()) {
			advancedOptions.cycleOption = AdvancedPlanOptions.CycleOption.TakeOnTrain;
		}
		try {
			// Any text that does not parse as an int, such as an empty box or "1.5", stores 60
			// instead.
			advancedOptions.maxCycleTime = Integer.parseInt(maxCycleTimeTextBox.getText().toString());
		} catch (Exception ex) {
			// bad input, set default
			advancedOptions.maxCycleTime = 60;
		}

		// The spinner's label is stored directly, so walkingSpeed ends as "Average", "Fast" or
		// "Slow".
		advancedOptions.walkingSpeed = walkingSpeedSpinner.getSelectedItem().toString();
		advancedOptions.preferToWalk = preferWalkCheckBox.isChecked();
		try {
			// Same parsing rule as the cycle time, with 20 as the fallback.
			advancedOptions.maxWalkTime = Integer.parseInt(maxWalkTimeTextBox.getText().toString());
		} catch (Exception ex) {
			// bad input, set default
			advancedOptions.maxWalkTime = 20;
		}

		// The edited options go back under the same extra name they arrived with.
		intent.putExtra("advancedOptions", advancedOptions);
		setResult(Activity.RESULT_OK, intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than a cancel counts as a selection, and the via button is then
		// refreshed from the stored via location.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch(requestCode) {
				case CHOOSE_VIA:
					// a location was selected
					JPLocation location = (JPLocation) data.getSerializableExtra("location");
					// The chosen location replaces the via location, whose display text labels the
					// button.
					advancedOptions.via = location;
					break;
			}
			viaButton.setText(advancedOptions.via.getDisplayText());
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The single menu entry uses the id MENU_CLEAR, which onOptionsItemSelected matches.
		menu.add(0, MENU_CLEAR, 0, "Clear Settings").setIcon(R.drawable.cross_48);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false for other items lets the default menu handling run.
		boolean result = false;
		
		switch (item.getItemId()) {
			case MENU_CLEAR:
				// reset options
				advancedOptions = new AdvancedPlanOptions();
				// The reset discards every edit made so far, the via location included, and
				// redraws the widgets from the fresh defaults; nothing is returned until OK is
				// pressed.
				refreshDisplay();
				result = true;
				break;
		}
		
		return result;
	}
}
