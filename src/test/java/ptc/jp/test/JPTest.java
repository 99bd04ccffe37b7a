/*
 * Runs JPParser.getRoute against the live journey planner for several kinds of origin and
 * destination and checks each outcome. Plans that resolve are checked with
 * JPStationTest.validateJourney, and unresolvable free text must raise UnknownLocationException.
 * Misspelt or ambiguous names must leave originSelection or destinationSelection filled with
 * options. Every plan uses the same fixed time from getCal.
 */
package ptc.jp.test;

import java.util.Calendar;

import junit.framework.TestCase;

import ptc.UnknownLocationException;
import ptc.jp.model.JPLocation;
import ptc.jp.model.JourneyPlan;
import ptc.jp.model.Route;
import ptc.jp.model.RouteStage;
import ptc.jp.parsers.JPParser;

/**
 * Testes das funções JP de autocomplete.
 * Checando os casos de que deveriam associar em vez de perguntar correções específicas
 */
public class JPTest extends TestCase {

	/**
	 * Returns a new Calendar on each call, so tests never share one mutable instance.
	 */
	private static Calendar getCal() {
		Calendar cal = Calendar.getInstance();
		cal.set(2010, 4, 29, 12, 5);
		return cal;
	}
	
	//Uma posição no mapa
	public void testGPSLocation() {
		JourneyPlan journey = new JourneyPlan();
		// For a coordinate origin, the name carries the grid point as x:y:TFLV followed by a
		// label, the same x:y:TFLV form that GeoParser posts for nearby points.
		journey.origin.name = "524625:823855:TFLV:Map Location";
		journey.origin.locationType = JPLocation.LocationType.Coord;
		journey.destination.name = "New Malden";
		journey.time = getCal();
		
		
		JPParser.getRoute(journey, null);
		JPStationTest.validateJourney(journey);
	}
	
	
	/**
	 * No locationType is set, so both ends keep JourneyPlan's default type.
	 */
	public void testBasic() {
		JourneyPlan journey = new JourneyPlan();
		journey.origin.name = "East Putney";
		journey.destination.name = "New Malden";
		journey.time = getCal();
		
		
		JPParser.getRoute(journey, null);
		JPStationTest.validateJourney(journey);
	}
	
	/**
	 * Testa escolher uma estação pelo ID
	 */
	public void testStopId() {
		JourneyPlan journey = new JourneyPlan();
		journey.origin.name = "1000069";
		journey.origin.locationType = JPLocation.LocationType.StopId;
		journey.destination.name = "New Malden";
		journey.time = getCal();
		
		
		JPParser.getRoute(journey, null);
		JPStationTest.validateJourney(journey);
	}
	
	/**
	 * Testa escolher um postcode
	 */
	public void testPostcode() {
		JourneyPlan journey = new JourneyPlan();
		journey.origin.name = "SW15 2EQ";
		journey.origin.locationType = JPLocation.LocationType.Postcode;
		journey.destination.name = "New Malden";
		journey.time = getCal();
		
		
		JPParser.getRoute(journey, null);
		JPStationTest.validateJourney(journey);
	}
	
	/**
	 * Teste de escolher uma jornada de apenas bus
	 */
	public void testBus() {
		JourneyPlan journey = new JourneyPlan();
		journey.origin.name = "East Putney";
		journey.destination.name = "New Malden";
		journey.time = getCal();
		
		journey.useCoach = false;
		journey.useTram = false;
		journey.useTube = false;
		journey.useRail = false;
		journey.useRiver = false;
		journey.useDlr = false;
		// With every other mode switched off, each stage that has a non-empty type must be Bus.
		// Stages with a null or empty type pass, such as a route's last stage, which
		// validateJourney allows to have no type.
		journey.useBus = true;
		
		JPParser.getRoute(journey, null);
		JPStationTest.validateJourney(journey);
		
		//Validar para ver se todas as rotas são em buses
		for(Route route : journey.routeDetails) {
			for(RouteStage stage : route.stages) {
				if (stage.type != null && !stage.type.equals("") &&
						!stage.type.equals("Bus")) {
					fail("One of the stages was not on the bus: " + stage.type);
				}
			}
		}
	}
	
	public void pptestFurther() {
		JourneyPlan journey = new JourneyPlan();
		journey.origin.name = "East Putney";
		journey.destination.name = "New Malden";
		journey.time = getCal();
		JPParser.getRoute(journey, null);
		JPStationTest.validateJourney(journey);
	}
	
