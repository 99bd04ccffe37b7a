/*
 * Feeds GPS and network fixes into BestLocationFinder through Robolectric's shadow LocationManager
 * and records what its one listener hears. fix builds each Location, and simulate pushes it and
 * idles the main looper. The calls must come in order: register and start come before any fix, and
 * stop comes last. The single test shows that a better fix replaces the current one and a much
 * worse fix from another provider never reaches the listener.
 */
package ptc.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The position fix that the station lists and Go Home rest on: a listener hears each better fix.
 */
@RunWith(RobolectricTestRunner.class)
public class BestLocationFinderTest {

	/**
	 * The timestamp is set to now so each fix is as recent as the last one; accuracy is a radius
	 * in metres, so a smaller value is a better fix.
	 */
	static Location fix(String provider, double lat, double lng, float accuracy) {
		Location loc = new Location(provider);
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setAccuracy(accuracy);
		loc.setTime(System.currentTimeMillis());
		return loc;
	}

	static void simulate(LocationManager manager, Location loc) {
		shadowOf(manager).simulateLocation(loc);
		// Idling the main looper runs the callbacks that the simulated fix queued, so the listener
		// has been called by the time simulate returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listenersHearFixesAndALessAccurateOtherProviderIsIgnored() {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		BestLocationFinder finder = new BestLocationFinder(context);
		// A one-element array lets the anonymous listener store what it hears, because a captured
		// local variable cannot be reassigned.
		final Location[] heard = new Location[1];
		finder.register(new BestLocationFinder.BestLocationListener() {
			public void updateLocation(Location loc) {
				heard[0] = loc;
			}
		});
		finder.start();
		// Nothing is heard before the first fix, so the finder does not report a position from
		// start alone.
		assertNull(heard[0]);

		simulate(manager, fix(LocationManager.GPS_PROVIDER, 51.5, -0.12, 10));
		assertEquals(51.5, heard[0].getLatitude(), 1e-9);

		// A 500 m network fix arrives after a 10 m GPS fix and is dropped, so the listener still
		// holds latitude 51.5.
		simulate(manager, fix(LocationManager.NETWORK_PROVIDER, 51.6, -0.2, 500));
		assertEquals(51.5, heard[0].getLatitude(), 1e-9);

		// This GPS fix is looser (20 m) than the one before it (10 m) yet still reaches the
		// listener, so a newer fix from the same provider replaces the old one.
		simulate(manager, fix(LocationManager.GPS_PROVIDER, 51.51, -0.13, 20));
		assertEquals(51.51, heard[0].getLatitude(), 1e-9);
		finder.stop();
	}
}
