/*
 * Intermediate stop record holding raw source values (name, ids, locality, grid and geographic
 * coordinates, stop type) beside the encoded bit fields stored in the pin data files. Static
 * helpers turn source mode codes or names and tube line names into those bit values. The resulting
 * mots byte is what PinHolder.getByName tests against a filter with a bitwise and.
 */
package ptc.jp.model;

import ptc.ILog;

public class UnprocessedPin {
	/**
	 * Values for the type field.
	 */
	public static final int BUS_POINT = 1;
	public static final int STOP = 2;

	/**
	 * Numeric source codes accepted by the short overload of convertMOTToBin.
	 */
	public static final short STOP_TUBE = 1;
	public static final short STOP_DLR = 2;
	public static final short STOP_TRAIN = 6;
	public static final short STOP_TRAM = 4;
	public static final short STOP_BUS = 3;
	public static final short STOP_RIVER = 10;

	/**
	 * Lower-case line names that convertTubeLineBin matches exactly and case-sensitively.
	 */
	public static final String NAME_BAKERLOO = "bakerloo";
	public static final String NAME_CENTRAL = "central";
	public static final String NAME_CIRCLE = "circle";
	public static final String NAME_DISTRICT = "district";
	public static final String NAME_HAMMERSMITH_AND_CITY = "hammersmith";
	public static final String NAME_JUBILEE = "jubilee";
	public static final String NAME_METROPOLITAN = "metropolitan";
	public static final String NAME_NORTHERN = "northern";
	public static final String NAME_PICCADILLY = "piccadilly";
	public static final String NAME_VICTORIA = "victoria";
	public static final String NAME_WATERLOO_AND_CITY = "waterlooandcity";
	public static final String NAME_DLR = "dlr";
	public static final String NAME_RIVER = "river";

	public String name;
	public short type;
	public short stopType;
	public String id;
	public String stopIdentifier;
	public String locality;
	public int x;
	public int y;

	public double lat;
	public double lng;

	public short tubeLines;

	public byte mots;
	public short liveDepartures;

	public short stationId;

	/**
	 * Returns the matching Pin line constant, or 0 for any other name, including one in different
	 * case such as "Central".
	 */
	public static short convertTubeLineBin(String name) {
		return (short) (
			name.equals(NAME_BAKERLOO) ? Pin.BAKERLOO :
			name.equals(NAME_CENTRAL) ? Pin.CENTRAL :
			name.equals(NAME_CIRCLE) ? Pin.CIRCLE :
			name.equals(NAME_DISTRICT) ? Pin.DISTRICT :
			name.equals(NAME_HAMMERSMITH_AND_CITY) ? Pin.HAMMERSMITH_AND_CITY :
			name.equals(NAME_JUBILEE) ? Pin.JUBILEE :
			name.equals(NAME_METROPOLITAN) ? Pin.METROPOLITAN :
			name.equals(NAME_NORTHERN) ? Pin.NORTHERN :
			name.equals(NAME_PICCADILLY) ? Pin.PICCADILLY :
			name.equals(NAME_VICTORIA) ? Pin.VICTORIA :
			name.equals(NAME_WATERLOO_AND_CITY) ? Pin.WATERLOO_AND_CITY :
			name.equals(NAME_DLR) ? Pin.LD_DLR :
			name.equals(NAME_RIVER) ? Pin.LD_RIVER :
			0x00);
	}

	/**
	 * Codes 0 and STOP_BUS both keep the default Pin.BUS. Tube yields 0 when ignoreTube is set,
	 * and a mots of 0 fails every filter in PinHolder.getByName. Unknown codes are logged and
	 * mapped to 0x40.
	 */
	public static byte convertMOTToBin(short mot, boolean ignoreTube) {
		int bin = Pin.BUS;
		switch (mot) {
			// 0 is treated as a bus stop
			case 0:
			case UnprocessedPin.STOP_BUS:
				break;
			case UnprocessedPin.STOP_TUBE:
				bin = ignoreTube ? 0 : Pin.TUBE;
				break;
			case UnprocessedPin.STOP_DLR:
				bin = Pin.DLR;
				break;
			case UnprocessedPin.STOP_TRAM:
				bin = Pin.TRAM;
				break;
			case UnprocessedPin.STOP_TRAIN:
				bin = Pin.TRAIN;
				break;
			case UnprocessedPin.STOP_RIVER:
				bin = Pin.RIVER;
				break;
			default:
				ILog.log("Unknown MOT: " + mot);
				bin = 0x40;
				break;
		}
		return (byte) bin;
	}

	/**
	 * Case-insensitive counterpart taking a mode name; "Rail" maps to Pin.TRAIN, and unknown names
	 * give 0x40 without logging.
	 */
	public static byte convertMOTToBin(String mot, boolean ignoreTube) {
		return (byte) (
				mot.equalsIgnoreCase("Tube") ? (ignoreTube ? 0 : Pin.TUBE) :
				mot.equalsIgnoreCase("Rail") ? Pin.TRAIN :
				mot.equalsIgnoreCase("River") ? Pin.RIVER :
				mot.equalsIgnoreCase("Tram") ? Pin.TRAM :
				mot.equalsIgnoreCase("Bus") ? Pin.BUS :
				mot.equalsIgnoreCase("dlr") ? Pin.DLR :
				0x40);
	}

	public UnprocessedPin() {
	}

	/**
	 * type and stopType are narrowed to short by cast; the encoded fields stay zero until set
	 * separately.
	 */
	public UnprocessedPin(String name, int type, int stopType, String id, String stopIdentifier, String locality, int x, int y, double lat, double lng) {
		this.name = name;
		this.type = (short) type;
		this.stopType = (short) stopType;
		this.id = id;
		this.stopIdentifier = stopIdentifier;
		this.locality = locality;
		this.x = x;
		this.y = y;
		this.lat = lat;
		this.lng = lng;
	}
}
