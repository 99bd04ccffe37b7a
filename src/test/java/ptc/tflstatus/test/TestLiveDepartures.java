/*
 * Checks that LiveDeparturesParser returns at least one board entry for a DLR station, a Tube line
 * station and a river pier. Each test prints every platform name and every entry's destination and
 * time, then fails if no entry was seen.
 */
package ptc.tflstatus.test;

import java.util.List;

import junit.framework.TestCase;

import ptc.tflstatus.model.livedepartures.BoardEntry;
import ptc.tflstatus.model.livedepartures.TubePlatform;
import ptc.tflstatus.parsers.LiveDeparturesParser;

public class TestLiveDepartures extends TestCase {

	public void testDlr()
	{
		boolean platformDataFound=false;
		// The first argument selects the line or mode and the second the stop code. The same
		// pattern repeats in the other two tests.
		List<TubePlatform>ps = LiveDeparturesParser.getLiveDepartures("dlr", "bla", null);
		for(TubePlatform p:ps)
		{
			System.out.println("Platform: " + p.getName());
			for(BoardEntry e:p.getBoardEntries())
			{
				platformDataFound=true;
				System.out.println("Entry: " + e.getDestination() + " - " + e.getTime());
			}
		}
		// The flag is set only inside the entry loop, so the test fails on an empty list and also
		// when every platform has no entries.
		if(!platformDataFound)
		{
			fail("Did not find any DLR live departure data");
		}
	}
	
	public void  testTube()
	{
		boolean platformDataFound=false;
		List<TubePlatform>ps = LiveDeparturesParser.getLiveDepartures("district", "EPY", null);
		for(TubePlatform p:ps)
		{
			System.out.println("Platform: " + p.getName());
			for(BoardEntry e:p.getBoardEntries())
			{
				platformDataFound=true;
				System.out.println("Entry: " + e.getDestination() + " - " + e.getTime());
			}
		}
		if(!platformDataFound)
		{
			fail("Did not find any Tube live departure data");
		}
	}
	
	public void  testRiverBoat()
	{
		boolean platformDataFound=false;
		List<TubePlatform>ps = LiveDeparturesParser.getLiveDepartures("river", "17", null);
		for(TubePlatform p:ps)
		{
			System.out.println("Platform: " + p.getName());
			for(BoardEntry e:p.getBoardEntries())
			{
				platformDataFound=true;
				System.out.println("Entry: " + e.getDestination() + " - " + e.getTime());
			}
		}
		if(!platformDataFound)
		{
			fail("Did not find any Tube live departure data");
		}
	}
	
}
