/*
 * Lets the user pick a station from a list filtered by typed name and transport toggles, with the
 * current location, if any, passed to getNearestPins, and returns the choice to the hosting
 * activity. Every change to the text, a toggle or the location queues a RefreshListTask on the
 * shared TaskQueue. Each new task takes a fresh id, so older tasks stop early and only the latest
 * list is installed. Pin data load on the first refresh, setParentActivity must run before any
 * selection, and between onStart and the first fix or onStop a background thread animates a
 * waiting message.
 */
package ptc.jp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import ptc.ProgressCallback;
import ptc.jp.model.JPLocation;
import ptc.jp.model.Pin;
import ptc.jp.model.PinHolder;
import ptc.util.GUITask;
import ptc.util.TaskQueue;

public class StationSelector extends FrameLayout implements BestLocationFinder.BestLocationListener
{
	/**
	 * Latest fix from the finder; while null, the list is requested without coordinates.
	 */
	private Location               location;
	private BestLocationFinder     locationFinder;
	private PinListAdapter         listAdapter;
	private List<Pin>              pinList;
	private Activity               parentActivity;
	/**
	 * Ends the waiting animation loop when true; cleared in onStart, set by updateLocation and
	 * onStop.
	 */
	private boolean                locationFound;

	/**
	 * Raised by each RefreshListTask constructor; a task whose id no longer matches it is stale.
	 */
	private int currentThreadId = 0;

	/**
	 * Pin data, null until loadPins finishes; read by every refresh task.
	 */
	public PinHolder pins;

