/*
 * Holds one status test whose empty body makes no checks.
 */
package ptc.tflstatus.test;

import junit.framework.TestCase;

public class TestStatus extends TestCase {

	public void testGetStatus()
	{
	}
	
}
