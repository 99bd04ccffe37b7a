/*
 * Asks GeoParser for the stops around a point given in grid form and checks that East Putney is
 * among several results, with its id, stop type and position. If East Putney were missing,
 * eastPutney stays null and the first check on it throws NullPointerException.
 */
package ptc.jp.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Test;

import ptc.jp.model.UnprocessedPin;

public class NearbyPointsTest {

	@Test
	public void findsTheStopsAroundAGridPointWithTheirModeAndPosition() {
		// East Putney station in the flipped grid form: easting, 1000000 - northing.
		Set<UnprocessedPin> pins = GeoParser.getNearbyPoints(524290, 825050);
		UnprocessedPin eastPutney = null;
		for (UnprocessedPin pin : pins) {
			if (pin.name.equals("East Putney")) eastPutney = pin;
		}
		assertTrue(pins.size() > 1);
		assertEquals("1000080", eastPutney.id);
		assertEquals(UnprocessedPin.STOP_TUBE, eastPutney.stopType);
		// Latitude and longitude only need to match within 0.0002 degrees.
		assertEquals(51.4586, eastPutney.lat, 0.0002);
		assertEquals(-0.2112, eastPutney.lng, 0.0002);
	}
}
