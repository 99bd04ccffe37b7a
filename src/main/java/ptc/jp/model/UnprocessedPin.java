package ptc.jp.model;

import ptc.ILog;

public class UnprocessedPin {
	public static final int BUS_POINT = 1;
	public static final int STOP = 2;

	public static final short STOP_TUBE = 1;
	public static final short STOP_DLR = 2;
	public static final short STOP_TRAIN = 6;
	public static final short STOP_TRAM = 4;
	public static final short STOP_BUS = 3;
	public static final short STOP_RIVER = 10;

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
	 * Gives each line one bit, so a station's lines can be ORed together, e.g. circle and district
	 * give 0x000C. Names must match exactly in lowercase; anything else gives 0.
	 */
	public static short convertTubeLineBin(String name) {
		return (short) (
			name.equals(NAME_BAKERLOO) ? 0x0001 :
			name.equals(NAME_CENTRAL) ? 0x0002 :
			name.equals(NAME_CIRCLE) ? 0x0004 :
			name.equals(NAME_DISTRICT) ? 0x0008 :
			name.equals(NAME_HAMMERSMITH_AND_CITY) ? 0x0010 :
			name.equals(NAME_JUBILEE) ? 0x0020 :
			name.equals(NAME_METROPOLITAN) ? 0x0040 :
			name.equals(NAME_NORTHERN) ? 0x0080 :
			name.equals(NAME_PICCADILLY) ? 0x0100 :
			name.equals(NAME_VICTORIA) ? 0x0200 :
			name.equals(NAME_WATERLOO_AND_CITY) ? 0x0400 :
			name.equals(NAME_DLR) ? 0x0800 :
			name.equals(NAME_RIVER) ? 0x1000 :
			0x00);
	}

	/**
	 * Bits: tube 0x01, train 0x02, river 0x04, bus 0x08, dlr 0x10, tram 0x20, unknown 0x40. These
	 * match the motsFilter AND in PinHolder.getByName. With ignoreTube, a tube stop gets 0 and so
	 * passes no filter.
	 */
	public static byte convertMOTToBin(short mot, boolean ignoreTube) {
		int bin = 0x08;
		switch (mot) {
			// 0 is treated as a bus stop
			case 0:
			case UnprocessedPin.STOP_BUS:
				break;
			case UnprocessedPin.STOP_TUBE:
				bin = ignoreTube ? 0 : 0x01;
				break;
			case UnprocessedPin.STOP_DLR:
				bin = 0x10;
				break;
			case UnprocessedPin.STOP_TRAM:
				bin = 0x20;
				break;
			case UnprocessedPin.STOP_TRAIN:
				bin = 0x02;
				break;
			case UnprocessedPin.STOP_RIVER:
				bin = 0x04;
				break;
			default:
				ILog.log("Unknown MOT: " + mot);
				bin = 0x40;
				break;
		}
		return (byte) bin;
	}

	/**
	 * Same bits as the numeric version, but matched case-insensitively by name.
	 */
	public static byte convertMOTToBin(String mot, boolean ignoreTube) {
		return (byte) (
				mot.equalsIgnoreCase("Tube") ? (ignoreTube ? 0 : 0x01) :
				mot.equalsIgnoreCase("Rail") ? 0x02 :
				mot.equalsIgnoreCase("River") ? 0x04 :
				mot.equalsIgnoreCase("Tram") ? 0x20 :
				mot.equalsIgnoreCase("Bus") ? 0x08 :
				mot.equalsIgnoreCase("dlr") ? 0x10 :
				0x40);
	}

	public UnprocessedPin() {
	}

	public UnprocessedPin(String name, int type, int stopType, String id, String stopIdentifier, String locality, int x, int y, double lat, double lng) {
		this.name = name;
		// Narrowed to short, so values outside the short range wrap.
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
