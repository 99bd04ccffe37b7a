/*
 * Calls GeoParser.getDepartures against the live journey planner for one stop id and checks that
 * at least one departure comes back with a time containing a colon.
 */
package ptc.jp.test;

import java.util.List;

import junit.framework.TestCase;

import ptc.jp.model.DepartureEntry;
import ptc.jp.parsers.GeoParser;

public class DeparturesTest extends TestCase {

	
	/**
	 * Checar algumas informações das próximas saídas de uma estação
	 */
	public void testBasicDepartures() {
		List<DepartureEntry> entries = GeoParser.getDepartures("1000077");
		if (entries == null) fail("Null data returned");
		
		if (entries.size() == 0) fail("No data returned");
		
		if (entries.get(0).time == null || !entries.get(0).time.contains(":")) {
			fail("Invalid time data");
		}
	}
	
}
