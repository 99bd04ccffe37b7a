/*
 * Builds a plan with one two-stage route, turns it into JSON and back, and checks that locations,
 * transport choices, advanced options, summaries and stage details survive. A second test reads
 * advanced options from an empty JSON object to check that every field falls back to its default.
 */
package ptc.jp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The journey history stores plans as JSON and reads them back.
 */
public class JourneyPlanJsonTest {

	@Test
	public void aPlanWithRoutesSurvivesItsJsonRoundTrip() throws Exception {
		JourneyPlan plan = new JourneyPlan();
		plan.guid = "g1";
		plan.sessionId = "JP1";
		plan.origin.name = "East Putney";
		plan.destination.locationType = JPLocation.LocationType.Postcode;
		plan.destination.name = "SW15 2EQ";
		plan.useBus = false;
		plan.advancedOptions.maxWalkTime = 5;
		plan.time = Calendar.getInstance();

		Route route = new Route();
		route.duration = "00:25";
		RouteStage ride = new RouteStage();
		ride.type = "Tube";
		ride.placeName = "East Putney";
		ride.instructions = "District Line towards Wimbledon";
		ride.startTime = "12:05";
		ride.xcord = 524292;
		ride.ycord = 825035;
		RouteStage arrival = new RouteStage();
		arrival.placeName = "Wimbledon";
		arrival.startTime = "12:30";
		route.stages.addAll(Arrays.asList(ride, arrival));
		plan.routeDetails.add(route);
		// The summary is derived from the stages: the test expects the first stage's start time as
		// the departure, 12:05, the last stage's as the arrival, 12:30, and only the typed stage,
		// "Tube", as an interchange.
		plan.updateSummaryFromDetails();

		JourneyPlan back = new JourneyPlan(plan.toJSONObj());

		assertEquals("JP1", back.sessionId);
		assertEquals("SW15 2EQ", back.destination.name);
		assertEquals(JPLocation.LocationType.Postcode, back.destination.locationType);
		// useTube is never set above, so it must come back true from its default.
		assertTrue(!back.useBus && back.useTube);
		assertEquals(5, back.advancedOptions.maxWalkTime);
		RouteSummary summary = back.routeSummaries.get(0);
		assertEquals("12:05", summary.getDepart());
		assertEquals("12:30", summary.getArrive());
		assertEquals("00:25", summary.getDuration());
		assertEquals(Arrays.asList("Tube"), summary.getInterchanges());
		RouteStage stage = back.routeDetails.get(0).stages.get(0);
		assertEquals("District Line towards Wimbledon", stage.instructions);
		assertEquals(825035, stage.ycord);
		// Stage order must be kept, since the summary's depart and arrive come from the first and
		// last stage.
		assertEquals("Wimbledon", back.routeDetails.get(0).stages.get(1).placeName);
	}

	@Test
	public void optionsFromAnEmptyObjectTakeTheDefaults() throws Exception {
		AdvancedPlanOptions options = new AdvancedPlanOptions(new JSONObject());
		assertEquals("", options.via.name);
		// An empty object yields a via with an empty name rather than a null via, and a walk time
		// of 20.
		assertEquals(20, options.maxWalkTime);
	}
}
