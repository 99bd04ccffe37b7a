/*
 * Builds a fixed, in-memory model of a rail and river network once per class load. It holds
 * TravelLine objects keyed by integer id, Station objects keyed by integer id, and
 * StationConnector edges that each join two stations on one line. The private constructor runs
 * createStations, createLines and createConnections in that order. The last step depends on both
 * id maps already being filled, because setupConnection resolves every id through them and wires
 * each connector into both stations and into its line. Callers reach the single eagerly built
 * instance through getStationData. The station list and both maps are handed out as the live
 * internal objects, while getLines returns a fresh copy of the line list.
 */
package ptc.tflstatus.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class has no setters and no way to rebuild the network. Once constructed, the data changes
 * only if a caller mutates the list or maps that the getters return directly, or mutates the
 * shared Station and TravelLine objects themselves.
 */
public class StationDataSingle {
	/**
	 * Created eagerly by the static initializer, so the whole network is built when the class is
	 * first initialised, and the JVM's class-initialisation locking runs the constructor only once
	 * even if several threads touch the class together. If anything inside init throws, class
	 * initialisation fails with ExceptionInInitializerError and later uses of the class fail with
	 * NoClassDefFoundError. For example, a NullPointerException from a connection that names an
	 * unknown id would do this.
	 */
	private static StationDataSingle stationDataObj = new StationDataSingle();
	
	/**
	 * Lines in creation order. createLines appends fourteen of them, with ids 1 to 4 and 6 to 15,
	 * and the same objects are also reachable through linesLookup.
	 */
	private List<TravelLine> lines = new ArrayList<TravelLine>();
	/**
	 * Keyed by whatever getId returns for each line. setupConnection looks lines up with the
	 * numbers written as the first TravelLine argument, so getId and those numbers must agree. No
	 * line is created with id 5, so get(5) returns null.
	 */
	private Map<Integer, TravelLine> linesLookup = new HashMap<Integer, TravelLine>();

	/**
	 * Stations in creation order, which is not id order. Ids such as 35, 6, 23 and 50 are created
	 * near the end of createStations, after id 303, so code that needs id order has to sort this
	 * list or go through stationsLookup.
	 */
	private List<Station> stations = new ArrayList<Station>();
	/**
	 * Id-to-station index filled alongside the list for every station. Ids are the only unique
	 * key, because several names repeat, such as Canary Wharf under 42 and 1006. Reusing an id
	 * would make put replace the earlier station in this map while the list kept both, so each new
	 * station needs an unused id. The ids in use run from 1 to 307 with gaps, plus 1000 to 1023.
	 */
	private Map<Integer, Station> stationsLookup = new HashMap<Integer, Station>();
	
	/**
	 * Every connector built by setupConnection, one per call, in call order. No getter in this
	 * class returns it, so the connectors are otherwise held by the stations and lines they were
	 * registered on.
	 */
	private List<StationConnector> connections = new ArrayList<StationConnector>();
	
	/**
	 * Private, so the static field holds the only instance. The collection fields are initialised
	 * before the constructor body runs, so init always starts from empty lists and maps.
	 */
	private StationDataSingle() { init(); }
	
	/**
	 * Returns the instance built during class initialisation. No null check or lazy construction
	 * is needed, because the static field is assigned before any caller can reach this method.
	 */
	public static StationDataSingle getStationData() {
		return stationDataObj;
	}
	
	/**
	 * createStations and createLines fill disjoint collections, so their relative order does not
	 * matter. createConnections must run last, because setupConnection looks up both stations and
	 * the line by id and dereferences the results. Run earlier, it would meet empty maps and throw
	 * NullPointerException on its first call.
	 */
	private void init() {
		createStations();
		createLines();
		createConnections();
	}
	
	/**
	 * Returns the internal list itself, not a copy. Adding, removing or reordering through the
	 * result changes what every other caller sees, and stationsLookup is not updated to match.
	 */
	public List<Station> getStations() { return this.stations; }
	/**
	 * Returns the live internal map. get on an id that was never created, such as 5, yields null
	 * rather than throwing, so callers need to check the result.
	 */
	public Map<Integer,TravelLine> getLineLookup() { return this.linesLookup; }
	/**
	 * Also the live map. Because the station list and this map are separate collections, a caller
	 * that edits one through its getter leaves the other as it was.
	 */
	public Map<Integer,Station> getStationsLookup() { return this.stationsLookup; }
	/**
	 * Unlike the other getters, builds a new list on each call, so callers may sort or trim the
	 * result freely. The copy is shallow: the fourteen TravelLine objects inside are the same ones
	 * the lookup and the connectors refer to, so changes to a line object are shared.
	 */
	public List<TravelLine> getLines() { return new ArrayList<TravelLine>(lines); }

	/**
	 * Builds every line with the same three steps: construct it, index it by id, append it to the
	 * list. The arguments are, in order: the id, a lowercase key, a second lowercase name, a full
	 * name, a shorter name, a six-digit hex string, a second hex string or null, and a boolean.
	 */
	private void createLines() {
		TravelLine tmpline;
		// The first string argument is the one that station departure-code maps use as their key.
		// createStations puts entries under "bakerloo", "central", "hammersmith" and so on,
		// matching this argument and not the second one where the two differ.
		tmpline = new TravelLine(1, "bakerloo", "bakerloo", "Bakerloo Line", "Bakerloo","ae6118", null,  false);
		linesLookup.put(tmpline.getId(), tmpline);
		lines.add(tmpline);
		tmpline = new TravelLine(2, "central", "central", "Central Line", "Central","e41f1f", null,  false);
		linesLookup.put(tmpline.getId(), tmpline);
		lines.add(tmpline);
		tmpline = new TravelLine(3, "circle", "circle", "Circle Line", "Circle","f8d42d", null,  true);
		linesLookup.put(tmpline.getId(), tmpline);
		lines.add(tmpline);
		tmpline = new TravelLine(4, "district", "district", "District Line", "District", "00a575", null,  false);
		linesLookup.put(tmpline.getId(), tmpline);
		lines.add(tmpline);
		// Here the two lowercase strings differ, and stations key their codes by "hammersmith",
		// never by "hammersmithandcity". A lookup in a station's code map using the second string
		// would find no entry built here.
		tmpline = new TravelLine(6, "hammersmith", "hammersmithandcity", "Hammersmith & City Line", "H'smith & City", "e899a8", null,  true);
		linesLookup.put(tmpline.getId(), tmpline);
		lines.add(tmpline);
		tmpline = new TravelLine(7, "jubilee", "jubilee", "Jubilee Line", "Jubilee", "8f989e", null, false);
		linesLookup.put(tmpline.getId(), tmpline);
		lines.add(tmpline);
		tmpline = new TravelLine(8, "metropolitan", "metropolitan", "Metropolitan Line", "Metropolitan", "893267", null,  false);
		linesLookup.put(tmpline.getId(), tmpline);
		lines.add(tmpline);
		tmpline = new TravelLine(9, "northern", "northern", "Northern Line", "Northern", "000000", null,  false);
		linesLookup.put(tmpline.getId(), tmpline);
		lines.add(tmpline);
		tmpline = new TravelLine(10, "piccadilly", "piccadilly", "Piccadilly Line", "Piccadilly", "0450a1", null,  false);
		linesLookup.put(tmpline.getId(), tmpline);
		lines.add(tmpline);
		tmpline = new TravelLine(11, "victoria", "victoria", "Victoria Line", "Victoria", "009fe0", null, false);
		linesLookup.put(tmpline.getId(), tmpline);
		lines.add(tmpline);
		// Only one connector in createConnections uses line id 12, Bank (13) to Waterloo (279).
		// Through setupConnection, this line therefore gains just those two stations.
		tmpline = new TravelLine(12, "waterlooandcity", "waterlooandcity", "Waterloo & City Line", "Waterloo & City", "70c3ce", null,  true);
		linesLookup.put(tmpline.getId(), tmpline);
		lines.add(tmpline);
		// The second hex argument is non-null only for ids 13, 14 and 15, all with "FFFFFF". The
		// other eleven lines pass null, so code reading that value has to handle both.
		tmpline = new TravelLine(13, "dlr", "dlr", "Docklands Light Railway", "DLR", "00BBB4",  "FFFFFF", true);
		linesLookup.put(tmpline.getId(), tmpline);
		lines.add(tmpline);
		// Id 14 is the line used for the stops created with ids 1003 to 1023. Their departure
		// codes sit under the "river" key, and the river connectors at the end of
		// createConnections use this id.
		tmpline = new TravelLine(14, "river", "river", "River Service", "River Service", "0076bd",  "FFFFFF", false);
		linesLookup.put(tmpline.getId(), tmpline);
		lines.add(tmpline);
		// No call in createConnections passes id 15, and no station gets an "overground"
		// departure-code key. setupConnection therefore never calls addStation on this line,
		// although it is still returned by getLines and found through the lookup.
		tmpline = new TravelLine(15, "overground", "overground", "Overground", "Overground", "f86c00",  "FFFFFF", true);
		linesLookup.put(tmpline.getId(), tmpline);
		lines.add(tmpline);
	}

