/*
 * Each test starts from reset storage and queue, builds one screen with Robolectric, and checks
 * what its list rows, dialogs or started intents show. The status test changes the feed's Victoria
 * status through FeedRulesTest.setStatus and polls with waitFor, because the status screen loads
 * on the task queue's own thread. The history and saved-search tests seed storage with plans from
 * planned(), which fetches real routes from the journey planner, then read rows by calling the
 * adapter's getView directly.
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

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import ptc.jp.model.JourneyPlan;
import ptc.jp.parsers.JPParser;
import ptc.tflstatus.model.TravelLine;
import ptc.tflstatus.parsers.FeedRulesTest;

/**
 * Tube status, the tube map, the journey history and the saved searches.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusMapHistoryTest {

	@Before
	public void setUp() {
		Screens.reset(true);
	}

	@After
	public void goodServiceAgain() {
		FeedRulesTest.setStatus("victoria", "Good Service", "");
	}

	/**
	 * A linear search by short name that returns -1 when no row matches; each adapter item is cast
	 * to TravelLine, so the adapter must hold only TravelLines.
	 */
	private static int row(ListView list, String line) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((TravelLine) list.getAdapter().getItem(i)).getShortName().equals(line)) return i;
		}
		return -1;
	}

	@Test
	public void tubeStatusListsTheLinesAndAProblemStandsOutWithItsDetails() {
		TubeStatusActivity status = Robolectric.buildActivity(TubeStatusActivity.class).setup().get();
		// The list is looked up afresh on each poll because the tab's view may not exist or be
		// filled until the load posts back.
		waitFor(() -> ((ListView) Screens.currentTab(status).findViewById(android.R.id.list)).getAdapter().getCount() > 0);
		ListView list = Screens.currentTab(status).findViewById(android.R.id.list);
		// The screen shows 13 lines, while the parser itself returns 14 in FeedRulesTest; the
		// River Service line is not among those shown.
		assertEquals(13, list.getAdapter().getCount());
		assertEquals(-1, row(list, "River Service"));
		// A null convertView makes getView build a fresh row, whose text begins with the line name
		// and then its status.
		assertTrue(texts(list.getAdapter().getView(row(list, "Victoria"), null, list)).startsWith("Victoria\nGood Service"));

		FeedRulesTest.setStatus("victoria", "Severe Delays", "Signal failure at Brixton");
		// Menu item 0 starts a reload; the call returns true once the item is handled.
		assertTrue(status.onOptionsItemSelected(new RoboMenuItem(0)));
		waitFor(() -> {
			// The list is fetched again inside the loop, since the reload may replace the tab's
			// list and its adapter.
			ListView now = Screens.currentTab(status).findViewById(android.R.id.list);
			return texts(now.getAdapter().getView(row(now, "Victoria"), null, now)).contains("Severe Delays");
		});
		list = Screens.currentTab(status).findViewById(android.R.id.list);
		View victoria = list.getAdapter().getView(row(list, "Victoria"), null, list);
		// A row with a problem colours its status text's background with this exact opaque colour.
		assertEquals(0xff113b92, ((ColorDrawable) victoria.findViewById(R.id.statusText).getBackground()).getColor());
		View problem = victoria.findViewById(R.id.problemText);
		assertEquals(View.GONE, problem.getVisibility());
		// Each click on the row toggles its problem text: the first shows it with the feed's
		// details, the second hides it again on the same view.
		list.getOnItemClickListener().onItemClick(list, victoria, row(list, "Victoria"), 0);
		assertEquals(View.VISIBLE, problem.getVisibility());
		assertEquals("Signal failure at Brixton", ((android.widget.TextView) problem).getText().toString());
		list.getOnItemClickListener().onItemClick(list, victoria, row(list, "Victoria"), 0);
		assertEquals(View.GONE, problem.getVisibility());
	}

	@Test
	public void theMapShowsEveryTileItNamesFromTheAssets() throws Exception {
		SimpleMapViewer map = Robolectric.buildActivity(SimpleMapViewer.class).setup().get();
		// The map is the first child of baseView, and its page was loaded with
		// loadDataWithBaseURL, which the shadow records.
		WebView web = (WebView) ((LinearLayout) map.findViewById(R.id.baseView)).getChildAt(0);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		for (int i = 0; i < 25; i++) {
			// With %02d the tiles are named tile_00.png to tile_24.png; each must be named in the
			// page by its asset URL and be a non-empty asset, as read() returns -1 only on an
			// empty stream.
			String tile = String.format("geotubemap/tile_%02d.png", i);
			assertTrue(page.contains("file:///android_asset/" + tile));
			assertTrue(context().getAssets().open(tile).read() != -1);
		}
	}

	/**
	 * Builds a plan from East Putney to Wimbledon leaving now and fills its routes from the
	 * journey planner; the null callback means no progress is reported. The guid and search time
	 * are set after the routes, and the history row's age is worked out from the search time.
	 */
	static JourneyPlan planned() {
		JourneyPlan plan = new JourneyPlan();
		plan.origin = PlanJourneyTest.place("East Putney");
		plan.destination = PlanJourneyTest.place("Wimbledon");
		plan.time = Calendar.getInstance();
		JPParser.getRoute(plan, null);
		plan.guid = "journey-1";
		plan.timeOfSearch = Calendar.getInstance();
		return plan;
	}

	@Test
	public void theHistoryListsJourneysOpensThemReadOnlySavesAndClears() {
		UserDataStorage.updateHistory(context(), planned());
		RecentJourneysActivity history = Robolectric.buildActivity(RecentJourneysActivity.class).setup().get();
		ListView list = history.findViewById(android.R.id.list);
		// The row shows origin, destination, the count of stored routes and the age, which is
		// under a minute because the search time is now.
		assertEquals("East Putney\nWimbledon\n3 detailed routes stored\n< 1 Min ago\n", texts(list.getAdapter().getView(0, null, list)));

		// Tapping a history row opens RouteSummary in read-only mode, which hides the bottom panel
		// but still shows all three stored routes.
		shadowOf(list).performItemClick(0);
		Intent stored = shadowOf(history).getNextStartedActivity();
		assertTrue(stored.getBooleanExtra("readOnly", false));
		RouteSummary summary = Robolectric.buildActivity(RouteSummary.class, stored).setup().get();
		assertEquals(View.GONE, summary.findViewById(R.id.bottomPanel).getVisibility());
		assertEquals("3 routes displayed", ((android.widget.TextView) summary.findViewById(R.id.routeCountText)).getText().toString());

		// The context item with first argument 1 saves the journey as a saved search; the one with
		// 0 opens it in RouteSummary.
		assertTrue(history.onContextItemSelected(LocationSelectorTest.contextItem(1, 0)));
		assertEquals("Wimbledon", UserDataStorage.getSavedPlans(context()).get(0).destination.name);
		assertTrue(history.onContextItemSelected(LocationSelectorTest.contextItem(0, 0)));
		assertEquals(RouteSummary.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());

		// Options item 0 clears the history, both on screen, where the empty view appears, and in
		// storage.
		assertTrue(history.onOptionsItemSelected(new RoboMenuItem(0)));
		assertEquals(View.VISIBLE, history.findViewById(android.R.id.empty).getVisibility());
		assertTrue(UserDataStorage.getHistory(context()).items.isEmpty());
		click(history.findViewById(R.id.helpButton));
		assertEquals("Journey History Help", title(dialog()));
	}

	@Test
	public void aStoredJourneyWithoutDetailsSaysSo() {
		JourneyPlan plan = planned();
		// Both an empty and a null route list must lead to the same dialog when the first summary
		// row is tapped.
		plan.routeDetails.clear();
		RouteSummary summary = Robolectric.buildActivity(RouteSummary.class,
				new Intent().putExtra("journey", plan).putExtra("readOnly", true)).setup().get();
		shadowOf((ListView) summary.findViewById(R.id.routeList)).performItemClick(0);
		assertEquals("Detail Not Available", title(dialog()));

		plan.routeDetails = null;
		summary = Robolectric.buildActivity(RouteSummary.class,
				new Intent().putExtra("journey", plan).putExtra("readOnly", true)).setup().get();
		// The first dialog is dismissed so that isShowing below can only pass if the second tap
		// opened a new one.
		dialog().dismiss();
		shadowOf((ListView) summary.findViewById(R.id.routeList)).performItemClick(0);
		assertTrue(dialog().isShowing());
		assertEquals("Detail Not Available", title(dialog()));
	}

	@Test
	public void savedSearchesOpenNowDeleteAndClear() {
		UserDataStorage.addSavedPlan(context(), planned());
		// The same object is saved twice, changed between saves; the test expects the Bank entry
		// to keep its destination, so the stored plan does not follow later changes to the object.
		JourneyPlan second = planned();
		second.destination = PlanJourneyTest.place("Bank");
		second.advancedOptions.noLifts = true;
		UserDataStorage.addSavedPlan(context(), second);
		second.destination = PlanJourneyTest.place("Morden");
		UserDataStorage.addSavedPlan(context(), second);
		SavedPlansActivity saved = Robolectric.buildActivity(SavedPlansActivity.class).setup().get();
		ListView list = saved.findViewById(android.R.id.list);
		// Saved searches list the newest first, and the noLifts option adds the advanced-options
		// line.
		assertEquals("East Putney\nMorden\nIncludes advanced options\n", texts(list.getAdapter().getView(0, null, list)));
		assertEquals("East Putney\nBank\nIncludes advanced options\n", texts(list.getAdapter().getView(1, null, list)));

		// Row 2 is the oldest, the Wimbledon plan; opening it gives a plan whose time is reset to
		// within a minute of now.
		shadowOf(list).performItemClick(2);
		JourneyPlan opened = (JourneyPlan) shadowOf(saved).getNextStartedActivity().getSerializableExtra("journey");
		assertEquals("Wimbledon", opened.destination.name);
		assertTrue(Math.abs(opened.time.getTimeInMillis() - System.currentTimeMillis()) < 60000);

		// The delete button on row 0 removes the Morden plan from both the list and storage, so
		// Bank moves to the front.
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.deleteButton));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bank", UserDataStorage.getSavedPlans(context()).get(0).destination.name);

		// Options item 0 clears every saved search, showing the empty view and hiding the list;
		// item 1 opens the help dialog.
		assertTrue(saved.onOptionsItemSelected(new RoboMenuItem(0)));
		assertEquals(View.VISIBLE, saved.findViewById(android.R.id.empty).getVisibility());
		assertFalse(list.getVisibility() == View.VISIBLE);
		assertTrue(saved.onOptionsItemSelected(new RoboMenuItem(1)));
		assertEquals("Saved Searches Help", title(dialog()));
	}
}
