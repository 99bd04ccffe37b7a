/*
 * Holds one departure row as public strings, with no validation.
 */
package ptc.jp.model;

public class DepartureEntry {
	public String type;
	public String time;
	public String destination;
	public String tubeLine;
	public String busRouteNumber;	
}