	/**
	 * Each station follows one pattern: construct it, index it in stationsLookup by getId, append
	 * it to stations, then put one entry per line key into the map returned by
	 * getLiveDepartureCodes. The object is already in both collections when the codes are added,
	 * so the codes are visible through either path. The constructor takes an id, two decimal
	 * values, the name, a further decimal, an int and a boolean, whose meaning is defined in
	 * Station.
	 */
	private void createStations() {
		Station tmpStat;
		// Acton Town stores the same code, "ACT", under "district" and under "piccadilly".
		// createStations adds no entry for it under any other line key.
		tmpStat = new Station(1, 51.5028, -0.2801, "Acton Town", 3.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "ACT");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "ACT");
		tmpStat = new Station(2, 51.5143, -0.0755, "Aldgate", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "ALD");
		tmpStat.getLiveDepartureCodes().put("circle", "ALD");
		tmpStat = new Station(3, 51.5154, -0.0726, "Aldgate East", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "ALE");
		tmpStat.getLiveDepartureCodes().put("district", "ALE");
		// DLR stations use lowercase codes such as "als", while the other line keys get uppercase
		// codes. The strings are stored exactly as written, so any comparison against them must
		// keep the case.
		tmpStat = new Station(4, 51.5107, -0.0130, "All Saints", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "als");
		tmpStat = new Station(5, 51.5407, -0.2997, "Alperton", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "ALP");
		// Id 6 is skipped here and created much later as Amersham. Ids are not required to be
		// consecutive or in order; only uniqueness matters for stationsLookup.
		tmpStat = new Station(7, 51.5322, -0.1058, "Angel", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "ANG");
		tmpStat = new Station(8, 51.5653, -0.1353, "Archway", 2.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "ARC");
		tmpStat = new Station(9, 51.6164, -0.1331, "Arnos Grove", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "AGR");
		tmpStat = new Station(10, 51.5586, -0.1059, "Arsenal", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "ARL");
		// Baker Street has five line keys, each mapping to the same code. A station is not limited
		// to one entry, and its key set decides which lines have a code for that stop.
		tmpStat = new Station(11, 51.5226, -0.1571, "Baker Street", 1.0, 5, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "BST");
		tmpStat.getLiveDepartureCodes().put("metropolitan", "BST");
		tmpStat.getLiveDepartureCodes().put("jubilee", "BST");
		tmpStat.getLiveDepartureCodes().put("bakerloo", "BST");
		tmpStat.getLiveDepartureCodes().put("circle", "BST");
		tmpStat = new Station(12, 51.4431, -0.1525, "Balham", 3.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "BAL");
		// Codes can differ between keys of one station. Bank stores "ban" under "dlr" but "BNK"
		// under the three other keys, so a caller must pick the code by line key rather than take
		// any value from the map.
		tmpStat = new Station(13, 51.5133, -0.0886, "Bank", 1.0, 4, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "BNK");
		tmpStat.getLiveDepartureCodes().put("dlr", "ban");
		tmpStat.getLiveDepartureCodes().put("waterlooandcity", "BNK");
		tmpStat.getLiveDepartureCodes().put("central", "BNK");
		tmpStat = new Station(14, 51.5204, -0.0979, "Barbican", 1.0, 3, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "BAR");
		tmpStat.getLiveDepartureCodes().put("metropolitan", "BAR");
		tmpStat.getLiveDepartureCodes().put("circle", "BAR");
		tmpStat = new Station(15, 51.5396, 0.0810, "Barking", 4.0, 2, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "BKG");
		tmpStat.getLiveDepartureCodes().put("district",  "BKG");
		tmpStat = new Station(16, 51.5856, 0.0887, "Barkingside", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "BDE");
		tmpStat = new Station(17, 51.4905, -0.2139, "Barons Court", 2.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "BCT");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "BCT");
		tmpStat = new Station(18, 51.5121, -0.1879, "Bayswater", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("circle", "BAY");
		tmpStat = new Station(19, 51.5148, 0.0613, "Beckton", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "bec");
		tmpStat = new Station(20, 51.5087, 0.0550, "Beckton Park", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "bep");
		tmpStat = new Station(21, 51.5403, 0.1270, "Becontree", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "BEC");
		tmpStat = new Station(22, 51.5504, -0.1642, "Belsize Park", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "BPK");
		tmpStat = new Station(24, 51.5270, -0.0549, "Bethnal Green", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "BNG");
		tmpStat = new Station(25, 51.5120, -0.1031, "Blackfriars", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("circle", "BLF");
		tmpStat.getLiveDepartureCodes().put("district", "BLF");
		tmpStat = new Station(26, 51.5867, -0.0417, "Blackhorse Road", 3.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("victoria", "BHR");
		tmpStat = new Station(27, 51.5079, -0.0066, "Blackwall", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "bla");
		tmpStat = new Station(28, 51.5142, -0.1494, "Bond Street", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "BDS");
		tmpStat.getLiveDepartureCodes().put("central", "BDS");
		tmpStat = new Station(29, 51.5011, -0.0943, "Borough", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "BOR");
		tmpStat = new Station(30, 51.4956, -0.3250, "Boston Manor", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "BOS");
		tmpStat = new Station(31, 51.6071, -0.1243, "Bounds Green", 3.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "BGR");
		tmpStat = new Station(32, 51.5273, -0.0208, "Bow Church", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "boc");
		tmpStat = new Station(33, 51.5269, -0.0247, "Bow Road", 2.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "BWR");
		tmpStat.getLiveDepartureCodes().put("district", "BWR");
		tmpStat = new Station(34, 51.5766, -0.2136, "Brent Cross", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "BTX");
		tmpStat = new Station(36, 51.5248, -0.0119, "Bromley-By-Bow", 2.5, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "BBB");
		tmpStat.getLiveDepartureCodes().put("district", "BBB");
		tmpStat = new Station(38, 51.6028, -0.2641, "Burnt Oak", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "BUR");
		tmpStat = new Station(39, 51.5481, -0.1188, "Caledonian Road", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "CRD");
		tmpStat = new Station(40, 51.5392, -0.1426, "Camden Town", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "CTN");
		tmpStat = new Station(42, 51.5051, -0.0209, "Canary Wharf", 2.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "caw");
		tmpStat.getLiveDepartureCodes().put("jubilee", "CWF");
		tmpStat = new Station(44, 51.5113, -0.0904, "Cannon Street", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("circle", "CST");
		tmpStat.getLiveDepartureCodes().put("district", "CST");
		tmpStat = new Station(45, 51.6078, -0.2947, "Canons Park", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "CPK");
		tmpStat = new Station(47, 51.5441, -0.1538, "Chalk Farm", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "CHF");
		tmpStat = new Station(48, 51.5185, -0.1111, "Chancery Lane", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "CYL");
		tmpStat = new Station(49, 51.5080, -0.1247, "Charing Cross", 1.0, 2, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "CHX");
		tmpStat.getLiveDepartureCodes().put("bakerloo", "CHX");
		tmpStat = new Station(51, 51.6177, 0.0755, "Chigwell", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "CHG");
		tmpStat = new Station(52, 51.4946, -0.2678, "Chiswick Park", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "CHP");
		tmpStat = new Station(54, 51.4618, -0.1384, "Clapham Common", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "CPC");
		tmpStat = new Station(55, 51.4649, -0.1299, "Clapham North", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "CPN");
		tmpStat = new Station(56, 51.4527, -0.1480, "Clapham South", 2.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "CPS");
		tmpStat = new Station(58, 51.5955, -0.2502, "Colindale", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "COL");
		tmpStat = new Station(59, 51.4180, -0.1778, "Colliers Wood", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "CLW");
		tmpStat = new Station(60, 51.5129, -0.1243, "Covent Garden", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "COV");
		tmpStat = new Station(61, 51.4957, -0.0144, "Crossharbour & London Arena", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "cro");
		tmpStat = new Station(63, 51.5095, 0.0276, "Custom House", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "cuh");
		tmpStat = new Station(65, 51.5085, 0.064, "Cyprus", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "cyp");
		tmpStat = new Station(66, 51.5443, 0.1655, "Dagenham East", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "DGE");
		tmpStat = new Station(67, 51.5417, 0.1469, "Dagenham Heathway", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "DGH");
		tmpStat = new Station(70, 51.5223, -0.0173, "Devons Road", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "der");
		tmpStat = new Station(71, 51.5520, -0.2387, "Dollis Hill", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "DHL");
		tmpStat = new Station(72, 51.5152, -0.3017, "Ealing Broadway", 3.0, 2, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "EBY");
		tmpStat.getLiveDepartureCodes().put("central", "EBY");
		tmpStat = new Station(73, 51.5101, -0.2882, "Ealing Common", 3.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "ECM");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "ECM");
		tmpStat = new Station(74, 51.4920, -0.1973, "Earl's Court", 1.5, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "ECT");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "ECT");
		tmpStat = new Station(75, 51.5765, -0.3970, "Eastcote", 5.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "ETE");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "ETE");
		tmpStat = new Station(76, 51.5168, -0.2474, "East Acton", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "EAC");
		tmpStat = new Station(77, 51.5874, -0.1650, "East Finchley", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "EFY");
		tmpStat = new Station(78, 51.5394, 0.0518, "East Ham", 3.5, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "EHM");
		tmpStat.getLiveDepartureCodes().put("district", "EHM");
		tmpStat = new Station(79, 51.5093, -0.0021, "East India", 2.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "eai");
		tmpStat = new Station(80, 51.4586, -0.2112, "East Putney", 2.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "EPY");
		tmpStat = new Station(81, 51.6137, -0.2750, "Edgware", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "EDG");
		// Edgware Road exists as two separate stations, 82 and 83, with different names and codes.
		// The connections keep them apart: 82 is joined only on line id 1, while 83 is joined on
		// line ids 3, 4 and 6.
		tmpStat = new Station(82, 51.5199, -0.1679, "Edgware Road (Bakerloo)", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "ERB");
		tmpStat = new Station(83, 51.5203, -0.1700, "Edgware Road (Circle)", 1.0, 3, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "ERD");
		tmpStat.getLiveDepartureCodes().put("circle", "ERD");
		tmpStat.getLiveDepartureCodes().put("district", "ERD");
		tmpStat = new Station(84, 51.4943, -0.1001, "Elephant & Castle", 1.5, 2, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "ELE");
		tmpStat.getLiveDepartureCodes().put("bakerloo", "ELE");
		tmpStat = new Station(85, 51.5496, 0.1977, "Elm Park", 6.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "EPK");
		tmpStat = new Station(87, 51.5074, -0.1223, "Embankment", 1.0, 4, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "EMB");
		tmpStat.getLiveDepartureCodes().put("bakerloo", "EMB");
		tmpStat.getLiveDepartureCodes().put("circle", "EMB");
		tmpStat.getLiveDepartureCodes().put("district", "EMB");
		tmpStat = new Station(89, 51.5282, -0.1337, "Euston", 1.0, 2, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "EUS");
		tmpStat.getLiveDepartureCodes().put("victoria", "EUS");
		tmpStat = new Station(90, 51.5260, -0.1359, "Euston Square", 1.0, 3, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "ESQ");
		tmpStat.getLiveDepartureCodes().put("metropolitan", "ESQ");
		tmpStat.getLiveDepartureCodes().put("circle", "ESQ");
		tmpStat = new Station(91, 51.5960, 0.0912, "Fairlop", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "FLP");
		tmpStat = new Station(92, 51.5203, -0.1053, "Farringdon", 1.0, 3, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "FAR");
		tmpStat.getLiveDepartureCodes().put("metropolitan", "FAR");
		tmpStat.getLiveDepartureCodes().put("circle", "FAR");
		tmpStat = new Station(93, 51.6012, -0.1932, "Finchley Central", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "FYC");
		tmpStat = new Station(94, 51.5472, -0.1803, "Finchley Road", 2.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "FRD");
		tmpStat.getLiveDepartureCodes().put("jubilee", "FRD");
		tmpStat = new Station(95, 51.5642, -0.1065, "Finsbury Park", 2.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("victoria", "FPK");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "FPK");
		tmpStat = new Station(96, 51.4804, -0.1950, "Fulham Broadway", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "FBY");
		tmpStat = new Station(97, 51.5096, 0.0716, "Gallions Reach", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "gar");
		tmpStat = new Station(98, 51.5765, 0.0663, "Gants Hill", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "GHL");
		tmpStat = new Station(99, 51.4945, -0.1829, "Gloucester Road", 1.0, 3, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "GRD");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "GRD");
		tmpStat = new Station(100, 51.5724, -0.1941, "Golders Green", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "GGR");
		// Goldhawk Road gets no departure-code entry, yet createConnections joins it on line id 6
		// to ids 110 and 227. A station can therefore sit on a line without having a code for it.
		tmpStat = new Station(101, 51.5018, -0.2267, "Goldhawk Road", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat = new Station(102, 51.5205, -0.1347, "Goodge Street", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "GST");
		tmpStat = new Station(103, 51.6132, 0.0923, "Grange Hill", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "GRH");
		tmpStat = new Station(104, 51.5238, -0.1439, "Great Portland Street", 1.0, 3, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "GPS");
		tmpStat.getLiveDepartureCodes().put("metropolitan", "GPS");
		tmpStat.getLiveDepartureCodes().put("circle", "GPS");
		tmpStat = new Station(105, 51.5423, -0.3456, "Greenford", 4.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "GFD");
		tmpStat = new Station(107, 51.5067, -0.1428, "Green Park", 1.0, 3, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "GPK");
		tmpStat.getLiveDepartureCodes().put("victoria", "GPK");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "GPK");
		tmpStat = new Station(108, 51.4915, -0.2754, "Gunnersbury", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "GUN");
		tmpStat = new Station(109, 51.6030, 0.0933, "Hainault", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "HAI");
		// Hammersmith keeps two codes: "HMS" under "hammersmith", and "HMD" under "district" and
		// "piccadilly". This is another case where the code depends on the line key.
		tmpStat = new Station(110, 51.4936, -0.2251, "Hammersmith", 2.0, 3, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "HMS");
		tmpStat.getLiveDepartureCodes().put("district", "HMD");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "HMD");
		tmpStat = new Station(111, 51.5568, -0.1780, "Hampstead", 2.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "HMP");
		tmpStat = new Station(112, 51.5302, -0.2933, "Hanger Lane", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "HLN");
		tmpStat = new Station(113, 51.5362, -0.2575, "Harlesden", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "HSD");
		tmpStat = new Station(114, 51.5925, -0.3351, "Harrow & Wealdstone", 5.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "HAW");
		tmpStat = new Station(115, 51.5793, -0.3366, "Harrow on the Hill", 5.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "HOH");
		tmpStat = new Station(116, 51.4669, -0.4227, "Hatton Cross", 5.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "HTX");
		tmpStat = new Station(117, 51.4713, -0.4524, "Heathrow Terminals 123", 6.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "HRC");
		tmpStat = new Station(118, 51.4598, -0.4476, "Heathrow Terminal 4", 6.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "HRF");
		tmpStat = new Station(119, 51.5829, -0.2259, "Hendon Central", 3.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "HND");
		tmpStat = new Station(120, 51.5033, -0.0215, "Heron Quays", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "heq");
		tmpStat = new Station(122, 51.5009, -0.1925, "High Street Kensington", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("circle", "HST");
		tmpStat.getLiveDepartureCodes().put("district",  "HST");
		tmpStat = new Station(123, 51.5460, -0.1040, "Highbury & Islington", 2.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("victoria", "HBY");
		tmpStat = new Station(124, 51.5777, -0.1458, "Highgate", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "HIG");
		tmpStat = new Station(125, 51.5538, -0.4499, "Hillingdon", 6.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "HDN");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "HDN");
		tmpStat = new Station(126, 51.5174, -0.1200, "Holborn", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "HOL");
		tmpStat.getLiveDepartureCodes().put("central", "HOL");
		tmpStat = new Station(127, 51.5075, -0.2060, "Holland Park", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "HPK");
		tmpStat = new Station(128, 51.5526, -0.1132, "Holloway Road", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "HRD");
		tmpStat = new Station(129, 51.5539, 0.2184, "Hornchurch", 6.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "HCH");
		tmpStat = new Station(130, 51.4713, -0.3665, "Hounslow Central", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "HNC");
		tmpStat = new Station(131, 51.4733, -0.3564, "Hounslow East", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "HNE");
		tmpStat = new Station(132, 51.4734, -0.3855, "Hounslow West", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "HNW");
		tmpStat = new Station(133, 51.5027, -0.1527, "Hyde Park Corner", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "HPC");
		tmpStat = new Station(134, 51.5619, -0.4421, "Ickenham", 6.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "ICK");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "ICK");
		tmpStat = new Station(135, 51.4871, -0.0101, "Island Gardens", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "isg");
		tmpStat = new Station(136, 51.4884, -0.1053, "Kennington", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "KEN");
		tmpStat = new Station(137, 51.5304, -0.2250, "Kensal Green", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "KGN");
		tmpStat = new Station(138, 51.4983, -0.2106, "Kensington (Olympia)", 2.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "OLY");
		tmpStat = new Station(139, 51.5507, -0.1402, "Kentish Town", 2.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "KTN");
		tmpStat = new Station(140, 51.5816, -0.3162, "Kenton", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "KNT");
		tmpStat = new Station(141, 51.4770, -0.2850, "Kew Gardens", 3.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "KEW");
		tmpStat = new Station(142, 51.5471, -0.2047, "Kilburn", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "KIL");
		tmpStat = new Station(143, 51.5351, -0.1939, "Kilburn Park", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "KPK");
		tmpStat = new Station(144, 51.5846, -0.2786, "Kingsbury", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "KBY");
		// King's Cross St. Pancras gets six line keys, all mapped to "KXX". It is joined on line
		// ids 3, 6, 8, 9, 10 and 11 in createConnections, which matches those keys one for one.
		tmpStat = new Station(145, 51.5308, -0.1238, "King's Cross St. Pancras", 1.0, 6, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "KXX");
		tmpStat.getLiveDepartureCodes().put("hammersmith", "KXX");
		tmpStat.getLiveDepartureCodes().put("metropolitan", "KXX");
		tmpStat.getLiveDepartureCodes().put("victoria", "KXX");
		tmpStat.getLiveDepartureCodes().put("circle", "KXX");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "KXX");
		tmpStat = new Station(146, 51.5015, -0.1607, "Knightsbridge", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "KNB");
		tmpStat = new Station(147, 51.5172, -0.2107, "Ladbroke Grove", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat = new Station(148, 51.4991, -0.1115, "Lambeth North", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "LAM");
		tmpStat = new Station(149, 51.5119, -0.1756, "Lancaster Gate", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "LAN");
		tmpStat = new Station(150, 51.5139, -0.2172, "Latimer Road", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat = new Station(151, 51.5113, -0.1281, "Leicester Square", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "LSQ");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "LSQ");
		tmpStat = new Station(153, 51.5566, -0.0053, "Leyton", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "LEY");
		tmpStat = new Station(154, 51.5683, 0.0083, "Leytonstone", 3.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "LYS");
		tmpStat = new Station(155, 51.5123, -0.0396, "Limehouse", 2.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "lim");
		tmpStat = new Station(156, 51.5178, -0.0823, "Liverpool Street", 1.0, 4, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "LST");
		tmpStat.getLiveDepartureCodes().put("metropolitan", "LST");
		tmpStat.getLiveDepartureCodes().put("circle", "LST");
		tmpStat.getLiveDepartureCodes().put("central", "LST");
		tmpStat = new Station(157, 51.5052, -0.0864, "London Bridge", 1.0, 2, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "LON");
		tmpStat.getLiveDepartureCodes().put("jubilee", "LON");
		tmpStat = new Station(159, 51.5300, -0.1854, "Maida Vale", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "MDV");
		tmpStat = new Station(160, 51.5712, -0.0958, "Manor House", 2.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "MNR");
		tmpStat = new Station(161, 51.5122, -0.0940, "Mansion House", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("circle", "MAN");
		tmpStat.getLiveDepartureCodes().put("district", "MAN");
		tmpStat = new Station(162, 51.5136, -0.1586, "Marble Arch", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "MAR");
		tmpStat = new Station(163, 51.5225, -0.1631, "Marylebone", 1.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "MYB");
		tmpStat = new Station(164, 51.5249, -0.0332, "Mile End", 2.0, 3, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "MLE");
		tmpStat.getLiveDepartureCodes().put("district", "MLE");
		tmpStat.getLiveDepartureCodes().put("central", "MLE");
		tmpStat = new Station(165, 51.6082, -0.2103, "Mill Hill East", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "MHE");
		tmpStat = new Station(166, 51.5108, -0.0863, "Monument", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("circle", "MON");
		tmpStat.getLiveDepartureCodes().put("district", "MON");
		tmpStat = new Station(167, 51.5186, -0.0886, "Moorgate", 1.0, 4, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "MGT");
		tmpStat.getLiveDepartureCodes().put("hammersmith", "MGT");
		tmpStat.getLiveDepartureCodes().put("metropolitan", "MGT");
		tmpStat.getLiveDepartureCodes().put("circle", "MGT");
		tmpStat = new Station(168, 51.6294, -0.4320, "Moor Park", 6.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "MPK");
		tmpStat = new Station(169, 51.4022, -0.1948, "Morden", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "MOR");
		tmpStat = new Station(170, 51.5342, -0.1387, "Mornington Crescent", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "MCR");
		tmpStat = new Station(171, 51.4902, -0.0145, "Mudchute", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "mud");
		tmpStat = new Station(172, 51.5542, -0.2503, "Neasden", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "NEA");
		tmpStat = new Station(173, 51.5756, 0.0899, "Newbury Park", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "NEP");
		tmpStat = new Station(176, 51.4995, -0.3142, "Northfields", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "NFD");
		tmpStat = new Station(177, 51.5483, -0.3687, "Northolt", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "NHT");
		tmpStat = new Station(178, 51.5784, -0.3184, "Northwick Park", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "NWP");
		tmpStat = new Station(179, 51.6111, -0.4240, "Northwood", 6.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "NWD");
		tmpStat = new Station(180, 51.6004, -0.4092, "Northwood Hills", 6.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "NWH");
		tmpStat = new Station(181, 51.5237, -0.2597, "North Acton", 2.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "NAC");
		tmpStat = new Station(182, 51.5175, -0.2887, "North Ealing", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "NEL");
		tmpStat = new Station(184, 51.5846, -0.3626, "North Harrow", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "NHR");
		tmpStat = new Station(185, 51.5621, -0.3034, "North Wembley", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "NWM");
		tmpStat = new Station(186, 51.5094, -0.1967, "Notting Hill Gate", 1.5, 3, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("circle", "NHG");
		tmpStat.getLiveDepartureCodes().put("central", "NHG");
		tmpStat = new Station(188, 51.5263, -0.0873, "Old Street", 1.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "OLD");
		tmpStat = new Station(190, 51.4813, -0.3522, "Osterley", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "OST");
		tmpStat = new Station(191, 51.4819, -0.1130, "Oval", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "OVL");
		tmpStat = new Station(192, 51.5150, -0.1415, "Oxford Circus", 1.0, 3, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("victoria", "OXC");
		tmpStat.getLiveDepartureCodes().put("bakerloo", "OXC");
		tmpStat.getLiveDepartureCodes().put("central", "OXC");
		// Paddington's codes differ per key, and two of them carry a suffix: "PADs" and "PADc",
		// next to the plain "PAD". They are stored verbatim, so code must not assume every code is
		// three characters long.
		tmpStat = new Station(193, 51.5154, -0.1755, "Paddington", 1.0, 4, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "PADs");
		tmpStat.getLiveDepartureCodes().put("bakerloo", "PAD");
		tmpStat.getLiveDepartureCodes().put("circle", "PADc");
		tmpStat = new Station(194, 51.5270, -0.2841, "Park Royal", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "PRY");
		tmpStat = new Station(195, 51.4753, -0.2011, "Parsons Green", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "PGR");
		tmpStat = new Station(196, 51.5366, -0.3232, "Perivale", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "PER");
		tmpStat = new Station(197, 51.5098, -0.1342, "Piccadilly Circus", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "PIC");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "PIC");
		tmpStat = new Station(198, 51.4893, -0.1334, "Pimlico", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("victoria", "PIM");
		tmpStat = new Station(199, 51.5926, -0.3805, "Pinner", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "PIN");
		tmpStat = new Station(200, 51.5313, 0.0172, "Plaistow", 3.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "PLW");
		tmpStat.getLiveDepartureCodes().put("district", "PLW");
		tmpStat = new Station(201, 51.5077, -0.0173, "Poplar", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "pop");
		tmpStat = new Station(202, 51.5720, -0.2954, "Preston Road", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat = new Station(203, 51.5093, 0.0336, "Prince Regent", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "prr");
		tmpStat = new Station(205, 51.4682, -0.2089, "Putney Bridge", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "PUT");
		tmpStat = new Station(206, 51.5341, -0.2047, "Queen's Park", 2.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "QPK");
		tmpStat = new Station(207, 51.5942, -0.2861, "Queensbury", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "QBY");
		tmpStat = new Station(208, 51.5107, -0.1877, "Queensway", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "QWY");
		tmpStat = new Station(209, 51.4942, -0.2359, "Ravenscourt Park", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "RCP");
		tmpStat = new Station(210, 51.5753, -0.3714, "Rayners Lane", 5.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "RLN");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "RLN");
		tmpStat = new Station(211, 51.5763, 0.0454, "Redbridge", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "RED");
		tmpStat = new Station(212, 51.5234, -0.1466, "Regent's Park", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "RPK");
		tmpStat = new Station(213, 51.4633, -0.3013, "Richmond", 4.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "RMD");
		tmpStat = new Station(215, 51.6171, 0.0439, "Roding Valley", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "ROD");
		tmpStat = new Station(216, 51.5010, -0.0525, "Rotherhithe", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat = new Station(217, 51.5084, 0.0465, "Royal Albert", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "roa");
		tmpStat = new Station(218, 51.5190, -0.1880, "Royal Oak", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat = new Station(219, 51.5091, 0.0181, "Royal Victoria", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "rov");
		tmpStat = new Station(220, 51.5715, -0.4213, "Ruislip", 6.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "RUI");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "RUI");
		tmpStat = new Station(222, 51.5732, -0.4125, "Ruislip Manor", 6.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "RUM");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "RUM");
		tmpStat = new Station(223, 51.5230, -0.1244, "Russell Square", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "RSQ");
		tmpStat = new Station(224, 51.5822, -0.0749, "Seven Sisters", 3.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("victoria", "SVS");
		tmpStat = new Station(225, 51.5117, -0.0560, "Shadwell", 2.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "sha");
		tmpStat = new Station(226, 51.5046, -0.2187, "Shepherd's Bush (Central)", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "SBC");
		tmpStat = new Station(227, 51.5058, -0.2265, "Shepherd's Bush Market", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat = new Station(228, 51.5227, -0.0708, "Shoreditch", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat = new Station(229, 51.4924, -0.1565, "Sloane Square", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("circle", "SSQ");
		tmpStat.getLiveDepartureCodes().put("district", "SSQ");
		tmpStat = new Station(230, 51.5808, 0.0216, "Snaresbrook", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "SNB");
		tmpStat = new Station(231, 51.4454, -0.2066, "Southfields", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "SFS");
		tmpStat = new Station(234, 51.5011, -0.3072, "South Ealing", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "SEL");
		tmpStat = new Station(235, 51.5646, -0.3521, "South Harrow", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "SHR");
		tmpStat = new Station(236, 51.4941, -0.1738, "South Kensington", 1.0, 3, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("circle", "SKN");
		tmpStat.getLiveDepartureCodes().put("district", "SKN");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "SKN");
		tmpStat = new Station(237, 51.5701, -0.3081, "South Kenton", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "SKT");
		tmpStat = new Station(238, 51.5007, -0.0191, "South Quay", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "soq");
		tmpStat = new Station(239, 51.5569, -0.3988, "South Ruislip", 5.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "SRP");
		tmpStat = new Station(240, 51.4154, -0.1919, "South Wimbledon", 3.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "SWM");
		tmpStat = new Station(241, 51.5917, 0.0275, "South Woodford", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "SWF");
		tmpStat = new Station(242, 51.4950, -0.2459, "Stamford Brook", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "STB");
		tmpStat = new Station(243, 51.6194, -0.3028, "Stanmore", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "STA");
		tmpStat = new Station(244, 51.5221, -0.0470, "Stepney Green", 2.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "STG");
		tmpStat.getLiveDepartureCodes().put("district", "STG");
		tmpStat = new Station(245, 51.4723, -0.1230, "Stockwell", 2.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "STK");
		tmpStat.getLiveDepartureCodes().put("victoria", "STK");
		tmpStat = new Station(246, 51.5439, -0.2759, "Stonebridge Park", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "SPK");
		// Stratford mixes a lowercase "str" under "dlr" with "SFD" under "jubilee" and "central".
		// Like Bank, it needs the line key to pick the right code.
		tmpStat = new Station(247, 51.5416, -0.0042, "Stratford", 3.0, 3, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "str");
		tmpStat.getLiveDepartureCodes().put("jubilee", "SFD");
		tmpStat.getLiveDepartureCodes().put("central", "SFD");
		tmpStat = new Station(248, 51.4994, -0.1335, "St. James's Park", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("circle", "SJP");
		tmpStat.getLiveDepartureCodes().put("district", "SJP");
		tmpStat = new Station(249, 51.5347, -0.1740, "St. John's Wood", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "SJW");
		tmpStat = new Station(250, 51.5146, -0.0973, "St. Paul's", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "STP");
		tmpStat = new Station(251, 51.5569, -0.3366, "Sudbury Hill", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "SHL");
		tmpStat = new Station(252, 51.5507, -0.3156, "Sudbury Town", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "STN");
		tmpStat = new Station(253, 51.4933, -0.0478, "Surrey Quays", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat = new Station(254, 51.5432, -0.1738, "Swiss Cottage", 2.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "SWC");
		tmpStat = new Station(255, 51.5111, -0.1141, "Temple", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("circle", "TEM");
		tmpStat.getLiveDepartureCodes().put("district", "TEM");
		tmpStat = new Station(257, 51.4361, -0.1598, "Tooting Bec", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "TBE");
		tmpStat = new Station(258, 51.4275, -0.1680, "Tooting Broadway", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "TBY");
		tmpStat = new Station(259, 51.5165, -0.1310, "Tottenham Court Road", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "TCR");
		tmpStat.getLiveDepartureCodes().put("central", "TCR");
		tmpStat = new Station(260, 51.5882, -0.0594, "Tottenham Hale", 3.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("victoria", "TTH");
		tmpStat = new Station(262, 51.5106, -0.0743, "Tower Gateway", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "tog");
		tmpStat = new Station(263, 51.5098, -0.0766, "Tower Hill", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("circle", "THL");
		tmpStat.getLiveDepartureCodes().put("district", "THL");
		tmpStat = new Station(264, 51.5567, -0.1374, "Tufnell Park", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "TPK");
		tmpStat = new Station(265, 51.4951, -0.2547, "Turnham Green", 2.5, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "TGR");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "TGR");		
		tmpStat = new Station(266, 51.5904, -0.1028, "Turnpike Lane", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "TPL");
		tmpStat = new Station(267, 51.5590, 0.2510, "Upminster", 6.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "UPM");
		tmpStat = new Station(268, 51.5582, 0.2343, "Upminster Bridge", 6.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "UPB");
		tmpStat = new Station(269, 51.5385, 0.1014, "Upney", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "UPY");
		tmpStat = new Station(270, 51.5352, 0.0343, "Upton Park", 3.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "UPK");
		tmpStat.getLiveDepartureCodes().put("district", "UPK");
		tmpStat = new Station(271, 51.5463, -0.4786, "Uxbridge", 6.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "UXB");
		tmpStat.getLiveDepartureCodes().put("piccadilly", "UXB");
		tmpStat = new Station(272, 51.4861, -0.1253, "Vauxhall", 1.5, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("victoria", "VUX");
		tmpStat = new Station(273, 51.4965, -0.1447, "Victoria", 1.0, 3, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("victoria", "VIC");
		tmpStat.getLiveDepartureCodes().put("circle", "VIC");
		tmpStat.getLiveDepartureCodes().put("district", "VIC");
		tmpStat = new Station(274, 51.5830, -0.0195, "Walthamstow Central", 3.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("victoria", "WAL");
		tmpStat = new Station(275, 51.5775, 0.0288, "Wanstead", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "WAN");
		tmpStat = new Station(276, 51.5043, -0.0558, "Wapping", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat = new Station(277, 51.5247, -0.1384, "Warren Street", 1.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "WST");
		tmpStat.getLiveDepartureCodes().put("victoria", "WST");
		tmpStat = new Station(278, 51.5235, -0.1835, "Warwick Avenue", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "WAR");
		tmpStat = new Station(279, 51.5036, -0.1143, "Waterloo", 1.0, 4, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "WLO");
		tmpStat.getLiveDepartureCodes().put("jubilee", "WLO");
		tmpStat.getLiveDepartureCodes().put("waterlooandcity", "WLO");
		tmpStat.getLiveDepartureCodes().put("bakerloo", "WLO");
		tmpStat = new Station(281, 51.5519, -0.2963, "Wembley Central", 4.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "WEM");
		tmpStat = new Station(282, 51.5635, -0.2795, "Wembley Park", 4.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "WPK");
		tmpStat.getLiveDepartureCodes().put("jubilee", "WPK");
		tmpStat = new Station(283, 51.5210, -0.2011, "Westbourne Park", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat = new Station(284, 51.5097, -0.0265, "Westferry", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "wes");
		tmpStat = new Station(285, 51.5010, -0.1254, "Westminster", 1.0, 3, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "WMS");
		tmpStat.getLiveDepartureCodes().put("circle", "WMS");
		tmpStat.getLiveDepartureCodes().put("district", "WMS");
		tmpStat = new Station(286, 51.5180, -0.2809, "West Acton", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "WAC");
		tmpStat = new Station(287, 51.4872, -0.1953, "West Brompton", 2.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "WBT");
		tmpStat = new Station(288, 51.6095, -0.1883, "West Finchley", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "WFY");
		tmpStat = new Station(289, 51.5287, 0.0056, "West Ham", 3.0, 3, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "WHM");
		tmpStat.getLiveDepartureCodes().put("jubilee", "WHM");
		tmpStat.getLiveDepartureCodes().put("district", "WHM");
		tmpStat = new Station(290, 51.5469, -0.1906, "West Hampstead", 2.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "WHD");
		
		tmpStat = new Station(291, 51.5795, -0.3533, "West Harrow", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "WHR");
		tmpStat = new Station(292, 51.5070, -0.0203, "West India Quay", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "wiq");
		
		tmpStat = new Station(293, 51.4907, -0.2065, "West Kensington", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "WKN");
		tmpStat = new Station(294, 51.5696, -0.4376, "West Ruislip", 6.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "WRP");
		tmpStat = new Station(295, 51.5194, -0.0612, "Whitechapel", 2.0, 3, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("hammersmith", "WCL");
		tmpStat.getLiveDepartureCodes().put("district", "WCL");
		tmpStat = new Station(296, 51.5120, -0.2239, "White City", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "WCT");
		
		tmpStat = new Station(297, 51.5492, -0.2215, "Willesden Green", 2.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "WLG");
		tmpStat = new Station(298, 51.5326, -0.2478, "Willesden Junction", 3.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("bakerloo", "WJN");
		tmpStat = new Station(299, 51.4214, -0.2064, "Wimbledon", 3.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "WDN");
		tmpStat = new Station(300, 51.4343, -0.1992, "Wimbledon Park", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("district", "WMP");
		tmpStat = new Station(301, 51.607, 0.0341, "Woodford", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "WFD");
		tmpStat = new Station(302, 51.6179, -0.1856, "Woodside Park", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "WSP");
		tmpStat = new Station(303, 51.5975, -0.1097, "Wood Green", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "WGN");
		
		// Brixton, id 35, is created after id 303, so it sits near the end of the stations list
		// while stationsLookup finds it by id as usual. The same holds for every low id created
		// after this point.
		tmpStat = new Station(35, 51.4627, -0.1145, "Brixton", 2.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("victoria", "BRX");
		
		// Amersham, Chalfont & Latimer, Chorleywood, Rickmansworth, Croxley and Watford get
		// "metropolitan" codes and are joined on line id 8 in createConnections. Their position in
		// this method has no effect on which line they belong to.
		tmpStat = new Station(6, 51.6736, -0.6070, "Amersham", 10.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "AME");
		tmpStat = new Station(23, 51.4979, -0.0637, "Bermondsey", 2.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "BER");
		// Chesham gets no departure-code entry. It is still linked on line id 8 to Chalfont &
		// Latimer (46), so setupConnection adds it to that line's stations.
		tmpStat = new Station(50, 51.7052, -0.6110, "Chesham", 10.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat = new Station(46, 51.6679, -0.5610, "Chalfont & Latimer", 9.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "CLF");
		tmpStat = new Station(53, 51.6543, -0.5183, "Chorleywood", 8.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "CWD");
		tmpStat = new Station(214, 51.6404, -0.4733, "Rickmansworth", 7.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "RKY");
		tmpStat = new Station(62, 51.6470, -0.4412, "Croxley", 7.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "CRX");
		tmpStat = new Station(280, 51.6573, -0.4177, "Watford", 8.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("metropolitan", "WAT");
		tmpStat = new Station(221, 51.5606, -0.4103, "Ruislip Gardens", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "RUG");
		
		// Northern Line Branches
		tmpStat = new Station(121, 51.6503, -0.1943, "High Barnet", 5.0, 1, false);
		// High Barnet and Totteridge & Whetstone join line id 9 through the connectors 121-261 and
		// 261-302, attaching to Woodside Park (302), which is created earlier.
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "HBT");
		tmpStat = new Station(261, 51.6302, -0.1791, "Totteridge & Whetstone", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("northern", "TOT");
		
		// Branches off Piccadilly
		tmpStat = new Station(57, 51.6517, -0.1496, "Cockfosters", 5.0, 1, false);
		// Cockfosters, Oakwood and Southgate are linked on line id 10 as 57-187 and 187-232, and
		// 232 is joined to Arnos Grove (9) by the connector 9-232.
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "CFS");
		tmpStat = new Station(187, 51.6476, -0.1318, "Oakwood", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "OAK");
		tmpStat = new Station(232, 51.6322, -0.1280, "Southgate", 4.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "SGT");
		
		// Branches off Central Line
		tmpStat = new Station(88, 51.6937, 0.1139, "Epping", 6.0, 1, false);
		// The five stations in this group get "central" codes. They are joined on line id 2 as
		// Epping, Theydon Bois, Debden, Loughton and Buckhurst Hill, and 37 is also linked to
		// Woodford (301).
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "EPP");
		tmpStat = new Station(256, 51.6717, 0.1033, "Theydon Bois", 6.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "THB");
		tmpStat = new Station(68, 51.6455, 0.0838, "Debden", 6.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "DEB");
		tmpStat = new Station(158, 51.6412, 0.0558, "Loughton", 6.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "LTN");
		tmpStat = new Station(37, 51.6266, 0.0471, "Buckhurst Hill", 5.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("central", "BHL");
		
		// DLR Stations Not Elsewhere
		tmpStat = new Station(204, 51.5343, -0.0139, "Pudding Mill Lane", 2.5, 1, false);
		// Besides DLR stops, the stations created from here to Lewisham include ones whose only
		// key is "jubilee", such as Southwark (233), Canada Water (41) and North Greenwich (183).
		// The key put on each station, not its place in this method, decides which line's code it
		// has.
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "pml");
		tmpStat = new Station(233, 51.5040, -0.1052, "Southwark", 1.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "SWK");
		tmpStat = new Station(41, 51.4982, -0.0502, "Canada Water", 2.0, 2, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "CWR");
		tmpStat = new Station(43, 51.5147, 0.0082, "Canning Town", 3.0, 2, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "cat");
		tmpStat.getLiveDepartureCodes().put("jubilee", "CNT");
		tmpStat = new Station(183, 51.5005, 0.0039, "North Greenwich", 2.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("jubilee", "NGW");
		tmpStat = new Station(64, 51.4827, -0.0096, "Cutty Sark", 2.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "cus");
		tmpStat = new Station(106, 51.4781, -0.0149, "Greenwich", 2.5, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "gre");
		tmpStat = new Station(69, 51.4740, -0.0216, "Deptford Bridge", 2.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "deb");
		tmpStat = new Station(86, 51.4693, -0.0174, "Elverson Road", 2.5, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "elr");
		tmpStat = new Station(152, 51.4657, -0.0142, "Lewisham", 2.5, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "lew");

		// New Cross (174) and New Cross Gate (175) get neither departure codes nor any connector.
		// The same is true of Rotherhithe (216), Shoreditch (228), Surrey Quays (253) and Wapping
		// (276). These stations are in the list and the lookup but have no edges from
		// createConnections and are added to no line.
		tmpStat = new Station(174, 51.4767, -0.0327, "New Cross", 2.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat = new Station(175, 51.4757, -0.0402, "New Cross Gate", 2.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		// Ids 304 to 307 are created in the order 304, 307, 305, 306. createConnections chains
		// them 43-304-305-306-307-1000 on line id 13, so creation order does not affect the route.
		tmpStat = new Station(304, 51.5027, 0.0226, "West Silvertown", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "wst");
		tmpStat = new Station(307, 51.5020, 0.0627, "King George V", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "kgv");
		tmpStat = new Station(305, 51.5021, 0.0319, "Pontoon Dock", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "pdk");
		tmpStat = new Station(306, 51.5037, 0.0488, "London City Airport", 3.0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "lca");

		
		// Ids from 1000 upward continue past the earlier numbering. Woolwich Arsenal here (1000)
		// and river stop 1023 share a name but are distinct stations, each with its own connectors
		// and code key.
		tmpStat = new Station(1000, 51.4900, 0.0690, "Woolwich Arsenal", 4.0, 1, true);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "woa");
		// Langdon Park
		tmpStat = new Station(1001, 51.515556, -0.014167, "Langdon Park", 2.0, 1, false);
		// Langdon Park is joined on line id 13 between All Saints (4) and Devons Road (70) by the
		// connectors 4-1001 and 1001-70.
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("dlr", "lap");
		// Heathrow Terminal 5
		tmpStat = new Station(1002, 51.4723, -0.4880, "Heathrow Terminal 5", 2.0, 1, false);
		// Terminal 5 is linked only to id 117 on line id 10, so it hangs off Heathrow Terminals
		// 123 and not off Hatton Cross.
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("piccadilly", "HRV");
		// Thames River Service
		tmpStat = new Station(1003, 51.507778, -0.099167, "Bankside", 0, 1, false);
		// The river stops pass 0 where the other stations pass values such as 2.0. Their codes
		// under "river" are numeric strings, and each stop gets only that one key.
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "7");
		tmpStat = new Station(1004, 51.510833, -0.106667, "Blackfriars Millennium", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "8");
		tmpStat = new Station(1005, 51.483340, -0.166070, "Cadogan", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "14");
		// Reuses the name Canary Wharf from id 42, but the two are different Station objects. Id
		// 42 is keyed by "dlr" and "jubilee", this one only by "river", so stations must be found
		// by id, not by name.
		tmpStat = new Station(1006, 51.505183, -0.028692, "Canary Wharf", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "4");
		tmpStat = new Station(1007, 51.475170, -0.182810, "Chelsea Harbour", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "15");
		tmpStat = new Station(1008, 51.507300, -0.121193, "Embankment", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "17");
		tmpStat = new Station(1009, 51.506720, -0.117110, "Festival", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "16");
		tmpStat = new Station(1010, 51.494389, -0.040236, "Greenland", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "3");
		// Same name as id 106, which carries a "dlr" code. This stop is reached only through the
		// river chain on line id 14.
		tmpStat = new Station(1011, 51.484022, -0.009422, "Greenwich", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "1");
		tmpStat = new Station(1012, 51.504555, -0.031811, "Hilton Docklands", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "25");
		tmpStat = new Station(1013, 51.506903, -0.084683, "London Bridge City", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "6");
		tmpStat = new Station(1014, 51.503410, -0.120527, "London Eye Millennium", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "10");
		tmpStat = new Station(1015, 51.487530, -0.022187, "Masthouse Terrace", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "2");
		tmpStat = new Station(1016, 51.491864, -0.124992, "Millbank Millennium", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "11");
		tmpStat = new Station(1017, 51.467300, -0.215500,  "Putney",0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "13");
		tmpStat = new Station(1018, 51.502189, 0.009056, "QEII", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "22");
		tmpStat = new Station(1019, 51.506071, -0.073535, "St Katharine's", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "5");
		tmpStat = new Station(1020, 51.507367, -0.079182, "Tower Millennium", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "27");
		tmpStat = new Station(1021, 51.462620, -0.198940, "Wandsworth Riverside Quarter", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "26");
		tmpStat = new Station(1022, 51.501901, -0.123223, "Westminster Millennium", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "18");
		// The last station created. createConnections ends the river chain here with the connector
		// 1022-1023.
		tmpStat = new Station(1023, 51.495858, 0.070982, "Woolwich Arsenal", 0, 1, false);
		stationsLookup.put(tmpStat.getId(), tmpStat);
		stations.add(tmpStat);
		tmpStat.getLiveDepartureCodes().put("river", "12");

	}
	
	/**
	 * Calls setupConnection once per adjacent pair, grouped mostly by line id (1, 2, 3, 4, 6, 7,
	 * 8, 9, 10, 11, 12 and 13), then a few separate calls and the river chain on 14. The grouping
	 * only aids reading, since each call names its own line. The order of calls only decides the
	 * order in which connectors land in the list and on each station and line.
	 */
	private void createConnections() {
		setupConnection(11, 163, 1);
		setupConnection(11, 212, 1);
		setupConnection(49, 87, 1);
		setupConnection(49, 197, 1);
		setupConnection(82, 163, 1);
		setupConnection(82, 193, 1);
		setupConnection(84, 148, 1);
		setupConnection(87, 279, 1);
		setupConnection(113, 246, 1);
		setupConnection(113, 298, 1);
		setupConnection(114, 140, 1);
		setupConnection(137, 206, 1);
		setupConnection(137, 298, 1);
		setupConnection(140, 237, 1);
		setupConnection(143, 159, 1);
		setupConnection(143, 206, 1);
		setupConnection(148, 279, 1);
		setupConnection(159, 278, 1);
		setupConnection(185, 237, 1);
		setupConnection(185, 281, 1);
		setupConnection(192, 197, 1);
		setupConnection(192, 212, 1);
		setupConnection(193, 278, 1);
		setupConnection(246, 281, 1);

		// Line id 2 block. The pairs 154-275, 211-275, 98-211, 98-173, 16-173, 16-91, 91-109,
		// 103-109, 51-103, 51-215, 215-301, 241-301, 230-241 and 154-230 form a closed loop. As a
		// result, Leytonstone (154) has three line-2 connectors, and a walk over connectors can
		// come back to where it started.
		setupConnection(13, 156, 2);
		setupConnection(13, 250, 2);
		setupConnection(16, 91, 2);
		setupConnection(16, 173, 2);
		setupConnection(24, 156, 2);
		setupConnection(24, 164, 2);
		setupConnection(28, 162, 2);
		setupConnection(28, 192, 2);
		setupConnection(37, 158, 2);
		setupConnection(37, 301, 2);
		setupConnection(48, 126, 2);
		setupConnection(48, 250, 2);
		setupConnection(51, 103, 2);
		setupConnection(51, 215, 2);
		setupConnection(68, 158, 2);
		setupConnection(68, 256, 2);
		setupConnection(72, 286, 2);
		setupConnection(76, 181, 2);
		setupConnection(76, 296, 2);
		setupConnection(88, 256, 2);
		setupConnection(91, 109, 2);
		setupConnection(98, 173, 2);
		setupConnection(98, 211, 2);
		setupConnection(103, 109, 2);
		setupConnection(105, 177, 2);
		setupConnection(105, 196, 2);
		setupConnection(112, 181, 2);
		setupConnection(112, 196, 2);
		setupConnection(126, 259, 2);
		setupConnection(127, 186, 2);
		setupConnection(127, 226, 2);
		setupConnection(149, 162, 2);
		setupConnection(149, 208, 2);
		setupConnection(153, 154, 2);
		setupConnection(153, 247, 2);
		setupConnection(154, 230, 2);
		setupConnection(154, 275, 2);
		setupConnection(164, 247, 2);
		setupConnection(177, 239, 2);
		setupConnection(181, 286, 2);
		setupConnection(186, 208, 2);
		setupConnection(192, 259, 2);
		setupConnection(211, 275, 2);
		setupConnection(215, 301, 2);
		setupConnection(221, 239, 2);
		setupConnection(221, 294, 2);
		setupConnection(226, 296, 2);
		setupConnection(230, 241, 2);
		setupConnection(241, 301, 2);

		// Line id 3 block. Many of these pairs repeat under line id 4 or 6, for example 25-161 and
		// 11-83. Each repeat is a separate connector with its own line, so two stations paired on
		// several lines hold one connector for each of those lines.
		setupConnection(2, 156, 3);
		setupConnection(2, 263, 3);
		setupConnection(11, 83, 3);
		setupConnection(11, 104, 3);
		setupConnection(14, 92, 3);
		setupConnection(14, 167, 3);
		setupConnection(18, 186, 3);
		setupConnection(18, 193, 3);
		setupConnection(25, 161, 3);
		setupConnection(25, 255, 3);
		setupConnection(44, 161, 3);
		setupConnection(44, 166, 3);
		setupConnection(83, 193, 3);
		setupConnection(87, 255, 3);
		setupConnection(87, 285, 3);
		setupConnection(90, 104, 3);
		setupConnection(90, 145, 3);
		setupConnection(92, 145, 3);
		setupConnection(99, 122, 3);
		setupConnection(99, 236, 3);
		setupConnection(122, 186, 3);
		setupConnection(156, 167, 3);
		setupConnection(166, 263, 3);
		setupConnection(229, 236, 3);
		setupConnection(229, 273, 3);
		setupConnection(248, 273, 3);
		setupConnection(248, 285, 3);

		// Line id 4 block, including the branches around Earl's Court (74). Here 74 is paired with
		// 99, 122, 138, 287 and 293, giving it five connectors on this line.
		setupConnection(3, 263, 4);
		setupConnection(3, 295, 4);
		setupConnection(15, 78, 4);
		setupConnection(15, 269, 4);
		setupConnection(17, 110, 4);
		setupConnection(17, 293, 4);
		setupConnection(18, 186, 4);
		setupConnection(18, 193, 4);
		setupConnection(21, 67, 4);
		setupConnection(21, 269, 4);
		setupConnection(25, 161, 4);
		setupConnection(25, 255, 4);
		setupConnection(33, 36, 6);
		setupConnection(306, 307, 13);
		setupConnection(33, 164, 4);
		setupConnection(36, 289, 4);
		setupConnection(44, 161, 4);
		setupConnection(44, 166, 4);
		// The argument order is not normalised: here Chiswick Park (52) is station A and Acton
		// Town (1) is station B, while 1-73 on line id 10 puts Acton Town first. Both stations get
		// the connector either way, so code walking from one end needs to compare its station
		// against both ends.
		setupConnection(52, 1, 4);
		setupConnection(52, 265, 4);
		setupConnection(66, 67, 4);
		setupConnection(66, 85, 4);
		setupConnection(72, 73, 4);
		setupConnection(73, 1, 4);
		setupConnection(74, 99, 4);
		setupConnection(74, 122, 4);
		setupConnection(74, 138, 4);
		setupConnection(74, 287, 4);
		setupConnection(74, 293, 4);
		setupConnection(78, 270, 4);
		setupConnection(80, 205, 4);
		setupConnection(80, 231, 4);
		setupConnection(83, 193, 4);
		setupConnection(85, 129, 4);
		setupConnection(87, 255, 4);
		setupConnection(87, 285, 4);
		setupConnection(96, 195, 4);
		setupConnection(96, 287, 4);
		setupConnection(99, 236, 4);
		setupConnection(108, 141, 4);
		setupConnection(108, 265, 4);
		setupConnection(110, 209, 4);
		setupConnection(122, 186, 4);
		setupConnection(129, 268, 4);
		setupConnection(141, 213, 4);
		setupConnection(164, 244, 4);
		setupConnection(166, 263, 4);
		setupConnection(195, 205, 4);
		setupConnection(200, 270, 4);
		setupConnection(200, 289, 4);
		setupConnection(209, 242, 4);
		setupConnection(229, 236, 4);
		setupConnection(229, 273, 4);
		setupConnection(231, 300, 4);
		setupConnection(242, 265, 4);
		setupConnection(244, 295, 4);
		setupConnection(248, 273, 4);
		setupConnection(248, 285, 4);
		setupConnection(267, 268, 4);
		setupConnection(299, 300, 4);
		
		// Line id 6 block. The pairs 101-227, 150-227, 147-150, 147-283 and 218-283 link stations
		// that have no departure code at all, such as Latimer Road (150) and Royal Oak (218).
		setupConnection(3, 156, 6);
		setupConnection(3, 295, 6);
		setupConnection(11, 83, 6);
		setupConnection(11, 104, 6);
		setupConnection(14, 92, 6);
		setupConnection(14, 167, 6);
		setupConnection(15, 78, 6);
		setupConnection(33, 36, 4);
		setupConnection(305, 306, 13);
		setupConnection(33, 164, 6);
		setupConnection(36, 289, 6);
		setupConnection(78, 270, 6);
		setupConnection(83, 193, 6);
		setupConnection(90, 104, 6);
		setupConnection(90, 145, 6);
		setupConnection(92, 145, 6);
		setupConnection(101, 110, 6);
		setupConnection(101, 227, 6);
		setupConnection(147, 150, 6);
		setupConnection(147, 283, 6);
		setupConnection(150, 227, 6);
		setupConnection(156, 167, 6);
		setupConnection(164, 244, 6);
		setupConnection(193, 218, 6);	
		setupConnection(200, 270, 6);
		setupConnection(200, 289, 6);
		setupConnection(218, 283, 6);
		setupConnection(244, 295, 6);
		
		// Line id 7 block. It forms a single chain from Stanmore (243) through Baker Street (11)
		// and Westminster (285) to Stratford (247), with North Greenwich (183) and Canning Town
		// (43) near the eastern end.
		setupConnection(11, 28, 7);
		setupConnection(11, 249, 7);
		setupConnection(23, 41, 7);
		setupConnection(23, 157, 7);
		setupConnection(28, 107, 7);
		setupConnection(41, 42, 7);
		setupConnection(42, 183, 7);
		setupConnection(43, 183, 7);
		setupConnection(43, 289, 7);
		setupConnection(45, 207, 7);
		setupConnection(45, 243, 7);
		setupConnection(71, 172, 7);
		setupConnection(71, 297, 7);
		setupConnection(94, 254, 7);
		setupConnection(94, 290, 7);
		setupConnection(107, 285, 7);
		setupConnection(142, 290, 7);
		setupConnection(142, 297, 7);
		setupConnection(144, 207, 7);
		setupConnection(144, 282, 7);
		setupConnection(157, 233, 7);
		setupConnection(172, 282, 7);
		setupConnection(233, 279, 7);
		setupConnection(247, 289, 7);
		setupConnection(249, 254, 7);
		setupConnection(279, 285, 7);
		
		// Line id 8 block. Three stations here have three neighbours each: 46 (with 6, 50 and 53),
		// 168 (with 62, 179 and 214) and 115 (with 178, 184 and 291). The line therefore branches
		// at those stations rather than forming one chain.
		setupConnection(2, 156, 8);
		setupConnection(6, 46, 8);
		setupConnection(11, 104, 8);
		setupConnection(11, 94, 8);
		setupConnection(14, 92, 8);
		setupConnection(14, 167, 8);
		setupConnection(46, 50, 8);
		setupConnection(46, 53, 8);
		setupConnection(53, 214, 8);
		setupConnection(62, 168, 8);
		setupConnection(62, 280, 8);
		setupConnection(75, 210, 8);
		setupConnection(75, 222, 8);
		setupConnection(90, 104, 8);
		setupConnection(90, 145, 8);
		setupConnection(92, 145, 8);
		setupConnection(304, 305, 13);
		setupConnection(94, 282, 8);
        setupConnection(115, 178, 8);
        setupConnection(115, 184, 8);
        setupConnection(115, 291, 8);
        setupConnection(125, 134, 8);
        setupConnection(125, 271, 8);
        setupConnection(134, 220, 8);
		setupConnection(156, 167, 8);
		setupConnection(168, 179, 8);
		setupConnection(168, 214, 8);
        setupConnection(178, 202, 8);
		setupConnection(179, 180, 8);
        setupConnection(180, 199, 8);
        setupConnection(184, 199, 8);
        setupConnection(202, 282, 8);
        setupConnection(210, 291, 8);
        setupConnection(220, 222, 8);
        
        // Line id 9 block. Camden Town (40) is paired with four stations (47, 89, 139 and 170) and
        // Kennington (136) with three (84, 191 and 279), so the line has several branches rather
        // than one chain.
        setupConnection(7, 145, 9);
        setupConnection(7, 188, 9);
        setupConnection(8, 124, 9);
        setupConnection(8, 264, 9);
        setupConnection(12, 56, 9);
        setupConnection(12, 257, 9);
		setupConnection(13, 157, 9);
		setupConnection(13, 167, 9);
 		setupConnection(22, 47, 9);
        setupConnection(22, 111, 9);
		setupConnection(29, 84, 9);
		setupConnection(29, 157, 9);
		setupConnection(34, 100, 9);
		setupConnection(34, 119, 9);
		setupConnection(38, 58, 9);
		setupConnection(38, 81, 9);
		setupConnection(40, 47, 9);
        setupConnection(40, 89, 9);
        setupConnection(40, 139, 9);
        setupConnection(40, 170, 9);
		setupConnection(49, 87, 9);
		setupConnection(49, 151, 9);
		setupConnection(54, 55, 9);
		setupConnection(54, 56, 9);
		setupConnection(55, 245, 9);
		setupConnection(58, 119, 9);
        setupConnection(59, 240, 9);
        setupConnection(59, 258, 9);
		setupConnection(77, 93, 9);
		setupConnection(77, 124, 9);
		setupConnection(84, 136, 9);
		setupConnection(87, 279, 9);
		setupConnection(89, 145, 9);
		setupConnection(89, 170, 9);
		setupConnection(89, 277, 9);
		setupConnection(93, 165, 9);
		setupConnection(93, 288, 9);
		setupConnection(100, 111, 9);
		setupConnection(102, 259, 9);
		setupConnection(102, 277, 9);
		setupConnection(121, 261, 9);
		setupConnection(136, 191, 9);
		setupConnection(136, 279, 9);
		setupConnection(139, 264, 9);
		setupConnection(151, 259, 9);
		setupConnection(167, 188, 9);
		setupConnection(169, 240, 9);
		setupConnection(191, 245, 9);
		setupConnection(257, 258, 9);
		setupConnection(261, 302, 9);
		setupConnection(288, 302, 9);

		// Line id 10 block. Acton Town (1) is paired with 73, 234 and 265, and Rayners Lane (210)
		// with 75 and 235. The western end therefore splits into separate branches on this line.
		setupConnection(1, 73, 10);
		setupConnection(1, 234, 10);
		setupConnection(1, 265, 10);
		setupConnection(5, 194, 10);
		setupConnection(5, 252, 10);
		setupConnection(9, 31, 10);
		setupConnection(9, 232, 10);
		setupConnection(10, 128, 10);
		setupConnection(10, 95, 10);
		setupConnection(17, 74, 10);
		setupConnection(17, 110, 10);
		setupConnection(30, 176, 10);
		setupConnection(30, 190, 10);
		setupConnection(31, 303, 10);
		setupConnection(39, 128, 10);
		setupConnection(39, 145, 10);
		setupConnection(57, 187, 10);
		setupConnection(60, 126, 10);
		setupConnection(60, 151, 10);
		setupConnection(73, 182, 10);
		setupConnection(74, 99, 10);
		setupConnection(75, 210, 10);
		setupConnection(75, 222, 10);
		setupConnection(99, 236, 10);
		setupConnection(107, 133, 10);
		setupConnection(107, 197, 10);
		setupConnection(110, 265, 10);
		// Hatton Cross (116), Heathrow Terminals 123 (117) and Heathrow Terminal 4 (118) are
		// joined pairwise as 116-117, 116-118 and 117-118. The three stations form a closed
		// triangle on line id 10, so a walk over these connectors can return to its start.
		setupConnection(116, 117, 10);
		setupConnection(116, 118, 10);
		setupConnection(116, 132, 10);
		setupConnection(117, 118, 10);
		setupConnection(125, 134, 10);
		setupConnection(125, 271, 10);
		setupConnection(126, 223, 10);
		setupConnection(130, 131, 10);
		setupConnection(130, 132, 10);
		setupConnection(131, 190, 10);
		setupConnection(133, 146, 10);
		setupConnection(134, 220, 10);
		setupConnection(145, 223, 10);
		setupConnection(146, 236, 10);
		setupConnection(151, 197, 10);
		setupConnection(160, 266, 10);
		setupConnection(176, 234, 10);
		setupConnection(182, 194, 10);
		setupConnection(187, 232, 10);
		setupConnection(210, 235, 10);
		setupConnection(220, 222, 10);
		setupConnection(235, 251, 10);
		setupConnection(251, 252, 10);
		setupConnection(266, 303, 10);

		// Line id 11 block. Fifteen connectors form one unbranched chain from Walthamstow Central
		// (274) to Brixton (35).
		setupConnection(26, 260, 11);
		setupConnection(26, 274, 11);
		setupConnection(35, 245, 11);
		setupConnection(89, 145, 11);
		setupConnection(89, 277, 11);
		setupConnection(95, 123, 11);
		setupConnection(95, 224, 11);
		setupConnection(107, 192, 11);
		setupConnection(107, 273, 11);
		setupConnection(123, 145, 11);
		setupConnection(192, 277, 11);
		setupConnection(198, 272, 11);
		setupConnection(198, 273, 11);
		setupConnection(224, 260, 11);
		setupConnection(245, 272, 11);
		
		// The only call using line id 12, so Bank and Waterloo are the two stations this line
		// collects.
		setupConnection(13, 279, 12);

		// Line id 13 block. Tower Gateway (262) and Bank (13) both link to Shadwell (225), and
		// Canning Town (43) links to 79 and 219 here and to 304 further down, so the DLR graph
		// branches at several stations.
		setupConnection(4, 201, 13);
		setupConnection(13, 225, 13);
		setupConnection(19, 97, 13);
		setupConnection(20, 65, 13);
		setupConnection(20, 217, 13);
		setupConnection(27, 79, 13);
		setupConnection(27, 201, 13);
		setupConnection(32, 70, 13);
		setupConnection(32, 204, 13);
		setupConnection(42, 120, 13);
		setupConnection(42, 292, 13);
		setupConnection(43, 79, 13);
		setupConnection(43, 219, 13);
		setupConnection(61, 171, 13);
		setupConnection(61, 238, 13);
		setupConnection(63, 203, 13);
		setupConnection(63, 219, 13);
		setupConnection(64, 106, 13);
		setupConnection(64, 135, 13);
		setupConnection(65, 97, 13);
		setupConnection(69, 86, 13);
		setupConnection(69, 106, 13);
		setupConnection(86, 152, 13);
		setupConnection(120, 238, 13);
		setupConnection(135, 171, 13);
		setupConnection(155, 225, 13);
		setupConnection(155, 284, 13);
		setupConnection(201, 284, 13);
		setupConnection(201, 292, 13);
		setupConnection(203, 217, 13);
		setupConnection(204, 247, 13);
		setupConnection(225, 262, 13);
		setupConnection(284, 292, 13);

		// A line id 10 pair placed after the DLR block. It puts Manor House (160) between Finsbury
		// Park (95) and Turnpike Lane (266), which are otherwise linked to it only through
		// 160-266.
		setupConnection(95, 160, 10);

		// More line id 13 pairs. 43-304 starts the chain towards King George V, and 307-1000 then
		// reaches Woolwich Arsenal.
		setupConnection(43, 304, 13);
		setupConnection(307, 1000, 13);
		setupConnection(4, 1001, 13);
		setupConnection(1001, 70, 13);
		
		// Adds the only connector for id 1002, joining it to 117 on line id 10.
		setupConnection(117, 1002, 10);
		
		// The river stops are chained strictly by id, from 1003-1004 up to 1022-1023: twenty
		// connectors over twenty-one stops. Each inner stop gets two river connectors, and 1003
		// and 1023 get one each.
		setupConnection(1003, 1004, 14);
		setupConnection(1004, 1005, 14);
		setupConnection(1005, 1006, 14);
		setupConnection(1006, 1007, 14);
		setupConnection(1007, 1008, 14);
		setupConnection(1008, 1009, 14);
		setupConnection(1009, 1010, 14);
		setupConnection(1010, 1011, 14);
		setupConnection(1011, 1012, 14);
		setupConnection(1012, 1013, 14);
		setupConnection(1013, 1014, 14);
		setupConnection(1014, 1015, 14);
		setupConnection(1015, 1016, 14);
		setupConnection(1016, 1017, 14);
		setupConnection(1017, 1018, 14);
		setupConnection(1018, 1019, 14);
		setupConnection(1019, 1020, 14);
		setupConnection(1020, 1021, 14);
		setupConnection(1021, 1022, 14);
		setupConnection(1022, 1023, 14);
		
	}
	
	/**
	 * Resolves both station ids and the line id through the lookups and builds one
	 * StationConnector. It registers the connector in the connections list and on each endpoint
	 * station, then adds both stations to the line. Nothing checks for a missing id, so
	 * createStations and createLines must already have created every id passed in.
	 */
	private void setupConnection(int stationIdA, int stationIdB, int lineId) {
		// Returns null for an unknown line id such as 5. That null is stored on the connector by
		// setLine and only fails at line.addStation, after the connector has already been added to
		// the list and to both stations.
		TravelLine line = linesLookup.get(lineId);
		// An unknown station id yields null here, and the first dereference, a.addConnection,
		// throws NullPointerException, which aborts construction of the whole instance.
		Station a = stationsLookup.get(stationIdA);
		Station b = stationsLookup.get(stationIdB);
		// The connector receives the raw ids first and the resolved objects afterwards. stationIdA
		// and stationIdB keep the caller's order and are not sorted.
		StationConnector connection = new StationConnector(stationIdA, stationIdB, lineId);
		connection.setStationA(a);
		connection.setStationB(b);
		connection.setLine(line);
		// No duplicate check is made: calling again with the same three arguments appends a second
		// connector and registers it again on both stations.
		connections.add(connection);
		// Both endpoints receive the same connector object, so each station's connections include
		// every edge it touches, and each edge is shared with the neighbour at its other end.
		a.addConnection(connection);
		b.addConnection(connection);
		// Called for both endpoints of every connection, so a station with several neighbours on
		// one line is passed to addStation once per connector. Whether repeats are kept is up to
		// TravelLine.addStation. Within this class a line gains stations only through these calls,
		// so a station with a departure code for a line but no connector on it is not added here.
		line.addStation(a);
		line.addStation(b);
	}
}
