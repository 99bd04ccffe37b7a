/*
 * Holds the options the planner returned for one side of a journey and the option the user picked.
 * JPParser fills options from an answer whose side is in the list state, and on the next new
 * request it sends the picked option's id in place of the typed name.
 */
package ptc.jp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The places the planner offers for one side of a journey when a name can't be settled. The
 * user's choice goes into selectedOption.
 */
public class JPLocationSelection implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, never null, so getOptionNames works on a newly created object.
	 */
	public List<JPLocationOption> options = new ArrayList<JPLocationOption>();
	public JPLocationOption selectedOption;

	/**
	 * In the order of options, so a position in this list is a position in options.
	 */
	public List<String> getOptionNames() {
		List<String> names = new ArrayList<String>();
		for (JPLocationOption option : options) {
			names.add(option.name);
		}
		return names;
	}
}
