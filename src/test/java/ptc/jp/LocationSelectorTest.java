/*
 * Drives LocationSelector, the screen that hands a chosen place back to its caller as a JPLocation
 * in the "location" result extra. open stores the tab index in UserDataStorage before building the
 * activity so it starts on that tab. chosen asserts that the screen finished before it reads the
 * result. fix and contextItem are static so the live departures and journey tests can reuse them.
 * The tests cover the station list's filters and distance order, the current position
 * confirmation, typed postcodes, the home button and the favourites ordered by use.
 */
package ptc.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ptc.jp.Screens.click;
import static ptc.jp.Screens.context;
import static ptc.jp.Screens.dialog;
import static ptc.jp.Screens.texts;
import static ptc.jp.Screens.title;
import static ptc.jp.Screens.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.location.LocationManager;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import ptc.jp.model.JPLocation;
import ptc.jp.model.Pin;

/**
 * Choosing a place for a journey: the station list, the location tab and the favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSelectorTest {

	/**
	 * Replaced on every open call; tab is the content view of the tab that opened.
	 */
	private LocationSelector selector;
	private View tab;

	@Before
	public void setUp() {
		Screens.reset(true);
	}

	private void open(int index) {
		// The tab index must be stored before the activity is built, because the screen reads it
		// while setting up.
		UserDataStorage.updateLocationSelectionTab(context(), index);
		selector = Robolectric.buildActivity(LocationSelector.class).setup().get();
		tab = Screens.currentTab(selector);
	}

	static void fix(double lat, double lng) {
		LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		// Every fix has an accuracy of 12 m, which is why the tests expect "12m" in the accuracy
		// text and the confirm dialog.
		shadowOf(manager).simulateLocation(BestLocationFinderTest.fix(LocationManager.GPS_PROVIDER, lat, lng, 12));
		Screens.idle();
	}

	private JPLocation chosen() {
		// Picking a place both finishes the screen and sets the result, so chosen fails early if
		// no choice was made.
		assertTrue(selector.isFinishing());
		return (JPLocation) shadowOf(selector).getResultIntent().getSerializableExtra("location");
	}

	private static String firstStation(ListView list) {
		// An empty list gives "" instead of throwing, so waitFor conditions can call this before
		// the list has filled.
		return list.getAdapter().getCount() == 0 ? "" : ((Pin) list.getAdapter().getItem(0)).name;
	}

	static RoboMenuItem contextItem(int id, final int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// onContextItemSelected reads the row position from the menu info, so the fake
				// item returns an AdapterContextMenuInfo with no view and with both position and
				// id set to the row index.
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	@Test
	public void theStationListFillsOnOpeningFiltersByNameAndModeSortsByTheFixAndHandsBackTheStopId() {
		Screens.runTasksAtOnce();
		open(0);
		final ListView list = tab.findViewById(R.id.stationList);
		// The list fills on opening, with no search text typed yet.
		waitFor(() -> list.getAdapter().getCount() > 0);
		((EditText) tab.findViewById(R.id.editStationName)).setText("Emb");
		// "Emb" matches two stations, and the first of them is Embankment.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("Embankment", firstStation(list));

		// With the tube toggle off, only one of the two matches remains and its mode is river. The
		// second click turns tube back on so later steps see every mode again.
		click(tab.findViewById(R.id.tubeToggle));
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(Pin.RIVER, ((Pin) list.getAdapter().getItem(0)).mots);
		click(tab.findViewById(R.id.tubeToggle));

		((EditText) tab.findViewById(R.id.editStationName)).setText("");
		fix(51.4586, -0.2112);
		// Once the name filter is cleared, the 12 m fix near East Putney puts it first.
		waitFor(() -> firstStation(list).equals("East Putney"));
		assertTrue(texts(tab.findViewById(R.id.stationBottomPanel)).contains("Location Accuracy: 12m  Source: GPS"));

		assertTrue(selector.onContextItemSelected(contextItem(1, 0)));
		Intent map = shadowOf(selector).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertTrue(map.getDataString().startsWith("geo:51.4586,-0.2112"));

		// Picking a station returns a StopId location: name holds the stop id string and the
		// display text holds the station name.
		shadowOf(list).performItemClick(0);
		JPLocation station = chosen();
		assertEquals(JPLocation.LocationType.StopId, station.locationType);
		assertEquals("1000080", station.name);
		assertEquals("East Putney", station.getDisplayText());
	}

	@Test
	public void theCurrentPositionIsConfirmedWithItsAccuracy() {
		open(1);
		click(tab.findViewById(R.id.currentGpsButton));
		AlertDialog confirm = dialog();
		assertEquals("Confirm Location Info", title(confirm));
		// Confirming before any fix has arrived shows the same dialog again instead of returning a
		// position.
		click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
		confirm = dialog();
		assertEquals("Confirm Location Info", title(confirm));
		fix(51.4586, -0.2112);
		// After a fix arrives, the open dialog shows its 12 m accuracy, and confirming returns it.
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("12m"));
		click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));

		JPLocation here = chosen();
		assertEquals(JPLocation.LocationType.Coord, here.locationType);
		assertEquals("GPS Location", here.getDisplayText());
		// A current position comes back as a Coord whose name is two grid numbers joined by a
		// colon, and its display text is "GPS Location".
		String[] grid = here.name.split(":");
		assertEquals("524374", grid[0]);
		assertEquals("825191", grid[1]);
	}

	@Test
	public void typedPlacesAreRefusedWhenBlankAndHomeIsOfferedOnceSet() {
		open(1);
		// The home button stays disabled until a home location is stored.
		assertFalse(tab.findViewById(R.id.homeButton).isEnabled());
		click(tab.findViewById(R.id.postcodeButton));
		assertEquals("Enter Postcode", title(dialog()));
		// Confirming an empty postcode shows the dialog again with "Must not be blank", and the
		// typed text is returned as a Postcode location.
		click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
		AlertDialog again = dialog();
		assertEquals("Enter Postcode", title(again));
		assertTrue(texts(again.getWindow().getDecorView()).contains("Must not be blank"));
		((EditText) again.findViewById(R.id.textEntryBox)).setText("SW15 2EQ");
		click(again.getButton(AlertDialog.BUTTON_POSITIVE));
		JPLocation postcode = chosen();
		assertEquals(JPLocation.LocationType.Postcode, postcode.locationType);
		assertEquals("SW15 2EQ", postcode.name);

		JPLocation home = new JPLocation();
		home.name = "Wimbledon";
		UserDataStorage.setHomeLocation(context(), home);
		// The tab is reopened because the home button's state is read when the screen is built.
		open(1);
		click(tab.findViewById(R.id.homeButton));
		assertEquals("Wimbledon", chosen().name);
	}

	@Test
	public void theFavouritesListTheMostUsedPlacesFirst() {
		JPLocation once = new JPLocation();
		once.name = "Bank";
		JPLocation twice = new JPLocation();
		twice.name = "Wimbledon";
		UserDataStorage.addRecentLocation(context(), new JPLocation[] { twice, once });
		// Wimbledon is added in both calls and Bank in one, so Wimbledon is the first row,
		// labelled with its location type.
		UserDataStorage.addRecentLocation(context(), new JPLocation[] { twice });
		open(2);
		ListView list = tab.findViewById(R.id.favLocationsList);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(texts(list.getAdapter().getView(0, null, list)).startsWith("Wimbledon\nStation Name or Stop Name"));
		// Row 1 is Bank, the less used place.
		shadowOf(list).performItemClick(1);
		assertEquals("Bank", chosen().name);
	}

	@Test
	public void withNoFavouritesTheEmptyTextShows() {
		open(2);
		assertEquals(View.VISIBLE, tab.findViewById(android.R.id.empty).getVisibility());
		// With nothing stored, the empty view replaces the list instead of appearing beside an
		// empty list.
		assertEquals(View.GONE, tab.findViewById(R.id.favLocationsList).getVisibility());
	}

}
