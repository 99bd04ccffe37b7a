/*
 * Exercises the live departures screens end to end against the app's station data. A test opens
 * the activity on the station tab or the favourites tab, then drives the tab's widgets and the
 * context and options menus. It checks the intents each action starts, such as a map, the line
 * chooser or the boards, and what each action writes to UserDataStorage. withCodeKey temporarily
 * rewrites a station's departure code map, which is shared data, and always puts it back. Each
 * test starts from Screens.reset(true).
 */
package ptc.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ptc.jp.Screens.click;
import static ptc.jp.Screens.context;
import static ptc.jp.Screens.dialog;
import static ptc.jp.Screens.texts;
import static ptc.jp.Screens.title;
import static ptc.jp.Screens.waitFor;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import ptc.jp.model.LiveDepFav;
import ptc.jp.model.Pin;
import ptc.tflstatus.model.Station;
import ptc.tflstatus.model.StationDataSingle;
import ptc.tflstatus.model.TravelLine;

/**
 * Live departures: the station list, the favourites, the line choice and the boards.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDeparturesTest {

	/**
	 * Set by openTab; the menu tests call onContextItemSelected and onOptionsItemSelected on it
	 * and read the intents it started.
	 */
	private LiveDeparturesActivity activity;

	@Before
	public void setUp() {
		Screens.reset(true);
	}

	private View openTab(int index) {
		// A new activity is built on every call, so calling openTab again after changing stored
		// data shows that data.
		activity = Robolectric.buildActivity(LiveDeparturesActivity.class).setup().get();
		activity.getTabHost().setCurrentTab(index);
		return Screens.currentTab(activity);
	}

	private static String names(ListView list) {
		StringBuilder out = new StringBuilder();
		// The list shows its adapter's Pin items; the names are joined with a trailing ';' so
		// "Latimer Road;" matches exactly one row and "" means the list is empty.
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.append(((Pin) list.getAdapter().getItem(i)).name).append(';');
		return out.toString();
	}

	/**
	 * These extras are the ones LiveDepartureResultsActivity is started with; the tests build them
	 * directly to open a board without going through the list.
	 */
	static Intent results(int stationId, int lineId) {
		return new Intent().putExtra("stationId", stationId).putExtra("lineId", lineId);
	}

	/** Runs the steps with the station's one live departure code kept under another key. */
	private static void withCodeKey(int stationId, String key, Runnable steps) {
		Station station = (Station) StationDataSingle.getStationData().getStationsLookup().get(stationId);
		Map<String, String> codes = station.getLiveDepartureCodes();
		// Only the first value of the map is kept, now under the new key, so this only suits a
		// station that has a single code.
		station.setLiveDepartureCodes(Collections.singletonMap(key, codes.values().iterator().next()));
		try {
			steps.run();
		} finally {
			// The original map is restored in finally because the station object comes from the
			// shared StationDataSingle lookup, and a failed assertion would otherwise leave later
			// tests with the altered codes.
			station.setLiveDepartureCodes(codes);
		}
	}

	@Test
	public void theStationListFiltersNarrowsToLiveStationsAndSortsByTheFix() {
		View tab = openTab(0);
		final ListView list = tab.findViewById(R.id.stationList);
		((EditText) tab.findViewById(R.id.editStationName)).setText("Lat");
		waitFor(() -> names(list).equals("Latimer Road;"));
		// Once the only-live filter is on, "Lat" matches nothing, so the one station the name
		// filter left has no live departures.
		click(tab.findViewById(R.id.onlyLiveDepartuesCheckbox));
		assertTrue(((CheckBox) tab.findViewById(R.id.onlyLiveDepartuesCheckbox)).isChecked());
		waitFor(() -> names(list).equals(""));

		((EditText) tab.findViewById(R.id.editStationName)).setText("");
		// A 12 m GPS fix near East Putney reorders the unfiltered list by distance; the accuracy
		// line below reports the fix's 12 m and its provider.
		LocationSelectorTest.fix(51.4586, -0.2112);
		waitFor(() -> names(list).startsWith("East Putney;"));
		assertEquals("Location Accuracy: 12m  Source: GPS", ((TextView) tab.findViewById(R.id.locationInfoText)).getText().toString());

		// The context item with id 1 on row 0 opens a geo: intent that begins with the fix's
		// coordinates.
		assertTrue(activity.onContextItemSelected(LocationSelectorTest.contextItem(1, 0)));
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("geo:51.4586,-0.2112"));
		assertTrue(activity.onContextItemSelected(LocationSelectorTest.contextItem(0, 0)));
		Intent boards = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveDepartureResultsActivity.class.getName(), boards.getComponent().getClassName());
		assertEquals(80, boards.getIntExtra("stationId", 0));
		assertEquals(4, boards.getIntExtra("lineId", 0));
		assertEquals("East Putney", UserDataStorage.getFavLiveDepartures(context()).get(0).displayName);

		// With the station's code under a key that matches no line, the same menu action shows an
		// error toast instead of opening the boards.
		withCodeKey(80, "nosuchline", () -> {
			assertTrue(activity.onContextItemSelected(LocationSelectorTest.contextItem(0, 0)));
			assertEquals("An error occured attempting to show live departure information", ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void theTabCanCloseBeforeItsPinsHaveLoaded() {
		// The LiveDeparturesTab class monitor is held for the whole build, pause, stop and
		// destroy, so any code that synchronizes on it must wait until the activity is gone.
		synchronized (LiveDeparturesTab.class) {
			Robolectric.buildActivity(LiveDeparturesActivity.class).setup().pause().stop().destroy();
		}
	}

	@Test
	public void aStationWithSeveralLinesOffersTheLineChoice() {
		View tab = openTab(0);
		final ListView list = tab.findViewById(R.id.stationList);
		((EditText) tab.findViewById(R.id.editStationName)).setText("Bank");
		waitFor(() -> names(list).startsWith("Bank;"));
		// Bank serves several lines, so clicking it opens the line chooser instead of the boards.
		shadowOf(list).performItemClick(0);
		Intent choice = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveDepartureLineSelectorActivity.class.getName(), choice.getComponent().getClassName());

		LiveDepartureLineSelectorActivity lines = Robolectric.buildActivity(LiveDepartureLineSelectorActivity.class, choice).setup().get();
		ListView lineList = lines.findViewById(android.R.id.list);
		assertEquals(4, lineList.getAdapter().getCount());
		int northern = -1;
		for (int i = 0; i < 4; i++) {
			// The chooser's row order is not assumed; the Northern Line row is found by name among
			// the four lines.
			if (((TravelLine) lineList.getAdapter().getItem(i)).getName().equals("Northern Line")) northern = i;
		}
		TextView row = lineList.getAdapter().getView(northern, null, lineList).findViewById(R.id.lineName);
		assertEquals("Northern Line", row.getText().toString());
		// The row's background is the line's colour, which is opaque black for this line.
		assertEquals(0xff000000, ((ColorDrawable) row.getBackground()).getColor());
		shadowOf(lineList).performItemClick(northern);
		Intent boards = shadowOf(lines).getNextStartedActivity();
		// Picking the Northern Line row passes line id 9 to the boards and records Bank as a
		// favourite.
		assertEquals(9, boards.getIntExtra("lineId", 0));
		assertEquals("Bank", UserDataStorage.getFavLiveDepartures(context()).get(0).displayName);
	}

	private static ListView boards(LiveDepartureResultsActivity results) {
		final ListView list = results.findViewById(android.R.id.list);
		// Boards load after the activity starts, so the list is returned only once its adapter has
		// rows.
		waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void theTubeBoardShowsEachPlatformWithItsTrainsAndRefreshes() {
		LiveDepartureResultsActivity results = Robolectric.buildActivity(LiveDepartureResultsActivity.class, results(80, 4)).setup().get();
		assertEquals("East Putney", ((TextView) results.findViewById(R.id.titleText)).getText().toString());
		TextView line = results.findViewById(R.id.lineNameText);
		assertEquals("District Line", line.getText().toString());
		assertEquals(0xff00a575, ((ColorDrawable) line.getBackground()).getColor());
		ListView list = boards(results);
		// The board has one row per platform; row 1 starts with the platform heading and then the
		// next train's destination, one item per line of text.
		assertEquals(2, list.getAdapter().getCount());
		String southbound = texts(list.getAdapter().getView(1, null, list));
		assertTrue(southbound, southbound.startsWith("Southbound - Platform 2\nWimbledon\n"));
		assertEquals(View.GONE, results.findViewById(android.R.id.empty).getVisibility());

		// Options item 0 reloads the board and shows a dialog titled "Checking Live Departures".
		assertTrue(results.onOptionsItemSelected(new RoboMenuItem(0)));
		waitFor(() -> "Checking Live Departures".equals(title(dialog())));

		withCodeKey(80, "DISTRICT", () ->
			boards(Robolectric.buildActivity(LiveDepartureResultsActivity.class, results(80, 4)).setup().get()));
	}

	@Test
	public void theDlrAndRiverBoardsComeFromTheirOwnPages() {
		ListView dlr = boards(Robolectric.buildActivity(LiveDepartureResultsActivity.class, results(4, 13)).setup().get());
		assertEquals("1", texts(dlr.getAdapter().getView(0, null, dlr)).split("\n")[0]);
		assertTrue(texts(dlr.getAdapter().getView(0, null, dlr)).contains(" min"));

		ListView river = boards(Robolectric.buildActivity(LiveDepartureResultsActivity.class, results(1008, 14)).setup().get());
		String first = texts(river.getAdapter().getView(0, null, river));
		// The (?s) flag lets the final .* cross line breaks; each row must open with a direction,
		// a destination and an HH:MM time.
		assertTrue(first, first.matches("(?s)(Eastbound|Westbound)\n[^\n]+\n\\d\\d:\\d\\d\n.*"));
	}

	@Test
	public void theFavouritesListTheMostUsedStationsFirstAndOpenThem() {
		View empty = openTab(1);
		// With no favourites stored, the tab shows its empty view.
		assertEquals(View.VISIBLE, empty.findViewById(android.R.id.empty).getVisibility());

		UserDataStorage.addLiveDepartures(context(), new LiveDepFav(80, "East Putney"));
		UserDataStorage.addLiveDepartures(context(), new LiveDepFav(13, "Bank"));
		// Bank is added twice and East Putney once; the list below still has two rows with Bank
		// first, so repeats are counted rather than listed again, and the list is ordered by that
		// count.
		UserDataStorage.addLiveDepartures(context(), new LiveDepFav(13, "Bank"));
		View tab = openTab(1);
		ListView list = tab.findViewById(R.id.favLiveDepList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bank\n", texts(list.getAdapter().getView(0, null, list)));
		// Row 1 is East Putney, the less used favourite; clicking it opens the boards.
		shadowOf(list).performItemClick(1);
		assertEquals(LiveDepartureResultsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// On this activity options item 0 opens the help dialog.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(0)));
		assertEquals("Live Departures Help", title(dialog()));
	}
}
