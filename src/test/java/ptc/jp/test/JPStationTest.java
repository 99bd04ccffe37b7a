/*
 * Plans a journey from a stop id to a named place through JPParser.getRoute and checks the
 * JourneyPlan it fills; JPTest reuses the static validate methods. validateJourney checks the
 * session id, then the route summaries, then every stage of every route, and fails the test at the
 * first missing value.
 */
package ptc.jp.test;

import java.util.Calendar;

import junit.framework.TestCase;

import ptc.jp.model.JPLocation;
import ptc.jp.model.JourneyPlan;
import ptc.jp.model.Route;
import ptc.jp.model.RouteStage;
import ptc.jp.model.RouteSummary;
import ptc.jp.parsers.JPParser;

public class JPStationTest extends TestCase {

	public void testOne() {
		Calendar cal = Calendar.getInstance();
		// A fixed time makes every run ask for the same departure time.
		cal.set(2010, 4, 29, 12, 5);
		
		JourneyPlan journey = new JourneyPlan();
		journey.origin.locationType = JPLocation.LocationType.StopId;
		journey.origin.name = "1000069";
		journey.destination.name = "Wimbledon";
		journey.time = cal;
		
		// getRoute fills the plan in place; its return value is not used.
		JPParser.getRoute(journey, null);
		validateJourney(journey);
	}

	public static void validateJourney(JourneyPlan plan) {
		if (plan.sessionId == null || plan.sessionId.equals("")) {
			fail("Journey does not have a session id");
		}
	
		validateJPRouteSummary(plan);
		
		validateJPRoutes(plan);
	}
	
	
	//Valida os dados gerais de cada rota (como horários, interchanges, etc)
	public static void validateJPRouteSummary(JourneyPlan plan) {
		if (plan.routeSummaries == null || plan.routeSummaries.size() == 0) {
			fail("Failed to get correct number of routes");
		}
		
		// A stricter check than validateJourney's: the session id must also start with "JP".
		if (plan.sessionId == null || !plan.sessionId.startsWith("JP")) {
			fail("DId not obtain a valid session id: " + plan.sessionId);
		}
		
		for(RouteSummary route : plan.routeSummaries) {
			if (route.getArrive().equals("")) {
				fail("No arrival time specified");
			}
			if (route.getDepart().equals("")) {
				fail("No departure time specified");
			}
			if (route.getDuration().equals("")) {
				fail("No duration time specified");
			}
			if (route.getInterchanges().size() == 0) {
				fail("Found incorrect number of interchanges");
			}
		}
	}
	
	//Valida os dados de cada etapa de cada rota
	public static void validateJPRoutes(JourneyPlan plan) {
		// routeDetails is read without a null check, so a null list throws instead of failing with
		// a message.
		if (plan.routeDetails.size() == 0) {
			fail("No JP routes were returned");
		}
		
		for(Route rte : plan.routeDetails) {
			if (rte.stages.size() == 0) {
				fail("No stages were extracted for a JP route");
			}
			
			for(RouteStage st : rte.stages) {
				if (st.placeName == null || st.placeName.equals("")) {
					fail("Did not extract stage place name");
				}
				
				// A route's last stage only needs a place name; every earlier stage must also
				// carry instructions, a type and time info.
				if (!rte.isLastStage(st)) {
					if (st.instructions == null || st.instructions.equals("")) {
						fail("Did not extract stage instructions");
					}
					if (st.type == null || st.type.equals("")) {
						fail("Did not extract stage type");
					}
					if (st.timeInfo == null || st.timeInfo.equals("")) {
						fail("Did not extract stage time info");
					}
				}
			}
		}
	}

	
	
}
