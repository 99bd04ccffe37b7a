/*
 * Checks the start screen Main and the screens it reaches: the terms dialog, each button's target
 * activity, Go Home with no home set, the release notes after an upgrade, HomeSettings and the
 * shortcut list. Each test starts from Screens.reset(true), builds its activities with Robolectric
 * and reads back the intents they started. opened turns the next started intent into the class it
 * names, so a loop can compare buttons and screens pair by pair. The settings tests check the
 * UserDataStorage values that each action writes or clears.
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

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ptc.jp.model.JPLocation;
import ptc.jp.model.JourneyPlan;
import ptc.jp.model.LiveDepFav;

/**
 * Every test seeds UserDataStorage first and then builds the activity, because the screens read
 * the stored state while they set up.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void setUp() {
		Screens.reset(true);
	}

	private static Class<?> opened(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Returns null both when nothing was started and when the intent names no component, so
		// only an explicit start to a known class can match.
		return next == null ? null : next.getComponent() == null ? null : classOf(next.getComponent().getClassName());
	}

	private static Class<?> classOf(String name) {
		try {
			// A missing class is rethrown unchecked so callers need no throws clause.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The plan's origin and destination already exist after construction, so only their names are
	 * set; the guid and search time make it a usable history entry.
	 */
	static JourneyPlan historyPlan() {
		JourneyPlan plan = new JourneyPlan();
		plan.guid = "history-1";
		plan.origin.name = "East Putney";
		plan.destination.name = "Wimbledon";
		plan.timeOfSearch = Calendar.getInstance();
		return plan;
	}

	@Test
	public void theTermsDialogIsAcceptedOnceAndRejectClosesTheScreen() {
		// Clearing the accepted flag makes Main show the terms dialog on start.
		UserDataStorage.updateLicense(context(), false);
		Activity main = Robolectric.buildActivity(Main.class).setup().get();
		AlertDialog terms = dialog();
		assertEquals("Terms and Conditions", title(terms));
		click(terms.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(UserDataStorage.isLicenseAccepted(context()));
		// Accepting both saves the flag and keeps Main open.
		assertFalse(main.isFinishing());

		UserDataStorage.updateLicense(context(), false);
		main = Robolectric.buildActivity(Main.class).setup().get();
		// Rejecting closes Main and leaves the terms unaccepted, so the dialog comes back on the
		// next start.
		click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertTrue(main.isFinishing());
		assertFalse(UserDataStorage.isLicenseAccepted(context()));
	}

	@Test
	public void eachButtonOpensItsScreen() {
		Activity main = Robolectric.buildActivity(Main.class).setup().get();
		int[] buttons = { R.id.newJourneyButton, R.id.recentJourneysButton, R.id.savedSearchesButton, R.id.tubeStatusButton,
				R.id.liveDeparturesButton, R.id.tubeMapButton, R.id.settingsButton };
		Class<?>[] screens = { PlanJourney.class, RecentJourneysActivity.class, SavedPlansActivity.class, TubeStatusActivity.class,
				LiveDeparturesActivity.class, SimpleMapViewer.class, HomeSettings.class };
		// The two arrays are matched by index, and each click is checked at once because
		// getNextStartedActivity removes the intent it returns.
		for (int i = 0; i < buttons.length; i++) {
			click(main.findViewById(buttons[i]));
			assertEquals(screens[i], opened(main));
		}
		// No dialog should be showing before Help is pressed, so the title check below reads the
		// help dialog and not a leftover one.
		assertTrue(dialog() == null || !dialog().isShowing());
		click(main.findViewById(R.id.helpButton));
		assertEquals("Help", title(dialog()));
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("Go Home finds your position"));
	}

	@Test
	public void goHomeWithoutAHomeAsksToSetOne() {
		// Main.ACTION is the Go Home action; with no home stored, Main asks for one, and
		// confirming opens HomeSettings.
		Activity main = Robolectric.buildActivity(Main.class, new Intent(Main.ACTION)).setup().get();
		assertEquals("Home Location Not Set", title(dialog()));
		click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(HomeSettings.class, opened(main));
	}

	@Test
	public void anUpdateFromAnOlderVersionListsTheNewerVersionsNotes() {
		UserDataStorage.updateHistory(context(), historyPlan());
		// The stored version 12 is older than the current one, so Main lists the release notes of
		// each newer version.
		UserDataStorage.updateAppVersion(context(), 12);
		Robolectric.buildActivity(Main.class).setup();
		AlertDialog updates = dialog();
		assertEquals("New Version Updates", title(updates));
		ListAdapter list = ((ListView) updates.findViewById(android.R.id.list)).getAdapter();
		// Three note entries are listed, newest first, from V1.1.0 down to V1.0.8.
		assertEquals(3, list.getCount());
		String first = texts(list.getView(0, null, null));
		assertTrue(first.startsWith("V1.1.0"));
		assertTrue(first.contains("Fixed DLR live departures issues"));
		assertTrue(texts(list.getView(2, null, null)).startsWith("V1.0.8"));
		// Showing the notes stores the current version (16), so the dialog does not appear on the
		// next start.
		assertEquals(16, UserDataStorage.getAppVersion(context()));
	}

	@Test
	public void settingsTogglesAreKeptAndANewJourneyReadsThemBack() {
		ActivityController<HomeSettings> settings = Robolectric.buildActivity(HomeSettings.class).setup();
		ToggleButton tube = settings.get().findViewById(R.id.tubeToggle);
		assertTrue(tube.isChecked());
		click(tube);
		// The toggle's state is written only when the screen pauses; index 0 of the stored modes
		// array is tube.
		settings.pause();
		assertFalse(UserDataStorage.getMotSettings(context())[0]);

		Activity main = Robolectric.buildActivity(Main.class).setup().get();
		click(main.findViewById(R.id.newJourneyButton));
		JourneyPlan journey = (JourneyPlan) shadowOf(main).getNextStartedActivity().getSerializableExtra("journey");
		// A new journey takes its modes from the stored settings: tube is now off and rail keeps
		// its default of on.
		assertFalse(journey.useTube);
		assertTrue(journey.useRail);
	}

	@Test
	public void theHomeLocationIsSetFromThePickerAndClearedByTheSameButton() {
		HomeSettings settings = Robolectric.buildActivity(HomeSettings.class).setup().get();
		Button home = settings.findViewById(R.id.homeLocationButton);
		click(home);
		Intent picker = shadowOf(settings).getNextStartedActivity();
		assertEquals(LocationSelector.class.getName(), picker.getComponent().getClassName());

		JPLocation station = new JPLocation();
		station.locationType = JPLocation.LocationType.StopId;
		station.name = "1000080";
		station.displayTextOverride = "East Putney";
		// The picker's result comes back as RESULT_FIRST_USER with the location extra, which is
		// what the settings screen accepts.
		shadowOf(settings).receiveResult(picker, Activity.RESULT_FIRST_USER, new Intent().putExtra("location", station));
		// The button shows the location's display text and the home becomes valid.
		assertEquals("East Putney", home.getText().toString());
		assertTrue(UserDataStorage.isHomeLocationValid(context()));

		// Pressing the same button while a home is set clears it, and the button text becomes
		// empty.
		click(home);
		assertEquals("", home.getText().toString());
		assertFalse(UserDataStorage.isHomeLocationValid(context()));
	}

	@Test
	public void eachClearButtonEmptiesItsStoreAndIsDisabledWhenEmpty() {
		JPLocation place = new JPLocation();
		place.name = "Wimbledon";
		UserDataStorage.addRecentLocation(context(), new JPLocation[] { place });
		UserDataStorage.updateHistory(context(), historyPlan());
		UserDataStorage.addLiveDepartures(context(), new LiveDepFav(80, "East Putney"));

		HomeSettings settings = Robolectric.buildActivity(HomeSettings.class).setup().get();
		Button locations = settings.findViewById(R.id.clearLocationsButton);
		Button history = settings.findViewById(R.id.clearHistoryButton);
		Button liveDeps = settings.findViewById(R.id.clearLiveDeparturesButton);
		// Each button is enabled only because its store was seeded above.
		assertTrue(locations.isEnabled() && history.isEnabled() && liveDeps.isEnabled());

		// Each clear empties only its own store and disables its button; the next two buttons
		// still work afterwards.
		click(locations);
		assertTrue(UserDataStorage.getFavLocations(context()).isEmpty());
		assertFalse(locations.isEnabled());
		click(history);
		assertTrue(UserDataStorage.getHistory(context()).items.isEmpty());
		assertFalse(history.isEnabled());
		click(liveDeps);
		assertTrue(UserDataStorage.getFavLiveDepartures(context()).isEmpty());
		assertFalse(liveDeps.isEnabled());
	}

	@Test
	public void theShortcutListHandsBackTheChosenShortcutWhichOpensItsScreen() {
		CreateShortcutActivity create = Robolectric.buildActivity(CreateShortcutActivity.class).setup().get();
		ListView list = create.findViewById(android.R.id.list);
		// Seven shortcuts are offered, one for each start screen, and row 1 is Go Home.
		assertEquals(7, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		// Picking a row finishes with RESULT_OK; the result carries the shortcut name and the
		// intent the launcher stores.
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		Intent result = shadowOf(create).getResultIntent();
		assertEquals("Go Home", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Main.ACTION, shortcut.getAction());

		String[] actions = { PlanJourney.ACTION, Main.ACTION, RecentJourneysActivity.ACTION, SavedPlansActivity.ACTION,
				TubeStatusActivity.ACTION, LiveDeparturesActivity.ACTION, SimpleMapViewer.ACTION };
		Class<?>[] screens = { PlanJourney.class, Main.class, RecentJourneysActivity.class, SavedPlansActivity.class,
				TubeStatusActivity.class, LiveDeparturesActivity.class, SimpleMapViewer.class };
		for (int i = 0; i < actions.length; i++) {
			Intent open = ((ShortcutsListAdapter.Shortcut) list.getAdapter().getItem(i)).getIntent()
					.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			assertEquals(actions[i], open.getAction());
			// resolveActivity matches the action against the manifest's intent filters, so this
			// proves each shortcut's action opens the matching screen.
			String target = context().getPackageManager().resolveActivity(open, 0).activityInfo.name;
			assertEquals(screens[i].getName(), target);
		}
	}
}
