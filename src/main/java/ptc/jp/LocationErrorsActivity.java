/*
 * Lets the user settle an ambiguous origin or destination of the JourneyPlan passed in the
 * "journey" extra. For each side that has a selection, it shows a spinner of option names in place
 * of the plain label and text field, and it hides the whole layout of a side without one. OK
 * writes the chosen option back and returns the plan in the "journey" extra with RESULT_OK. Cancel
 * returns RESULT_CANCELED with no data.
 */
package ptc.jp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ptc.jp.model.JourneyPlan;

public class LocationErrorsActivity extends Activity {
	
	private JourneyPlan journey;
	
	public void onCreate(Bundle icicle) {
		// Android requires window features to be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(icicle);
		
		setContentView(R.layout.location_errors);
		
		journey = (JourneyPlan)this.getIntent().getSerializableExtra("journey");
		
		LinearLayout fromLayout = (LinearLayout)findViewById(R.id.originLayout);
		LinearLayout toLayout = (LinearLayout)findViewById(R.id.destinationLayout);
		TextView orgNonSelLabel = (TextView)findViewById(R.id.originNonSelectionLabel);
		TextView destNonSelLabel = (TextView)findViewById(R.id.destinationNonSelectionLabel);
		Spinner orgSpinner = (Spinner)findViewById(R.id.originSpinner);
		EditText orgText = (EditText)findViewById(R.id.originText);
		Spinner destSpinner = (Spinner)findViewById(R.id.destinationSpinner);
		EditText destText = (EditText)findViewById(R.id.destinationText);
		
		// A side with no selection to make has its whole layout hidden.
		fromLayout.setVisibility(journey.originSelection==null ? View.GONE : View.VISIBLE);
		toLayout.setVisibility(journey.destinationSelection==null ? View.GONE : View.VISIBLE);
		
		if(journey.originSelection != null) {
			orgNonSelLabel.setVisibility(View.GONE);
			orgText.setVisibility(View.GONE);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, journey.originSelection.getOptionNames());
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			orgSpinner.setAdapter(adapter);
		}
		
		if(journey.destinationSelection != null) {
			destNonSelLabel.setVisibility(View.GONE);
			destText.setVisibility(View.GONE);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, journey.destinationSelection.getOptionNames());
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			destSpinner.setAdapter(adapter);
		}
		
		Button okButton = (Button)findViewById(R.id.okButton);
		Button cancelButton = (Button)findViewById(R.id.cancelButton);
	
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Spinner orgSpinner = (Spinner)findViewById(R.id.originSpinner);
				Spinner destSpinner = (Spinner)findViewById(R.id.destinationSpinner);
				
				if(journey.originSelection != null) {
					// The spinner position is used as an index into options, so options must be in
					// the same order as getOptionNames.
					journey.originSelection.selectedOption = journey.originSelection.options.get(orgSpinner.getSelectedItemPosition());
				}
				
				if(journey.destinationSelection!= null) {
					journey.destinationSelection.selectedOption = journey.destinationSelection.options.get(destSpinner.getSelectedItemPosition());
				}
				
				Intent intent = new Intent();
				// The updated plan goes back to the caller, which reads it from the same "journey"
				// extra.
				intent.putExtra("journey", journey);
				setResult(RESULT_OK, intent);
				finish();
			}});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}});
		
	}

}
