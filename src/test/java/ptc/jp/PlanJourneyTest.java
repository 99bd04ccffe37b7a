/*
 * Follows a journey from the PlanJourney form through planning to RouteSummary and RouteDetail. It
 * also covers the time dialog, advanced options, name correction in LocationErrorsActivity, the
 * error dialogs, saved searches and Go Home. Places are set the way the picker returns them:
 * choose presses a place button and feeds receiveResult back to the form. Results are handed
 * between activities by hand, since Robolectric records each started intent without running it.
 * The helpers are static so other test classes can drive the form the same way.
 */
package ptc.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ptc.jp.Screens.click;
import static ptc.jp.Screens.context;
import static ptc.jp.Screens.dialog;
import static ptc.jp.Screens.texts;
import static ptc.jp.Screens.title;
import static ptc.jp.Screens.waitFor;
import static ptc.jp.Screens.waitForDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ptc.jp.model.AdvancedPlanOptions;
import ptc.jp.model.JPLocation;
import ptc.jp.model.JourneyPlan;

/**
 * Planning a journey from the form to the routes and their stages.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanJourneyTest {

	@Before
	public void setUp() {
		Screens.reset(true);
	}

	static JPLocation place(String name) {
		// Only the name is set; the other location fields keep their defaults.
		JPLocation loc = new JPLocation();
		loc.name = name;
		return loc;
	}

	static PlanJourney form(String from, String to) {
		PlanJourney form = Robolectric.buildActivity(PlanJourney.class).setup().get();
		// A null place leaves that button unset, which lets a test check the missing-place
		// refusal.
		if (from != null) choose(form, R.id.travelFromText, place(from));
		if (to != null) choose(form, R.id.travelToText, place(to));
		return form;
	}

	/** Presses a place button and hands back a place as the location screen would. */
	static void choose(Activity form, int button, JPLocation location) {
		click(form.findViewById(button));
		// The picker must be LocationSelector; the result uses RESULT_FIRST_USER with the location
		// extra, which is the code the form accepts.
		Intent picker = shadowOf(form).getNextStartedActivity();
		assertEquals(LocationSelector.class.getName(), picker.getComponent().getClassName());
		shadowOf(form).receiveResult(picker, Activity.RESULT_FIRST_USER, new Intent().putExtra("location", location));
	}

	/** Presses Plan and waits for the screen the plan opens. */
	static Intent plan(Activity form) {
		click(form.findViewById(R.id.planButton));
		return next(form);
	}

	static Intent next(final Activity from) {
		final Intent[] next = new Intent[1];
		// Planning finishes after the click returns, so the next started intent is polled until
		// one appears; the array holds it because a lambda cannot assign a local.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs the activity through create, start and resume so its views are ready.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static boolean progressShown(String title) {
		// getShownDialogs lists every dialog shown so far, so a progress dialog counts even after
		// planning has closed it; ProgressDialog extends AlertDialog, which makes the cast safe.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && title.equals(shadowOf((AlertDialog) d).getTitle().toString())) return true;
		}
		return false;
	}

	@Test
	public void aNewJourneyStartsWithTheStoredModesOptionsAndTheTimeNow() {
		AdvancedPlanOptions defaults = new AdvancedPlanOptions();
		defaults.noStairs = true;
		UserDataStorage.setDefaultAdvancedOptions(context(), defaults);
		// Index 0 of the modes array is tube and index 1 is rail, so the form below opens with
		// tube on and rail off.
		UserDataStorage.updateMotSettings(context(), new boolean[] { true, false, true, true, true, true });
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		click(main.findViewById(R.id.newJourneyButton));
		PlanJourney form = open(PlanJourney.class, shadowOf(main).getNextStartedActivity());
		// Stored default options mark the advanced button as set.
		assertEquals("Advanced Options Set", ((Button) form.findViewById(R.id.advancedButton)).getText().toString());
		assertFalse(((ToggleButton) form.findViewById(R.id.railToggle)).isChecked());
		assertTrue(((ToggleButton) form.findViewById(R.id.tubeToggle)).isChecked());
		// The time starts as a departure today at the current time.
		assertTrue(((Button) form.findViewById(R.id.whenButton)).getText().toString().startsWith("Depart Today, "));
	}

	@Test
	public void theTimeDialogSetsArrivalAndTheDayAndAPlanNeedsBothPlacesAndANearTime() {
		PlanJourney form = form(null, "Wimbledon");
		assertEquals("Wimbledon", ((Button) form.findViewById(R.id.travelToText)).getText().toString());
		click(form.findViewById(R.id.planButton));
		// Plan is refused with a toast when either place is missing.
		assertEquals("Please select a start and finish location", ShadowToast.getTextOfLatestToast());

		choose(form, R.id.travelFromText, place("East Putney"));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		setTime(form, tomorrow, 14, 5, false);
		// A date one day ahead shows as "Tomorrow", and choosing arrive changes the button's word
		// from Depart to Arrive.
		assertEquals("Arrive Tomorrow, 14:05", ((Button) form.findViewById(R.id.whenButton)).getText().toString());

		Calendar later = Calendar.getInstance();
		// Seven months ahead is past the six-month limit, so no activity starts and a toast
		// explains why.
		later.add(Calendar.MONTH, 7);
		setTime(form, later, 9, 0, true);
		click(form.findViewById(R.id.planButton));
		assertEquals("Travel time cannot be more than 6 months in advance.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	private static void setTime(Activity form, Calendar day, int hour, int minute, boolean depart) {
		click(form.findViewById(R.id.whenButton));
		AlertDialog picker = dialog();
		assertEquals("Select Travel Time", title(picker));
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentHour(hour);
		((TimePicker) picker.findViewById(R.id.timePicker)).setCurrentMinute(minute);
		((RadioButton) picker.findViewById(depart ? R.id.departRadio : R.id.arriveRadio)).setChecked(true);
		// The picked date, time and depart or arrive choice are applied only when the dialog is
		// confirmed.
		click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void advancedOptionsAreReturnedOnOkKeptOnCancelAndClearedFromTheMenu() {
		PlanJourney form = form("East Putney", "Wimbledon");
		click(form.findViewById(R.id.advancedButton));
		Intent request = shadowOf(form).getNextStartedActivity();
		AdvancedOptionsActivity options = open(AdvancedOptionsActivity.class, request);
		click(options.findViewById(R.id.noStairsCheckbox));
		((EditText) options.findViewById(R.id.maxWalkTimeText)).setText("ten");
		((EditText) options.findViewById(R.id.maxCycleTimeText)).setText("45");
		choose(options, R.id.viaButton, place("Earl's Court"));
		assertEquals("Earl's Court", ((Button) options.findViewById(R.id.viaButton)).getText().toString());
		// OK returns the options as the advancedOptions extra with RESULT_OK; the form is sent
		// that result by hand below.
		click(options.findViewById(R.id.okButton));
		assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
		AdvancedPlanOptions chosen = (AdvancedPlanOptions) shadowOf(options).getResultIntent().getSerializableExtra("advancedOptions");
		assertTrue(chosen.noStairs);
		assertEquals(20, chosen.maxWalkTime);
		assertEquals(45, chosen.maxCycleTime);
		assertEquals("Earl's Court", chosen.via.name);
		shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(options).getResultIntent());
		assertEquals("Advanced Options Set", ((Button) form.findViewById(R.id.advancedButton)).getText().toString());

		options = open(AdvancedOptionsActivity.class, new Intent().putExtra("advancedOptions", chosen));
		// Pressing the via button when a via place is set clears it instead of opening the picker.
		click(options.findViewById(R.id.viaButton));
		assertEquals("", ((Button) options.findViewById(R.id.viaButton)).getText().toString());
		// Options item 0 resets the options, which unchecks no stairs.
		assertTrue(options.onOptionsItemSelected(new RoboMenuItem(0)));
		assertFalse(((CheckBox) options.findViewById(R.id.noStairsCheckbox)).isChecked());
		click(options.findViewById(R.id.cancelButton));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(options).getResultCode());
		// Cancelling returns RESULT_CANCELED, and the form keeps the options it already had.
		shadowOf(form).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals("Advanced Options Set", ((Button) form.findViewById(R.id.advancedButton)).getText().toString());
	}

	@Test
	public void planningShowsTheRoutesTheirStagesAndRecordsTheJourney() {
		PlanJourney form = form("East Putney", "Wimbledon");
		Intent summaryIntent = plan(form);
		// The planning progress dialog is shown, and on success a RouteSummary starts with the
		// planned journey in its extras.
		assertTrue(progressShown("Planning Journey"));
		assertEquals(RouteSummary.class.getName(), summaryIntent.getComponent().getClassName());
		assertEquals(1, UserDataStorage.getHistory(context()).items.size());
		// Both places become favourites, destination first and origin second.
		assertEquals("Wimbledon", UserDataStorage.getFavLocations(context()).get(0).name);
		assertEquals("East Putney", UserDataStorage.getFavLocations(context()).get(1).name);

		final RouteSummary summary = open(RouteSummary.class, summaryIntent);
		assertEquals("3 routes displayed", ((TextView) summary.findViewById(R.id.routeCountText)).getText().toString());
		final ListView routes = summary.findViewById(R.id.routeList);
		JourneyPlan journey = (JourneyPlan) summaryIntent.getSerializableExtra("journey");
		ptc.jp.model.RouteSummary route = journey.routeSummaries.get(0);
		// Row 0 shows the first route's depart, arrive and duration, each under its label.
		assertEquals("Depart\n" + route.getDepart() + "\nArrive\n" + route.getArrive() + "\nDuration\n" + route.getDuration() + "\n",
				texts(routes.getAdapter().getView(0, null, routes)));
		android.widget.LinearLayout icons = routes.getAdapter().getView(0, null, routes).findViewById(R.id.motLayoutList);
		// One mode icon is shown for each interchange of the route.
		assertEquals(journey.routeSummaries.get(0).getInterchanges().size(), icons.getChildCount());

		final String depart = journey.routeSummaries.get(0).getDepart();
		click(summary.findViewById(R.id.laterButton));
		// Later fetches later routes, so row 0 no longer shows the first depart time.
		waitFor(() -> !texts(routes.getAdapter().getView(0, null, routes)).contains(depart));

		shadowOf(routes).performItemClick(1);
		RouteDetail detail = open(RouteDetail.class, shadowOf(summary).getNextStartedActivity());
		TextView page = detail.findViewById(R.id.pageNoText);
		// Opening row 1 shows page 2 of 3.
		assertEquals("2", page.getText().toString());
		assertEquals("3", ((TextView) detail.findViewById(R.id.pageCountText)).getText().toString());
		click(detail.findViewById(R.id.nextButton));
		click(detail.findViewById(R.id.nextButton));
		// Paging wraps around: next from page 3 goes to page 1, and prev from page 1 goes back to
		// page 3.
		assertEquals("1", page.getText().toString());
		click(detail.findViewById(R.id.prevButton));
		assertEquals("3", page.getText().toString());
		ListView stages = detail.findViewById(R.id.stagesList);
		assertTrue(texts(stages.getAdapter().getView(0, null, stages)).contains("District Line towards Wimbledon"));
		shadowOf(stages).performItemClick(0);
		// Clicking a stage opens a geo: map at that stage's position.
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertTrue(map.getDataString(), map.getDataString().startsWith("geo:51.45"));
	}

	@Test
	public void namesThePlannerCantSettleAreChosenAndPlannedAgain() {
		PlanJourney form = form("East Putney", "Wimbldon");
		Intent choice = plan(form);
		// The misspelled destination cannot be settled, so the plan opens LocationErrorsActivity
		// instead of the routes.
		assertEquals(LocationErrorsActivity.class.getName(), choice.getComponent().getClassName());
		LocationErrorsActivity errors = open(LocationErrorsActivity.class, choice);
		// The origin was found, so only the destination choice is shown.
		assertEquals(android.view.View.GONE, errors.findViewById(R.id.originLayout).getVisibility());
		android.widget.Spinner spinner = errors.findViewById(R.id.destinationSpinner);
		JourneyPlan journey = (JourneyPlan) choice.getSerializableExtra("journey");
		// The spinner's entries follow getOptionNames, so the position of "Wimbledon" in that list
		// is the spinner position to select.
		spinner.setSelection(journey.destinationSelection.getOptionNames().indexOf("Wimbledon"));
		click(errors.findViewById(R.id.okButton));
		// Handing the corrected journey back to the form plans again, and this time the routes
		// come back with three details.
		shadowOf(form).receiveResult(choice, Activity.RESULT_OK, shadowOf(errors).getResultIntent());
		Intent summary = next(form);
		assertEquals(RouteSummary.class.getName(), summary.getComponent().getClassName());
		JourneyPlan planned = (JourneyPlan) summary.getSerializableExtra("journey");
		assertEquals(3, planned.routeDetails.size());
	}

	@Test
	public void unknownPlacesImpossibleRoutesAndFailuresShowTheirDialogs() {
		PlanJourney form = form("sdhkfjh", "Wimbledon");
		click(form.findViewById(R.id.planButton));
		// A place the planner cannot match at all ends in the Unknown Location dialog.
		waitForDialog("Unknown Location");

		form = form("East Putney", "Wimbledon");
		// Turning all six modes off leaves nothing to plan with, so the planner finds no routes.
		for (int toggle : new int[] { R.id.tubeToggle, R.id.railToggle, R.id.tramsToggle, R.id.riverToggle, R.id.busesToggle, R.id.dlrToggle }) {
			click(form.findViewById(toggle));
		}
		click(form.findViewById(R.id.planButton));
		waitForDialog("No Routes Found");

		String server = System.getProperty("ptc.server");
		// Pointing the server at local port 1, where nothing is expected to listen, makes the plan
		// fail with a Network Error dialog that offers Retry.
		System.setProperty("ptc.server", "http://127.0.0.1:1");
		try {
			form = form("East Putney", "Wimbledon");
			click(form.findViewById(R.id.planButton));
			waitForDialog("Network Error");
			assertEquals("Retry", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		} finally {
			// The old server is restored in finally, so a failed assertion does not leave the next
			// requests pointed at the dead address.
			System.setProperty("ptc.server", server);
		}

		JourneyPlan stale = new JourneyPlan();
		stale.origin = place("East Putney");
		stale.destination = place("Wimbledon");
		// An unknown session id makes the Later request fail with the Session Timeout dialog.
		stale.sessionId = "JP999999";
		RouteSummary summary = open(RouteSummary.class, new Intent().putExtra("journey", stale));
		click(summary.findViewById(R.id.laterButton));
		waitForDialog("Session Timeout");
	}

	@Test
	public void saveSearchStoresThePlan() {
		PlanJourney form = form("East Putney", "Wimbledon");
		// Options item 0 on the form saves the current search and shows a toast.
		assertTrue(form.onOptionsItemSelected(new RoboMenuItem(0)));
		assertEquals("Search saved successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("Wimbledon", UserDataStorage.getSavedPlans(context()).get(0).destination.name);
	}

	@Test
	public void goHomePlansFromThePositionToTheStoredHome() {
		UserDataStorage.setHomeLocation(context(), place("Wimbledon"));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		click(main.findViewById(R.id.goHomeButton));
		AlertDialog confirm = dialog();
		assertEquals("Confirm Location Info", title(confirm));
		// Confirming before any fix has arrived shows the dialog again, as on the location tab.
		click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
		confirm = dialog();
		assertEquals("Confirm Location Info", title(confirm));
		LocationSelectorTest.fix(51.4586, -0.2112);
		assertNotEquals(-1, texts(confirm.getWindow().getDecorView()).indexOf("12m"));
		// Once the fix is confirmed, Main plans from the position to the stored home and opens the
		// routes without passing through the form.
		click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent summary = next(main);
		JourneyPlan journey = (JourneyPlan) summary.getSerializableExtra("journey");
		assertEquals("GPS Location", journey.origin.getDisplayText());
		assertEquals("Wimbledon", journey.destination.name);
		// The result has three route summaries, starting from the GPS position and ending at the
		// stored home.
		assertEquals(3, journey.routeSummaries.size());
	}
}
