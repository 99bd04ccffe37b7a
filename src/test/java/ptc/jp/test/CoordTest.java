/*
 * Checks that an OS grid point, converted to WGS84 and back, rounds to the same easting and to the
 * same flipped northing that GeoParser uses.
 */
package ptc.jp.test;

import com.garlenia.coords.LatLngPos;
import com.garlenia.coords.OsPos;

import junit.framework.TestCase;

public class CoordTest extends TestCase {

	
	public void testCoord() {
		OsPos osPos = new OsPos(524292.0, 174965.0);
		LatLngPos ll = osPos.convertToLatLng();
		ll.translateToWgs84();
		System.out.println("Lat Lng: " + ll.getLatitude() + ", " + ll.getLongitude());
	
		//Retornar para coordenadas OS
		ll.translateToOsgb36();
		osPos = ll.convertToOSRef();
		// The flip is undone for the comparison: 1000000 + (-174965) = 825035, so a round trip
		// that drifts by a unit after rounding fails.
		if (Math.round(osPos.getEasting()) != 524292 || 
				1000000 + (Math.round(osPos.getNorthing()) * -1) != 825035) {
			fail("The cordinate conversion was incorrect");
		}
		System.out.println("Os again: " + Math.round(osPos.getEasting()) + ", " + 
				(1000000 + (Math.round(osPos.getNorthing()) * -1)));
	}
	
}
