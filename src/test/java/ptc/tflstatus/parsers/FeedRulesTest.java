/*
 * The tests read departure boards and line statuses through the parsers, changing the feed
 * server's Victoria status with setStatus where a test needs a problem. setStatus is public so
 * screen tests can drive the same server, and goodServiceAgain puts the status back after each
 * test.
 */
package ptc.tflstatus.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import ptc.Util;
import ptc.tflstatus.model.TravelLine;
import ptc.tflstatus.model.livedepartures.TubePlatform;

/**
 * The parsers' rules that the departure boards and the status screen rest on, against the
 * stand-in.
 */
public class FeedRulesTest {

	public static void setStatus(String statusId, String status, String details) {
		// Only spaces are encoded, as %20; other characters in the status or details are sent as
		// they are. The response is thrown away, as only the change on the server matters.
		Util.getUrlContent("http://stand-in/standin/linestatus?line=" + statusId + "&status="
				+ status.replace(" ", "%20") + "&details=" + details.replace(" ", "%20"));
	}

	@After
	public void goodServiceAgain() {
		setStatus("victoria", "Good Service", "");
	}

	@Test
	public void aTubePlatformKeepsAtMostFiveTrains() {
		// The district line at EPY is expected to have two platforms, each cut to five trains even
		// when the feed lists more.
		List<TubePlatform> platforms = LiveDeparturesParser.getLiveDepartures("district", "EPY", null);
		assertEquals(2, platforms.size());
		for (TubePlatform p : platforms) {
			assertEquals(5, p.getBoardEntries().size());
		}
	}

	@Test
	public void anUnknownPierGivesNoBoards() {
		// An unknown pier gives an empty list, not null.
		assertTrue(LiveDeparturesParser.getLiveDepartures("river", "999", null).isEmpty());
	}

	@Test
	public void eachStatusGoesOnTheLineWithItsStatusId() {
		setStatus("victoria", "Severe Delays", "Signal failure at Brixton");
		// All 14 lines come back, and the Victoria line, found by its status id, is the only one
		// marked as a problem.
		List<TravelLine> lines = TubeStatusParser.getUpdatedTravelLineStatus(false, false, false, null);
		assertEquals(14, lines.size());
		for (TravelLine line : lines) {
			assertEquals(line.getStatusId(), line.getStatus().getId());
			boolean victoria = line.getStatusId().equals("victoria");
			assertEquals(victoria, line.getStatus().isProblem());
			if (victoria) {
				assertEquals("Severe Delays", line.getStatus().getStatus());
				assertEquals("Signal failure at Brixton", line.getStatus().getMessage());
			}
		}
		setStatus("victoria", "Good Service", "");
		lines = TubeStatusParser.getUpdatedTravelLineStatus(false, false, false, null);
		// This assumes the Victoria line is the tenth line in the feed's order.
		assertFalse(lines.get(9).getStatus().isProblem());
	}
}
