/*
 * Holds one travel line's names, colours, status and live-departure ids, its current and weekend
 * status, and the set of stations on it. Its enabled flags are derived once in the constructor
 * from whether each id is null. TubeStatusParser fills in the two statuses by matching the status
 * id. getLiveDepartureStations selects stations whose departure-code map contains this line's
 * live-departure id.
 */
package ptc.tflstatus.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TravelLine implements Serializable{
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String shortName;
	
	private String colour;
	private String stripeColour;
	
	private String statusId;
	private String liveDeparturesId;
	
	/**
	 * Both statuses stay null until set. They are set to null again when an enabled line's status
	 * id is missing from a fetched status map.
	 */
	private LineStatus statusNow;
	private LineStatus statusWeekend;
	
	private boolean liveDepartureEnabled;
	private boolean statusEnabled;
	
	/**
	 * Station defines no equals or hashCode, so this set keeps separate Station instances apart
	 * even when their ids match.
	 */
	private Set<Station> stations=new HashSet<Station>();
	
	public TravelLine(int id,String liveDepartureId, String statusId, String name, String shortName,
			String colour, String stripeColour, boolean lightColour) {
		this.id=id;
		this.liveDeparturesId=liveDepartureId;
		this.statusId=statusId;
		// Derived only here: setStatusId and the absence of a setter for the live-departure id
		// leave these flags unchanged, so they must be kept in step by hand.
		this.liveDepartureEnabled=liveDepartureId!=null;
		this.statusEnabled=statusId!=null;
		this.name=name;
		this.shortName=shortName;
		this.colour=colour;
		this.stripeColour=stripeColour;
		this.lightColour=lightColour;
	}
	/**
	 * Declared after the constructor but still assigned by it, since field order does not affect
	 * constructor assignment.
	 */
	private boolean lightColour;
	public String toString(){
		return name;
	}
	/**
	 * Returns a new list, so sorting it does not reorder the stations set. Each call scans all
	 * stations and keeps those whose code map has this line's id as a key. The result is ordered
	 * by name with String.compareTo, which is case-sensitive, so "Zed" sorts before "abc".
	 */
	public List<Station> getLiveDepartureStations(){
		List<Station> sts=new ArrayList<Station>();
		for(Station s:stations){
			if(s.getLiveDepartureCodes().containsKey(liveDeparturesId)){
				sts.add(s);
			}
		}
		Collections.sort(sts,new Comparator<Station>() {
			public int compare(Station o1, Station o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		return sts;
	}
	public void addStation(Station station) {
		this.stations.add(station);
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getColour() {
		return colour;
	}
	public void setColour(String colour) {
		this.colour = colour;
	}
	public String getStripeColour() {
		return stripeColour;
	}
	public void setStripeColour(String stripeColour) {
		this.stripeColour = stripeColour;
	}
	public String getLiveDeparturesId() {
		return liveDeparturesId;
	}
	public boolean isLiveDepartureEnabled() {
		return liveDepartureEnabled;
	}
	public void setLiveDepartureEnabled(boolean liveDepartureEnabled) {
		this.liveDepartureEnabled = liveDepartureEnabled;
	}
	public LineStatus getStatus() {
		return statusNow;
	}

	/**
	 * true selects the weekend status and false the current one; the one-argument-free getStatus
	 * equals getStatus(false).
	 */
	public LineStatus getStatus(boolean weekend){
		return weekend?statusWeekend:statusNow;
	}
	public void setWeekendStatus( LineStatus status){
		this.statusWeekend=status;
	}
	public LineStatus getWeekendStatus() {
		return statusWeekend;
	}
	public void setStatus(LineStatus status) {
		this.statusNow = status;
	}
	public String getStatusId() {
		return statusId;
	}
	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}
	public boolean isStatusEnabled() {
		return statusEnabled;
	}
	public void setStatusEnabled(boolean statusEnabled) {
		this.statusEnabled = statusEnabled;
	}
	public boolean isLightColour() {
		return lightColour;
	}
	public void setLightColour(boolean lightColour) {
		this.lightColour = lightColour;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	/**
	 * Returns the live set; changes made through it affect this line.
	 */
	public Set<Station> getStations() {
		return stations;
	}
	public void setStations(Set<Station> stations) {
		this.stations = stations;
	}
}
