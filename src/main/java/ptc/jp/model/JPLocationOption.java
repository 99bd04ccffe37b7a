/*
 * Pairs an id with a name, both passed to the constructor and kept in public fields.
 */
package ptc.jp.model;

import java.io.Serializable;

public class JPLocationOption implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;

	public JPLocationOption(String id, String name) {
		this.id = id;
		this.name = name;
	}
	
}
