/*
 * Describes one map point by its id, name and latitude/longitude, along with bit masks for the
 * transport modes and tube lines that serve it. Distance and index fields are working values that
 * Java serialization skips.
 */
package ptc.jp.model;

import java.io.Serializable;

public class Pin implements Serializable{
	
	public static final int BUS_POINT = 1;
	public static final int STOP = 2;
	
	/**
	 * Mode flags are ORed into mots; for example, TUBE|BUS is 9. All seven together total 127,
	 * which still fits a signed byte.
	 */
	public static final byte TUBE = 1;
	public static final byte TRAIN = 2;
	public static final byte RIVER = 4;
	public static final byte BUS = 8;
	public static final byte DLR = 16;
	public static final byte COACH = 64;
	public static final byte TRAM = 32;
	
	/**
	 * Line flags are ORed into tubeLines; the highest flag, 0x1000, fits in a short.
	 */
	public static final short BAKERLOO = 1;
	public static final short CENTRAL = 2;
	public static final short CIRCLE = 4;
	public static final short DISTRICT = 8;
	public static final short HAMMERSMITH_AND_CITY = 0x10;
	public static final short JUBILEE = 0x20;
	public static final short METROPOLITAN = 0x40;
	public static final short NORTHERN = 0x80;
	public static final short PICCADILLY = 0x100;	
	public static final short VICTORIA = 0x200;
	public static final short WATERLOO_AND_CITY = 0x400;
	public static final short LD_DLR = 0x800;
	public static final short LD_RIVER = 0x1000;
	

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String name;
	public double lat;
	public double lng;
	public byte mots;
	public short tubeLines;
	public short stationId;
	public short liveDepartures;
	
	/**
	 * As transient fields, these come back as zero after deserialization.
	 */
	public transient double approxDistance;
	public transient double distanceMetres;
	public transient double distanceMiles;
	public transient int idx;
	public transient int aIdx;
}
