/*
 * Each test builds a plan with plan(), calls JPParser.getRoute against the journey planner, and
 * checks how the plan was changed: option lists, session and cookie, replaced routes, arriving
 * times, a via, and the two exceptions. Later, Earlier and Earliest requests reuse the session and
 * routes the first call stored in the plan, so they must follow it.
 */
package ptc.jp.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

import ptc.NoRouteException;
import ptc.SessionExpiredException;
import ptc.jp.model.JPLocation;
import ptc.jp.model.JourneyPlan;

/**
 * JPParser's branches against the stand-in's journey planner.
 */
public class JPParserTest {

	static JourneyPlan plan(String from, String to) {
		JourneyPlan journey = new JourneyPlan();
		journey.origin.name = from;
		journey.destination.name = to;
		journey.time = Calendar.getInstance();
		// Calendar months count from zero, so 4 is the fifth month; the time is 12:05, which the
		// expected departures match. Seconds are left as they were when the Calendar was made.
		journey.time.set(2010, 4, 29, 12, 5);
		return journey;
	}

	@Test
	public void aChosenOptionIsSentAndItsSelectionCleared() {
		// The misspelled destination makes the planner return a list of possible destinations
		// instead of routes, so no session is kept yet.
		JourneyPlan journey = plan("East Putney", "Wimbldon");
		JPParser.getRoute(journey, null);
		assertNull(journey.sessionId);
		int wimbledon = journey.destinationSelection.getOptionNames().indexOf("Wimbledon");
		journey.destinationSelection.selectedOption = journey.destinationSelection.options.get(wimbledon);

		// The second call sends the chosen option, then clears the selection and stores a session
		// whose id also starts the cookie, as "JSESSIONID=<id>;".
		JPParser.getRoute(journey, null);

		assertNull(journey.destinationSelection);
		assertTrue(journey.sessionId.startsWith("JP"));
		assertTrue(journey.cookie.startsWith("JSESSIONID=" + journey.sessionId + ";"));
		assertEquals("Wimbledon", journey.routeDetails.get(0).stages.get(journey.routeDetails.get(0).stages.size() - 1).placeName);
		assertTrue(journey.routeDetails.get(0).stages.get(0).instructions.startsWith("District Line"));
	}

	@Test
	public void laterAndEarlierReplaceTheRoutes() {
		JourneyPlan journey = plan("East Putney", "Wimbledon");
		JPParser.getRoute(journey, null);
		String first = journey.routeSummaries.get(0).getDepart();
		assertEquals("12:05", first);

		// Each relative request replaces the three routes rather than adding to them: Later moves
		// the first departure from 12:05 to 12:35, Earlier returns to 12:05, and Earliest gives
		// 05:30.
		JPParser.getRoute(journey, JPParser.RelativeTime.Later, null);
		assertEquals("12:35", journey.routeSummaries.get(0).getDepart());
		assertEquals(3, journey.routeDetails.size());

		JPParser.getRoute(journey, JPParser.RelativeTime.Earlier, null);
		assertEquals(first, journey.routeSummaries.get(0).getDepart());

		JPParser.getRoute(journey, JPParser.RelativeTime.Earliest, null);
		assertEquals("05:30", journey.routeSummaries.get(0).getDepart());
	}

	@Test
	public void arrivingPlansEndByTheTimeAsked() {
		JourneyPlan journey = plan("East Putney", "Wimbledon");
		// With depart false the time is an arrival deadline, so the first route arrives at 12:05
		// and leaves earlier.
		journey.depart = false;
		JPParser.getRoute(journey, null);
		assertEquals("12:05", journey.routeSummaries.get(0).getArrive());
		assertNotEquals("12:05", journey.routeSummaries.get(0).getDepart());
	}

	@Test(expected = SessionExpiredException.class)
	public void anUnknownSessionHasExpired() {
		JourneyPlan journey = plan("East Putney", "Wimbledon");
		// A relative request reuses the plan's session, and one the planner never issued is
		// expected to raise SessionExpiredException.
		journey.sessionId = "JP999999";
		JPParser.getRoute(journey, JPParser.RelativeTime.Later, null);
	}

	@Test(expected = NoRouteException.class)
	public void noAllowedModeFindsNoRoute() {
		JourneyPlan journey = plan("East Putney", "Wimbledon");
		// With every mode of transport turned off the planner finds nothing, which is expected to
		// raise NoRouteException.
		journey.useTube = journey.useRail = journey.useBus = journey.useRiver = journey.useDlr = journey.useTram = false;
		JPParser.getRoute(journey, null);
	}

	@Test
	public void aViaIsPassedThrough() {
		JourneyPlan journey = plan("East Putney", "Wimbledon");
		journey.advancedOptions.via = new JPLocation();
		journey.advancedOptions.via.name = "Earl's Court";
		JPParser.getRoute(journey, null);
		boolean via = false;
		for (ptc.jp.model.RouteStage stage : journey.routeDetails.get(0).stages) {
			via |= stage.placeName.equals("Earl's Court");
		}
		assertTrue(via);
	}
}
