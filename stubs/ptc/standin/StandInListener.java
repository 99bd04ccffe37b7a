/*
 * Part of the stand-in for the outside servers (see StandIn): surefire runs this listener, which
 * starts the stand-in before the first test and points ptc.server at it.
 */
package ptc.standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StandInListener extends RunListener {
	@Override
	public void testRunStarted(Description description) throws Exception {
		StandIn.start(0);
	}
}
