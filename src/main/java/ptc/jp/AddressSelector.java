/*
 * Builds a location picker panel whose buttons each end the hosting activity with a JPLocation
 * result under the "location" extra and the code RESULT_FIRST_USER. The home button returns the
 * stored home location, the four text buttons open an entry dialog tagged with a location type,
 * and the GPS button opens a progress dialog that shows live fixes from the shared
 * BestLocationFinder. The location and listener fields carry state between the GPS dialog and its
 * callbacks: the listener is registered after the dialog is shown and unregistered on OK, Cancel
 * or dismiss, while location keeps the latest fix.
 */
package ptc.jp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garlenia.coords.LatLngPos;
import com.garlenia.coords.OsPos;

import ptc.jp.model.JPLocation;

public class AddressSelector extends FrameLayout {

	private Activity parentActivity;
	/**
	 * Latest fix delivered to the GPS dialog's listener; the OK button reads it to choose between
	 * retrying and converting.
	 */
	private Location location;
	/**
	 * Listener currently registered with locationFinder, or null after Cancel or dismiss; each
	 * confirmLocation call replaces it.
	 */
	private BestLocationFinder.BestLocationListener listener;
	private BestLocationFinder locationFinder;

	/**
	 * Inflates the layout into this view and wires the buttons; the activity is kept because every
	 * successful choice sets its result and finishes it.
	 */
	public AddressSelector(Activity activity, Bundle savedInstanceState, BestLocationFinder locationFinder) {
		super(activity);
		this.parentActivity = activity;
		LayoutInflater.from(parentActivity).inflate(R.layout.address_selector, this, true);
		this.locationFinder = locationFinder;

		ImageButton currentGpsButton = (ImageButton) this.findViewById(R.id.currentGpsButton);
		ImageButton homeButton = (ImageButton) this.findViewById(R.id.homeButton);
		ImageButton stationStopButton = (ImageButton) this.findViewById(R.id.stationStopButton);
		ImageButton addressButton = (ImageButton) this.findViewById(R.id.addressButton);
		ImageButton postcodeButton = (ImageButton) this.findViewById(R.id.postcodeButton);
		ImageButton poiButton = (ImageButton) this.findViewById(R.id.poiButton);

		currentGpsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmLocation();
			}
		});

		// The home button starts disabled when no valid home location is stored, and the click
		// handler repeats the check before returning the location.
		if (!UserDataStorage.isHomeLocationValid(parentActivity)) {
			homeButton.setEnabled(false);
		}

		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserDataStorage.isHomeLocationValid(parentActivity)) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("location", UserDataStorage.getHomeLocation(parentActivity));
					parentActivity.setResult(Activity.RESULT_FIRST_USER, resultIntent);
					parentActivity.finish();
				}
			}
		});

		// Each text-entry button passes its dialog title and the location type that the typed text
		// will carry.
		addOnClick(stationStopButton, "Enter Station or Stop", JPLocation.LocationType.StationOrStop);
		addOnClick(addressButton, "Enter Address", JPLocation.LocationType.Address);
		addOnClick(postcodeButton, "Enter Postcode", JPLocation.LocationType.Postcode);
		addOnClick(poiButton, "Enter POI", JPLocation.LocationType.PlaceOfInterest);
	}

	/**
	 * Shows the dialog first, then creates and registers the listener that rewrites its message on
	 * each fix; a retry from OK runs this whole method again with a new dialog and listener.
	 */
	private void confirmLocation() {
		final ProgressDialog dialog = new ProgressDialog(getContext());
		dialog.setTitle("Confirm Location Info");
		dialog.setMessage("Waiting for location update...");
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// if the location hasn't been updated yet, try again
				locationFinder.unregister(listener);
				if (location == null) {
					// This dialog's dismiss must not unregister the retry dialog's listener.
					((ProgressDialog) dialog).setOnDismissListener(null);
					confirmLocation();
				} else {
					// otherwise, the location has been update, convert it to eastings/northings
					try {
						JPLocation loc = new JPLocation();
						LatLngPos ll = new LatLngPos(location.getLatitude(), location.getLongitude());
						ll.translateToOsgb36();
						OsPos ref = ll.convertToOSRef();
						loc.locationType = JPLocation.LocationType.Coord;
						// Both grid values are rounded to whole units, and the northing is written
						// as 1000000 minus it; for example easting 530000.4 and northing 180000.6
						// give the name "530000:819999:TFLV:Map Location".
						loc.name = (int) Math.round(ref.getEasting()) + ":" + (int) Math.round(1000000 - ref.getNorthing()) + ":TFLV:Map Location";
						loc.displayTextOverride = "GPS Location";
						Intent resultIntent = new Intent();
						resultIntent.putExtra("location", loc);
						parentActivity.setResult(Activity.RESULT_FIRST_USER, resultIntent);
						parentActivity.finish();
					} catch (IllegalArgumentException e) {
						Toast.makeText(parentActivity, "Could not convert your location coordinates, perhaps you are not in London?", Toast.LENGTH_LONG).show(); 
					} catch (Exception e) {
						Toast.makeText(parentActivity, "Could not process your location coordinates", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		// Cancel only unregisters and clears the listener; the latest fix stays in location.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				locationFinder.unregister(listener);
				listener = null;
			}
		});
		// Dismissal by any route, the buttons included, unregisters and clears the listener so
		// that no further fix writes into a closed dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				locationFinder.unregister(listener);
				listener = null;
			}
		});
		dialog.show();
		listener = new BestLocationFinder.BestLocationListener() {
			@Override
			public void updateLocation(Location loc) {
				location = loc;

				String locationLabel = "Accuracy \t\t";
				// Accuracy is printed with no decimals, so 12.4 becomes "12m", and the provider
				// name is shown in upper case.
				String locationInfo = String.format("%.0fm", location.getAccuracy());
				String sourceLabel = "\nSource \t\t";
				String sourceInfo = String.format("%s", location.getProvider().toUpperCase());
				String updateMessage = "\n\nPress OK when you are happy with the accuracy.";

				SpannableString str = new SpannableString(locationLabel + locationInfo + sourceLabel + sourceInfo + updateMessage);
				// White spans the whole message first, so the yellow spans set after it show over it.
				str.setSpan(new ForegroundColorSpan(Color.WHITE), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// Yellow covers only the value texts: after the 11-character accuracy label a
				// value "12m" spans 11 to 14, and after the 10-character source label a provider
				// "GPS" spans 24 to 27.
				str.setSpan(new ForegroundColorSpan(Color.YELLOW), locationLabel.length(), locationLabel.length() + locationInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				str.setSpan(new ForegroundColorSpan(Color.YELLOW), locationLabel.length() + locationInfo.length() + sourceLabel.length(),
						locationLabel.length() + locationInfo.length() + sourceLabel.length() + sourceInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				dialog.setMessage(str);
			}
		};
		// Registering the listener stored in the field lets this dialog's OK, Cancel and dismiss
		// handlers unregister exactly the listener made here.
		locationFinder.register(listener);
	}

	/**
	 * Attaches a click handler that opens the text-entry dialog with the given title and type.
	 */
	private void addOnClick(ImageButton button, final String title, final JPLocation.LocationType type) {
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTextEntry(title, type);
			}
		});
	}

	/**
	 * Opens the entry dialog with an empty box and no error line.
	 */
	private void showTextEntry(String title, JPLocation.LocationType type) {
		showTextEntry(title, type, null, null);
	}

	/**
	 * Builds a fresh dialog each time; defaultText pre-fills the box, and errorText, when given,
	 * is shown in the error line, which is hidden otherwise.
	 */
	private void showTextEntry(final String title, final JPLocation.LocationType type, String defaultText, String errorText) {
		LayoutInflater factory = LayoutInflater.from(getContext());
		final View textEntryView = factory.inflate(R.layout.text_entry_dialog, null);
		final EditText entry = (EditText) textEntryView.findViewById(R.id.textEntryBox);
		if (defaultText != null) {
			entry.setText(defaultText);
		}
		TextView errorTextView = (TextView) textEntryView.findViewById(R.id.errorText);
		errorTextView.setVisibility(errorText == null ? View.GONE : View.VISIBLE);
		if (errorText != null) {
			errorTextView.setText(errorText);
		}
		new AlertDialog.Builder(getContext())
			.setTitle(title)
			.setView(textEntryView)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Only an exactly empty entry is rejected, reopening the dialog with the error
					// and no pre-filled text; whitespace-only text is accepted as a name.
					if (entry.getText().toString().equals("")) {
						// reshow the dialog if not filled in
						showTextEntry(title, type, null, "Must not be blank");
					} else {
						JPLocation loc = new JPLocation();
						loc.locationType = type;
						// The typed text becomes the location name unchanged, with the type chosen
						// by the button.
						loc.name = entry.getText().toString();
						Intent resultIntent = new Intent();
						resultIntent.putExtra("location", loc);
						parentActivity.setResult(Activity.RESULT_FIRST_USER, resultIntent);
						parentActivity.finish();
					}
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// do nothing
				}
			}).create().show();		
	}
}