	private View.OnClickListener ToggleClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			TaskQueue.getInstance().addTask(new RefreshListTask());
		}
	};

	private ListView list;

	public StationSelector(Context context, Bundle savedInstanceState, BestLocationFinder locationFinder)
	{
		super(context);

		LayoutInflater.from(context).inflate(R.layout.station_selector, this, true);

		this.locationFinder = locationFinder;
		listAdapter = new PinListAdapter(getContext());

		list = (ListView)findViewById(R.id.stationList);
		list.setAdapter(listAdapter);

		// Queues an initial refresh so the list fills before any input.
		TaskQueue.getInstance().addTask(new RefreshListTask());

		EditText origin = (EditText)findViewById(R.id.editStationName);
		origin.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void afterTextChanged(Editable s)
			{
				TaskQueue.getInstance().addTask(new RefreshListTask());
			}
		});

		((ToggleButton)findViewById(R.id.tubeToggle)).setOnClickListener(ToggleClickListener);
		((ToggleButton)findViewById(R.id.railToggle)).setOnClickListener(ToggleClickListener);
		((ToggleButton)findViewById(R.id.tramsToggle)).setOnClickListener(ToggleClickListener);
		((ToggleButton)findViewById(R.id.riverToggle)).setOnClickListener(ToggleClickListener);
		((ToggleButton)findViewById(R.id.busesToggle)).setOnClickListener(ToggleClickListener);
		((ToggleButton)findViewById(R.id.dlrToggle)).setOnClickListener(ToggleClickListener);

		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
		{
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				menu.add(0, CONTEXT_MENU_SELECT, 0, "Select station");
				menu.add(0, CONTEXT_MENU_SHOW_MAP, 1, "Show on map");
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View child, int position, long id) 
			{
				selectPin((Pin)list.getAdapter().getItem(position));
			}
		});
	}

	/**
	 * Stores the last computed list only when one exists; the list object must be Serializable for
	 * the cast to succeed.
	 */
	protected void onSaveInstanceState(Bundle outState)
	{
		if (pinList != null)
		{
			outState.putSerializable("pinList", (Serializable)pinList);
		}
	}

	/**
	 * Must be set before a pin is selected: selectPin uses parentActivity.
	 */
	public void setParentActivity(Activity acti)
	{
		parentActivity = acti;
	}

	/**
	 * Hands the pin back as a stop-id location: sets RESULT_FIRST_USER with the "location" extra
	 * and finishes the parent. A null or empty id is logged but still returned.
	 */
	private void selectPin(Pin pin)
	{
		JPLocation loc = new JPLocation();
		loc.locationType = JPLocation.LocationType.StopId;
		loc.name = pin.id;

		if (pin.id == null || pin.id.equals(""))
		{
			Log.e("JP", "The selected pin id was null or empty: " + pin.id);
		}

		loc.displayTextOverride = pin.name;

		Log.d("JP", "Selected a station: " + loc.name);

		Intent resultIntent = new Intent();
		resultIntent.putExtra("location", loc);
		parentActivity.setResult(Activity.RESULT_FIRST_USER, resultIntent);
		parentActivity.finish();
	}

	private static final int CONTEXT_MENU_SELECT   = 0;
	private static final int CONTEXT_MENU_SHOW_MAP = 1;

	/**
	 * Looks the pin up by the long-pressed row position; ids other than the two menu entries
	 * return false, so other handlers can take the event.
	 */
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = false;
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		Pin pin = (Pin)list.getAdapter().getItem(menuInfo.position);
		switch (item.getItemId())
		{
			case CONTEXT_MENU_SELECT:
				selectPin(pin);
				result = true;
				break;
			case CONTEXT_MENU_SHOW_MAP:
				RouteDetail.openMap(parentActivity, pin.lat, pin.lng);
				result = true;
				break;
		}
		return result;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		final TextView view = (TextView)findViewById(R.id.locationInfoText);
		final LinearLayout layout = (LinearLayout)findViewById(R.id.stationBottomPanel);

		Log.d("JP", "onSizeChanged called, height: " + h);

		// Below 200 pixels of height the info text and bottom panel are hidden, otherwise shown;
		// the change is posted, so it runs after the current size change rather than inside it.
		if (h < 200)
		{
			Handler hnd = new Handler();
			hnd.post(new Runnable()
			{

				public void run()
				{
					view.setVisibility(GONE);
					layout.setVisibility(GONE);
					requestLayout();
				}
			});
		}
		else
		{
			Handler hnd = new Handler();
			hnd.post(new Runnable()
			{

				public void run()
				{
					view.setVisibility(VISIBLE);
					layout.setVisibility(VISIBLE);
					requestLayout();
				}
			});
		}
	}

	/**
	 * Starts the waiting animation and registers for fixes. The thread loops every 200 ms until
	 * locationFound is set, so a fix or onStop must follow to end it.
	 */
	protected void onStart()
	{
		final TextView locationInfoText = (TextView)findViewById(R.id.locationInfoText);
		locationFound = false;

		final Handler handler = new Handler();
		new Thread(new Runnable()
		{
			public void run()
			{
				for (int counter = 0; !locationFound; counter++)
				{
					final int cnt = counter;
					handler.post(new Runnable()
					{

						public void run()
						{
							// Rechecked on the UI thread, so a frame queued before a fix arrived
							// does not overwrite the location text.
							if (!locationFound)
							{
								// Dots cycle from 0 to 5 and spaces pad to six, so the text length
								// stays fixed: counter 8 gives 2 dots and 4 spaces.
								int dotCount = cnt % 6;
								char[] dotsChar = new char[dotCount];
								Arrays.fill(dotsChar, '.');
								String dots = new String(dotsChar);

								char[] spaceChar = new char[6 - dotCount];
								Arrays.fill(spaceChar, ' ');
								String spaces = new String(spaceChar);

								SpannableString str = new SpannableString("Determining location." + dots + spaces);
								str.setSpan(new ForegroundColorSpan(Color.WHITE), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
								locationInfoText.setText(str);
							}
						}
					});

					try
					{
						Thread.sleep(200);
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		}).start();

		locationFinder.register(this);
	}

	protected void onStop()
	{
		locationFound = true;
		locationFinder.unregister(this);
	}

	/**
	 * Builds the PinHolder from the three paired data and string resources, opened through the
	 * application context. The lock is on the class, so a concurrent caller waits and then finds
	 * pins already set.
	 */
	public void loadPins(Context context)
	{
		synchronized (StationSelector.class)
		{
			if (pins == null)
			{
				final Context appContext = context.getApplicationContext();

				long mili = System.currentTimeMillis();
				Log.d("JP", "Starting pin load...");

				final int[] dataFiles    = new int[] {R.raw.coredata0,   R.raw.coredata1,   R.raw.coredata2  };
				final int[] dataStrFiles = new int[] {R.raw.coredatastr0,R.raw.coredatastr1,R.raw.coredatastr2};

				PinHolder h = new PinHolder(dataFiles, dataStrFiles, new PinHolder.StreamLoader()
				{
					public InputStream getStream(int id)
					{
						return appContext.getResources().openRawResource(id);
					}
				});
				Log.d("JP", "Data loaded: " + (System.currentTimeMillis() - mili));

				// Assigned only after the holder has been fully constructed.
				pins = h;
			}
		}
	}

	/**
	 * Called by the finder on each fix: stops the animation, shows accuracy and provider, and
	 * requests a list for the new position.
	 */
	public void updateLocation(Location loc)
	{
		location = loc;
		locationFound = true;

		updateLocationText();
		TaskQueue.getInstance().addTask(new RefreshListTask());
	}

	private void updateLocationText()
	{
		if (location != null)
		{
			TextView locationInfoText = (TextView)findViewById(R.id.locationInfoText);

			String locPrefix = "Location Accuracy: ";
			String locValue = String.format("%.0fm", location.getAccuracy());
			String sourcePrefix = "  Source: ";
			String sourceValue = String.format("%s", location.getProvider().toUpperCase());

			// Only the two values are white; each span starts after its prefix, e.g. "Location
			// Accuracy: " is 19 characters, so a value of "12m" is coloured over 19 to 22.
			SpannableString str = new SpannableString(locPrefix + locValue + sourcePrefix + sourceValue);
			str.setSpan(new ForegroundColorSpan(Color.WHITE), locPrefix.length(), locPrefix.length() + locValue.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			str.setSpan(new ForegroundColorSpan(Color.WHITE), locPrefix.length() + locValue.length() + sourcePrefix.length(), locPrefix.length() + locValue.length() + sourcePrefix.length() + sourceValue.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			locationInfoText.setText(str);
		}
	}

	/**
	 * Recomputes the list in executeNonGuiTask and installs it in afterExecute. Creating a task
	 * makes every earlier one stale: once tasks 1 and 2 exist, task 1 fails isCurrentThread,
	 * declines to start, and, as the continue callback given to getNearestPins, can stop a run
	 * already under way.
	 */
	private class RefreshListTask extends GUITask implements PinHolder.ContinueCallback
	{
		private int threadId;

		public RefreshListTask()
		{
			threadId = ++currentThreadId;
		}

		public boolean shouldContinue()
		{
			return isCurrentThread();
		}

		private boolean isCurrentThread()
		{
			return threadId == currentThreadId;
		}

		@Override
		public void onFailure(Throwable t)
		{
			// A cancelled run belongs to a superseded task and is not logged.
			if (!(t instanceof PinHolder.OperationCancelledException))
			{
				Log.e("JP", "An error occured updating the station list", t);
			}
		}

		@Override
		public void afterExecute()
		{
			// Nothing changes until a list has been computed at least once.
			if (pinList != null)
			{
				Log.d("JP", "Calculated new station list");
				listAdapter.setPins(pinList);
				listAdapter.notifyDataSetChanged();
			}
		}

		public boolean executeNonGuiTask(ProgressCallback callback)
		{
			boolean result = false;
			if (!isCurrentThread())
			{
				result = false;
			}
			else
			{
				if (pins == null)
				{
					loadPins(getContext());
				}

				// Bit mask of the checked transport toggles, e.g. with tube and buses checked it
				// is Pin.TUBE | Pin.BUS.
				byte mots = 0;

				if (((ToggleButton)findViewById(R.id.tubeToggle)).isChecked())   mots |= Pin.TUBE;
				if (((ToggleButton)findViewById(R.id.railToggle)).isChecked())   mots |= Pin.TRAIN;
				if (((ToggleButton)findViewById(R.id.dlrToggle)).isChecked())    mots |= Pin.DLR;
				if (((ToggleButton)findViewById(R.id.tramsToggle)).isChecked())  mots |= Pin.TRAM;
				if (((ToggleButton)findViewById(R.id.riverToggle)).isChecked())  mots |= Pin.RIVER;
				if (((ToggleButton)findViewById(R.id.busesToggle)).isChecked())  mots |= Pin.BUS;

				Log.d("JP", "mots filter: " + mots);

				EditText origin = (EditText)findViewById(R.id.editStationName);

				try
				{
					// Without a fix both coordinates are passed as null; a cancellation through
					// the callback throws and leaves pinList unchanged.
					pinList = pins.getNearestPins(
							(location == null) ? null : location.getLatitude(),
							(location == null) ? null : location.getLongitude(),
							mots, origin.getText().toString(), false, this);
					result = true;
				}
				catch(PinHolder.OperationCancelledException e)
				{
					Log.d("JP", "Pin filtering operation was prematurly cancelled");
					result = false;
				}
			}
			return result;
		}

		@Override
		public void cancelled()
		{
		}
	}
}