	/**
	 * Both names are gibberish and typed as station or stop, so getRoute must throw
	 * UnknownLocationException; if it returns normally, the test reaches fail.
	 */
	public void testFreeTextErrors() {
		JourneyPlan journey = new JourneyPlan();
		journey.origin.locationType = JPLocation.LocationType.StationOrStop;
		journey.destination.locationType = JPLocation.LocationType.StationOrStop;
		journey.origin.name = "sdhkfjh";
		journey.destination.name = "kjbsrbd";
		journey.time = getCal();
		
		try {
			JPParser.getRoute(journey, null);
			fail("Did not reject a jibberish request");
		} catch (UnknownLocationException e) {
			//Ok
		}
	}
	
	/**
	 * The origin is gibberish and the destination is one edit away from a real name; the unmatched
	 * origin must still make getRoute throw rather than return options.
	 */
	public void testMixedErrors() {
		JourneyPlan journey = new JourneyPlan();
		journey.origin.name = "sdhkfjh";
		journey.destination.name = "New Maldn"; //Um editdistance de 1
		journey.time = getCal();
		
		try {
			JPParser.getRoute(journey, null);
			fail("Did not reject a jibberish request");
		} catch (UnknownLocationException e) {
			//Ok
		}
	}
	
	//Testes quando o TFL JP retorna opções de seleção, uma lista de possíveis matches
	//quando o nome não consegue ser univocamente designado
	
	public void testStationSelectSrc() {
		JourneyPlan journey = new JourneyPlan();
		journey.origin.name = "Putny";
		journey.destination.name = "New Malden";
		journey.time = getCal();
		
		JPParser.getRoute(journey, null);
		// Only the misspelt origin should get options; the correctly spelt destination must leave
		// destinationSelection null.
		if (journey.originSelection == null) {
			fail("JP did not return station selection options");
		}
		if (journey.destinationSelection != null) {
			fail("JP incorrectly returned station selection options");
		}
		// originSelection can be dereferenced here only because fail throws when the first check
		// finds it null.
		if (journey.originSelection.options.size() == 0) {
			fail("Unexpected number of names options were returned: " + 
					journey.originSelection.options.size());
		}
	}
	
	public void testStationSelectDest() {
		JourneyPlan journey = new JourneyPlan();
		journey.origin.name = "East Putney";
		journey.destination.name = "New Maldn"; //Um editdistance de 1
		journey.time = getCal();
		
		// Mirrors testStationSelectSrc with the misspelling moved to the destination.
		JPParser.getRoute(journey, null);
		if (journey.destinationSelection == null) {
			fail("JP did not return station selection options");
		}
		if (journey.originSelection != null) {
			fail("JP incorrectly returned station selection options");
		}
		if (journey.destinationSelection.options.size() == 0) {
			fail("Unexpected number of names options were returned: " + 
					journey.destinationSelection.options.size());
		}		
	}
	
	public void testStationSelectBoth() {
		JourneyPlan journey = new JourneyPlan();
		journey.origin.name = "Putny";
		journey.destination.name = "New Maldn"; //Um editdistance de 1
		journey.time = getCal();
		
		JPParser.getRoute(journey, null);
		// With both names misspelt, both selections must be present and non-empty.
		if (journey.originSelection == null || journey.destinationSelection == null) {
			fail("JP did not return station selection options");
		}	
		if (journey.originSelection.options.size() == 0 ||
				journey.destinationSelection.options.size() == 0) {
			fail("Unexpected number of names options were returned: " + 
					journey.originSelection.options.size());
		}
	}
	
	//Ao procurar por um POI de interesse, o TFL as vezes fornece duas ou mais correspondências,
	//da forma como mostrado abaixo
	public void testPoiAndAddress() {
		// A place of interest and an address are each given an explicit type, and each must come
		// back as a selection list rather than a single match.
		JourneyPlan journey = new JourneyPlan();
		journey.origin.name = "london ey";
		journey.origin.locationType = JPLocation.LocationType.PlaceOfInterest;
		journey.destination.name = "woodlands gate";
		journey.destination.locationType = JPLocation.LocationType.Address;
		journey.time = getCal();
		
		JPParser.getRoute(journey, null);
		if (journey.originSelection == null || journey.destinationSelection == null) {
			fail("JP did not return station selection options");
		}
	}
	
}
