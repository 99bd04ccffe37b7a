/*
 * Shows a list of stations that is filtered by the typed name, by a live-departures-only checkbox
 * and by the device location, and opens live departure screens for the chosen station. Each change
 * to the text, the checkbox or the location queues a RefreshLdListTask on the shared TaskQueue.
 * Every task takes a new id from currentThreadId, so only the newest one keeps filtering and older
 * ones stop through shouldContinue. A task loads the pin data on first use, stores the filtered
 * pinList, and hands it to the adapter in afterExecute. onStart runs a text animation until
 * updateLocation or onStop sets locationFound, and onDestroy drops every reference.
 */
package ptc.jp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import ptc.ProgressCallback;
import ptc.jp.model.LiveDepFav;
import ptc.jp.model.Pin;
import ptc.jp.model.PinHolder;
import ptc.tflstatus.model.Station;
import ptc.tflstatus.model.StationDataSingle;
import ptc.tflstatus.model.TravelLine;
import ptc.util.GUITask;
import ptc.util.TaskQueue;

/**
 * BestLocationFinder delivers location fixes to updateLocation through the BestLocationListener
 * interface.
 */
public class LiveDeparturesTab extends FrameLayout implements
		BestLocationFinder.BestLocationListener {

	private PinHolder pins;
	private PinListAdapter listAdapter;
	private Activity parentActivity;
	private ListView list;
	private EditText origin;
	private BestLocationFinder locationFinder;
	/**
	 * Generation counter: each RefreshLdListTask pre-increments it, so only the task holding the
	 * current value is treated as live.
	 */
	private int currentThreadId = 0;
	/**
	 * Result of the latest completed filter, written in executeNonGuiTask and read in
	 * afterExecute.
	 */
	private List<Pin> pinList;
	private Location location;
	private CheckBox onlyLiveDepartuesCheckbox;
	private TextView locationInfoText;
	
	/**
	 * Stops the animation loop. onStart clears it, and updateLocation and onStop set it.
	 */
	private boolean locationFound;

	public LiveDeparturesTab(Activity activity) {
		super(activity);

		parentActivity = activity;

		LayoutInflater.from(activity).inflate(R.layout.live_departures_list,
				this, true);

		locationFinder = new BestLocationFinder(this.getAppContext());

		onlyLiveDepartuesCheckbox = (CheckBox) this
				.findViewById(R.id.onlyLiveDepartuesCheckbox);
		// Toggling the checkbox refilters the list with the new live-only flag.
		onlyLiveDepartuesCheckbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						TaskQueue.getInstance().addTask(
								new RefreshLdListTask());
					}
				});

		locationInfoText = (TextView) this.findViewById(R.id.locationInfoText);

		origin = (EditText) this.findViewById(R.id.editStationName);
		origin.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Every edit queues a fresh task, and the new id makes any task still pending stale.
			public void afterTextChanged(Editable s) {
				TaskQueue.getInstance().addTask(
						new RefreshLdListTask());
			}
		});

		listAdapter = new PinListAdapter(this.getContext());
		list = (ListView) this.findViewById(R.id.stationList);
		list.setAdapter(listAdapter);
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// These ids must match the cases in onContextItemSelected.
				menu.add(0, CONTEXT_MENU_SELECT, 0, "Select station");
				menu.add(0, CONTEXT_MENU_SHOW_MAP, 1, "Show on map");
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View child, int pos,
					long id) {
				try {
					// Any exception, including the RuntimeException from
					// lookupLineByLiveDepartureId, ends in a log entry and a toast.
					Pin station = (Pin) parent.getItemAtPosition(pos);
					LiveDeparturesTab.showStationLiveDepartures(
							parentActivity, station.stationId);
				} catch (Exception e) {
					Log.e("JP",
							"An error occured attempting to show live departure information");
					Toast
							.makeText(
									LiveDeparturesTab.this.getContext(),
									"An error occured attempting to show live departure information",
									Toast.LENGTH_LONG).show();
				}
			}

		});

		// Initial fill: location is still null here, so the first filter runs without coordinates.
		TaskQueue.getInstance().addTask(new RefreshLdListTask());
	}

	private static final int CONTEXT_MENU_SELECT = 0;
	private static final int CONTEXT_MENU_SHOW_MAP = 1;

	/**
	 * menuInfo.position indexes the adapter row that was long-pressed. Unknown item ids return
	 * false and are left unhandled.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		Pin station = (Pin) list.getAdapter().getItem(menuInfo.position);

		switch (item.getItemId()) {
		case CONTEXT_MENU_SELECT:
			// As on a click, a station that can't be shown ends in a toast rather than a crash.
			try {
				LiveDeparturesTab.showStationLiveDepartures(parentActivity,
						station.stationId);
			} catch (Exception e) {
				Toast.makeText(getContext(), "An error occured attempting to show live departure information", Toast.LENGTH_LONG).show();
			}
			return true;
		case CONTEXT_MENU_SHOW_MAP:
			RouteDetail.openMap(parentActivity, station.lat, station.lng);
			return true;
		}

		return false;
	}


	/**
	 * Does nothing if the id is unknown or the station has no live departure codes. With exactly
	 * one code it opens the results screen for that line. With zero or several codes it opens the
	 * line selector, and in both cases it stores the station as a favorite.
	 */
	public static void showStationLiveDepartures(Activity activity,
			int stationId) {
		Station station = StationDataSingle.getStationData().getStationsLookup().get(stationId);
		if (station != null && station.getLiveDepartureCodes() != null) {
			
			
			//with a single live departures code, go straight to the results for that line
			if(station.getLiveDepartureCodes().size() == 1) {
				Intent intent = new Intent(activity.getApplicationContext(), LiveDepartureResultsActivity.class);
				String liveDeparturesId = station.getLiveDepartureCodes().keySet().iterator().next();
				Log.d("JP", "Looking up line id: '"+liveDeparturesId+"'");
				// Throws if no line matches, which skips both the activity start and the favorite
				// below, so callers catch it.
				TravelLine line = lookupLineByLiveDepartureId(liveDeparturesId);
				intent.putExtra("stationId", station.getId());
				intent.putExtra("lineId", line.getId());
				activity.startActivity(intent);
			}
			else {
				Intent intent = new Intent(activity.getApplicationContext(),
						LiveDepartureLineSelectorActivity.class);
				intent.putExtra("stationId", stationId);
				activity.startActivity(intent);
			}
			
			UserDataStorage.addLiveDepartures(
					activity.getApplicationContext(), 
					new LiveDepFav(station.getId(), station.getDisplayName()));
		}
	}

	/**
	 * Builds the PinHolder at most once per instance. The null check sits inside the class-wide
	 * lock, so two tasks racing here load it only once. The three data resources and three string
	 * resources are opened through the StreamLoader.
	 */
	public void loadPins(Context context) {
		synchronized (LiveDeparturesTab.class) {
			if (pins == null) {
				// The loader keeps the application context rather than the given one.
				final Context appContext = context.getApplicationContext();
				long mili = System.currentTimeMillis();
				Log.d("JP", "Starting pin load...");

				int dataFiles[] = new int[] { R.raw.coredata0,
						R.raw.coredata1, R.raw.coredata2 };

				int dataStrFiles[] = new int[] { R.raw.coredatastr0,
						R.raw.coredatastr1, R.raw.coredatastr2 };

				PinHolder newHolder = new PinHolder(dataFiles, dataStrFiles,
						new PinHolder.StreamLoader() {
							public InputStream getStream(int resId) {
								return appContext.getResources().openRawResource(resId);
							}

						});

				Log.d("JP", "Data loaded: " + (System.currentTimeMillis() - mili));

				pins = newHolder;
			}
		}
	}

	/**
	 * Case-insensitive linear scan that returns the first matching line and throws a
	 * RuntimeException when none matches.
	 */
	public static TravelLine lookupLineByLiveDepartureId(
			String liveDepartureId) {
		for(TravelLine line : StationDataSingle.getStationData().getLines()) {
			if(line.getLiveDeparturesId().equalsIgnoreCase(liveDepartureId)) {
				return line;
			}
		}
		
		throw new RuntimeException("Unable to find line with live departure id of: '"+liveDepartureId+"'");
	}

	private class RefreshLdListTask extends GUITask implements
			PinHolder.ContinueCallback {

		private int threadId;

		public RefreshLdListTask() {
			threadId = ++currentThreadId;
		}

		/**
		 * getNearestPins receives this task as its ContinueCallback, so a newer task can end this
		 * one's filter part-way through.
		 */
		public boolean shouldContinue() {
			return isCurrentThread();
		}

		private boolean isCurrentThread() {
			return threadId == currentThreadId;
		}

		public boolean executeNonGuiTask(ProgressCallback callback) {

			// A stale task quits before doing any loading or filtering.
			if (!isCurrentThread())
				return false;

			if (pins == null) {
				loadPins(LiveDeparturesTab.this.getContext());
			}

			// A keystroke made during this 250 ms pause queues a newer task, which makes this one
			// stale before filtering starts.
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
			}

			byte mots = 21;
			EditText originText = (EditText) LiveDeparturesTab.this
					.findViewById(R.id.editStationName);

			try {
				// With no location fix, null latitude and longitude are passed.
				pinList = pins.getNearestPins(
						location==null ? null : location.getLatitude(), 
						location==null ? null : location.getLongitude(), 
						mots, 
												originText.getText().toString(), 
												onlyLiveDepartuesCheckbox.isChecked(),
										this);
			} catch (PinHolder.OperationCancelledException ocex) {
				Log.d("JP",
						"Pin filtering operation was prematurly cancelled");
				// A cancelled filter returns false and leaves pinList holding the previous result.
				return false;
			}

			return true;

		}

		public void afterExecute() {

			// pinList is null only until the first filter completes.
			if (pinList != null) {
				Log.d("JP", "Calculated new live departure station list");
				listAdapter.setPins(pinList);
				listAdapter.notifyDataSetChanged();
			}
		}

		public void onFailure(Throwable t) {
			// A cancellation is an expected outcome and is not logged as an error.
			if (!(t instanceof PinHolder.OperationCancelledException)) {
				Log.e("JP",
						"An error occured updating the live departure list", t);
			}
		}

		public void cancelled() {
		}

	}
	
	// runs on a background thread, posting animation frames to the UI handler until a location is found
	private class WaitForLocationAnimationTask implements Runnable {
		
		/**
		 * Largest number of dots shown. Each frame pads with spaces to this width.
		 */
		private static final int ANIMATION_STEPS = 6;
		
		public void run() {
			
			int counter = 0;
			
			// Posts one frame every 200 ms until a location is found or the tab stops.
			while(!locationFound) {
				
				final int cnt = counter;
				
				handler.post(new Runnable() {
					public void run() {
						// Checked again on the UI thread, so a frame queued just before the fix
						// cannot overwrite the accuracy text.
						if(!locationFound) {
							// For example, counter 8 gives 8 % 6 = 2 dots and 4 spaces, so the
							// text length stays fixed while the dots cycle from 0 to 5.
							int numDots = (cnt % ANIMATION_STEPS);
							
							char[] dotsChar = new char[numDots];
							Arrays.fill(dotsChar, '.');
							String dots = new String(dotsChar);
							
							char[] spaceChar = new char[ANIMATION_STEPS - numDots];
							Arrays.fill(spaceChar,' ');
							String space = new String(spaceChar);
							SpannableString animationText = new SpannableString("Determining location."+dots+space);
							ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
							animationText.setSpan(whiteSpan, 0, animationText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							
							locationInfoText.setText(animationText);
						}
					}});
				
					try {
						Thread.sleep(200);
					} catch (InterruptedException iex) {}
					
				counter++;
			}
		}
	}
	
	/**
	 * Created on the calling thread in onStart and onSizeChanged. The animation thread posts
	 * through whichever instance is current.
	 */
	private Handler handler;
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		//hide the bottom panel when the view gets short
		final TextView view = (TextView)this.findViewById(R.id.locationInfoText);
		final LinearLayout layout = (LinearLayout)this.findViewById(R.id.stationBottomPanel);
		
		Log.d("JP", "onSizeChanged called, height: "+h);
		
		// Below 200 pixels of height, the location text and the bottom panel are hidden. The
		// change is posted so that it and requestLayout run after this size change rather than
		// during it.
		if(h < 200) {
			handler = new Handler();
			
			handler.post(new Runnable() {
				public void run() {
					view.setVisibility(GONE);
					layout.setVisibility(GONE);
					LiveDeparturesTab.this.requestLayout();
				}
			} );	
		} else {
			handler = new Handler();
			
			handler.post(new Runnable() {
				public void run() {
					view.setVisibility(VISIBLE);
					layout.setVisibility(VISIBLE);
					LiveDeparturesTab.this.requestLayout();
				}
			} );	
		}
			
	}
	

	/**
	 * locationFound must be reset before the thread starts, or the loop left over from a previous
	 * stop would exit at once.
	 */
	protected void onStart() {
		
		locationFound = false;
		
		handler = new Handler();
		
		new Thread(new WaitForLocationAnimationTask()).start();
		
		locationFinder.start();
		locationFinder.register(this);
	}

	protected void onStop() {
		
		// Ends the animation thread's loop.
		locationFound = true;
		
		locationFinder.unregister(this);
		locationFinder.stop();
	}

	/**
	 * Stores the fix, stops the animation, shows its accuracy, and refilters the list by distance
	 * from the new point.
	 */
	public void updateLocation(Location loc) {
		this.location = loc;
		
		locationFound = true;
		
		updateLocationText();
		
		TaskQueue.getInstance().addTask(new RefreshLdListTask());
	}
	
	/**
	 * For example, an accuracy of 35.4 from provider "gps" gives "Location Accuracy: 35m  Source:
	 * GPS", and only "35m" and "GPS" are colored white.
	 */
	private void updateLocationText() {
		if(location!=null) {
			String locPrefix = "Location Accuracy: ";
			String locValue = String.format("%.0fm", location.getAccuracy());
			String sourcePrefix = "  Source: ";
			String sourceValue = String.format("%s", location.getProvider().toUpperCase());
			
			SpannableString locationSpan = new SpannableString(locPrefix+locValue+sourcePrefix+sourceValue);
			locationSpan.setSpan(new ForegroundColorSpan(Color.WHITE), locPrefix.length(), locPrefix.length()+locValue.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			locationSpan.setSpan(new ForegroundColorSpan(Color.WHITE), locPrefix.length()+locValue.length()+sourcePrefix.length(), locPrefix.length()+locValue.length()+sourcePrefix.length()+sourceValue.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
			locationInfoText.setText(locationSpan);
		}
	}
	
	private Context getAppContext() {
		return parentActivity.getApplicationContext();
	}
	
	public void onDestroy() {
		// Each queued task holds an id of at least 1, so resetting the counter to 0 makes them
		// fail isCurrentThread.
		currentThreadId = 0;
		
		this.locationFinder = null;
		this.list = null;
		this.origin = null;
		
		// The pins are still null when the tab goes before its first task has loaded them.
		if (this.pins != null) {
			// The PinHolder arrays are cleared before the holder itself is dropped.
			this.pins.data = null;
			this.pins.dataStr = null;
			this.pins.pinCounts = null;
		}
		this.pins = null;
		
		this.pinList = null;
		this.location = null;
		this.onlyLiveDepartuesCheckbox = null;
		this.locationInfoText = null;
		this.parentActivity = null;
	}

}
