/*
 * Checks the projection in both directions against a published worked example, checks the Helmert
 * shift on a point near the Greenwich meridian, and checks that a position far off the grid is
 * refused. The first test starts on OSGB36 and so exercises only the projection; the second goes
 * from WGS84 to OSGB36 and back again.
 */
package com.garlenia.coords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The grid conversions that a GPS position and a route stage's map position rest on.
 */
public class NationalGridTest {

	/** The Ordnance Survey's worked example: 52°39'27.2531"N 1°43'4.5177"E on OSGB36. */
	private static final double LAT = 52 + 39 / 60.0 + 27.2531 / 3600;
	/**
	 * Degrees, minutes and seconds become decimal degrees: 52 + 39/60 + 27.2531/3600 is about
	 * 52.65757, and 1 + 43/60 + 4.5177/3600 is about 1.71792.
	 */
	private static final double LNG = 1 + 43 / 60.0 + 4.5177 / 3600;

	@Test
	public void projectsThePublishedWorkedExampleBothWays() {
		OsPos ref = new LatLngPos(LAT, LNG, OSGB36Datum.getInstance()).convertToOSRef();
		// The 0.001 m tolerance matches the millimetre precision of the example; 1e-8 degrees on
		// the way back is also about a millimetre.
		assertEquals(651409.903, ref.getEasting(), 0.001);
		assertEquals(313177.270, ref.getNorthing(), 0.001);

		LatLngPos back = new OsPos(651409.903, 313177.270).convertToLatLng();
		assertEquals(LAT, back.getLatitude(), 1e-8);
		assertEquals(LNG, back.getLongitude(), 1e-8);
	}

	@Test
	public void helmertShiftMovesGreenwichOntoTheAiryMeridian() {
		// The WGS84 meridian lies about 100 m east of the Airy transit circle, which OSGB36 puts
		// on longitude 0.
		LatLngPos airy = new LatLngPos(51.477811, -0.001475);
		airy.translateToOsgb36();
		// 0.0002 degrees of longitude is roughly 14 m at this latitude.
		assertEquals(0, airy.getLongitude(), 0.0002);
		assertEquals(51.4773, airy.getLatitude(), 0.0002);
		airy.translateToWgs84();
		// The round trip must land within 1e-7 degrees of the start, so the forward and reverse
		// shifts must almost exactly cancel.
		assertEquals(-0.001475, airy.getLongitude(), 1e-7);
	}

	@Test
	public void positionsOffTheGridAreRefused() {
		LatLngPos madrid = new LatLngPos(40.4, -3.7);
		madrid.translateToOsgb36();
		try {
			// At 40.4°N the meridional arc from 49°N is large and negative, so the northing falls
			// below zero and the OsPos constructor throws.
			madrid.convertToOSRef();
			fail("a position in Spain has no grid reference");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}
}
