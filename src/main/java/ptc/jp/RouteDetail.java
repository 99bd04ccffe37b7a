/*
 * Shows the stages of one route of a JourneyPlan passed in the launching intent, with next and
 * previous buttons that cycle through the plan's alternative routes. The shared field routeIndex
 * comes from saved state or the intent, is moved by the buttons with wraparound, is saved across
 * recreation and is read by updateList, which refreshes the header texts and stage adapter.
 * Tapping a stage that has grid coordinates converts them to latitude and longitude and opens a
 * map via openMap.
 */
package ptc.jp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlenia.coords.LatLngPos;
import com.garlenia.coords.OsPos;

import ptc.jp.model.JourneyPlan;
import ptc.jp.model.RouteStage;

public class RouteDetail extends Activity {

	private JourneyPlan journey;
	private int routeIndex;
	private RouteStagesListAdapter adapter;
	private ListView list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_detail);
		LicenceDialog.ShowLicenseDialog(this);

		// The plan must be in the intent; without it the origin text below fails on null.
		journey = (JourneyPlan) getIntent().getSerializableExtra("journey");

		// A saved index wins over the intent so recreation keeps the shown route; on first launch
		// the "routeIndex" extra must exist, as unboxing a missing one throws.
		if (savedInstanceState != null && savedInstanceState.containsKey("routeIndex"))
			routeIndex = savedInstanceState.getInt("routeIndex");
		else
			routeIndex = (Integer) getIntent().getSerializableExtra("routeIndex");

		TextView fromText = (TextView) findViewById(R.id.fromText);
		TextView toText = (TextView) findViewById(R.id.toText);

		fromText.setText(journey.origin.getDisplayText());
		toText.setText(journey.destination.getDisplayText());

		ImageView nextButton = (ImageView) findViewById(R.id.nextButton);
		ImageView prevButton = (ImageView) findViewById(R.id.prevButton);

		// With a single route both buttons would just return to index 0, so they are disabled.
		if (journey.routeDetails.size() <= 1) {
			nextButton.setEnabled(false);
			prevButton.setEnabled(false);
		}

		nextButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Wraps forward: with 3 routes, index 2 goes back to 0.
				if (routeIndex < journey.routeDetails.size() - 1)
					routeIndex++;
				else
					routeIndex = 0;

				updateList();
			}
		});

		prevButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Wraps backward: with 3 routes, index 0 goes to 2.
				if (routeIndex > 0)
					routeIndex--;
				else
					routeIndex = journey.routeDetails.size() - 1;

				updateList();
			}
		});

		adapter = new RouteStagesListAdapter(this);
		list = (ListView) findViewById(R.id.stagesList);
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View child,
					int position, long rowId) {
				RouteStage stage = (RouteStage) adapter.getItem(position);
				// A zero in either coordinate counts as no position, so the tap does nothing.
				if (stage.xcord != 0 && stage.ycord != 0) {
					Log.d("JP", "**** OS Pos: " + stage.xcord + ", " + stage.ycord);
					
					// Convert the stage's grid position to WGS84 coordinates for the map
					OsPos os = new OsPos(stage.xcord, 1000000 - stage.ycord);
					// The y passed to OsPos is 1000000 minus ycord (ycord 400000 gives 600000);
					// the result is then shifted to WGS84 for the geo URI.
					LatLngPos loc = os.convertToLatLng();
					loc.translateToWgs84();
					
					openMap(RouteDetail.this, loc.getLatitude(), loc.getLongitude());
				}
			}
			
		});
		
		updateList();

	}
	
	/**
	 * Builds a geo URI at zoom 18, e.g. 51.5 and -0.12 give "geo:51.5,-0.12?z=18"; any failure to
	 * start a handler, such as no map app installed, shows a toast instead of crashing.
	 */
	public static void openMap(Activity activity, double lat, double lng)
	{
		try {
			String urlString = "geo:" + lat + "," + lng + "?z=18";
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
		} catch (Exception e) {
			Toast.makeText(activity, "Failed to load Google Maps", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// Read back in onCreate so the same route is shown after recreation.
		outState.putInt("routeIndex", routeIndex);
	}

	/**
	 * Both routeDetails and routeSummaries are read at routeIndex, so the two lists must line up;
	 * the page number is shown 1-based, e.g. index 0 as "1".
	 */
	private void updateList() {
		TextView totalTime = (TextView) findViewById(R.id.totalTimeText);
		TextView pageNoText = (TextView) findViewById(R.id.pageNoText);
		TextView pageCountText = (TextView) findViewById(R.id.pageCountText);

		pageNoText.setText((routeIndex + 1) + "");
		pageCountText.setText(journey.routeDetails.size() + "");

		totalTime.setText("Travel Time is "
				+ journey.routeSummaries.get(routeIndex).getDuration());

		Log.d("JP", "Updating route. Idx: " + routeIndex + ", Stage count: "
				+ journey.routeDetails.get(routeIndex).stages.size());

		adapter.setStages(journey.routeDetails.get(routeIndex).stages);
		// The adapter is reused, so it must be told its stages changed for the list to redraw.
		adapter.notifyDataSetChanged();

	}
}
