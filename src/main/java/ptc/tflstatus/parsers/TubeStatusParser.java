/*
 * Reads the current status of each line from an XML status feed and stores it on the shared line
 * objects. getUpdatedTravelLineStatus asks getStatusMap for a list of maps from status id to
 * LineStatus. It applies the first map as current status and a second map, if present, as weekend
 * status. It changes the lines held by StationDataSingle in place and returns that same list.
 */
package ptc.tflstatus.parsers;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import ptc.ParsingException;
import ptc.ProgressCallback;
import ptc.Util;
import ptc.tflstatus.model.LineStatus;
import ptc.tflstatus.model.StationDataSingle;
import ptc.tflstatus.model.TravelLine;

public class TubeStatusParser {
	private static SAXBuilder builder = new SAXBuilder(
			"org.ccil.cowan.tagsoup.Parser");
	public static final String QuickBaseUrl = "http://www.tfl.gov.uk/tfl/syndication/feeds/serviceboard-xhtml.xml";
	public static final String BaseUrl = "http://www.tfl.gov.uk/tfl/livetravelnews/realtime/tube/default.html";
	public static final String DLRUrl = "http://www.tfl.gov.uk/tfl/livetravelnews/realtime/dlr/default.html";
	public static final String WeekendUrl = "http://www.tfl.gov.uk/tfl/livetravelnews/realtime/by-date.aspx?offset=weekend";

	public static LineStatus getDLRStatus() {
		String html = Util.getUrlContent(DLRUrl);
		int startIdx = html.indexOf("<dl id=\"lines\">");
		int endIdx = html.indexOf("<h2>Tube stations</h2>", startIdx);

		if (startIdx == -1 || endIdx == -1) {
			throw new ParsingException(
					"Failed to find the correct part of the HTML document to parse");
		}

		return null;
	}

	
	
	public static List<TravelLine> getUpdatedTravelLineStatus(boolean quick,
			boolean weekend, boolean useCache, ProgressCallback callback) {
		List<Map<String, LineStatus>> statusMaps = getStatusMap(quick, weekend,
				useCache, callback);
		// These are the shared line objects, so status changes made here are seen by every other
		// holder of them.
		List<TravelLine> lines=StationDataSingle.getStationData().getLines();
		
		if(statusMaps.size()>0){
			for(TravelLine line:lines){
				// Lines with status disabled keep whatever status they had. An enabled line whose
				// id is absent from the map gets null.
				if(line.isStatusEnabled())
					line.setStatus(statusMaps.get(0).get(line.getStatusId()));
			}
		}
			
		if(statusMaps.size()>1){
			for(TravelLine line:lines){
				if(line.isStatusEnabled())
					line.setWeekendStatus(statusMaps.get(1).get(line.getStatusId()));
			}
			return lines;
		}
		
		return lines;
	}
	public static List<Map<String, LineStatus>> getStatusMap(boolean quick,
			boolean weekend, boolean useCache, ProgressCallback callback) {
		// The list gets one entry per fetched status source, and each becomes one map in the same
		// order.
		List<List<LineStatus>> statusInfo = new ArrayList<List<LineStatus>>();
		statusInfo.add(getStatusQuick());
		List<Map<String, LineStatus>> data = new ArrayList<Map<String, LineStatus>>();
		for (List<LineStatus> list : statusInfo) {
			data.add(createStatusMap(list));
		}
		return data;
	}

	/**
	 * If two statuses share an id, the later one replaces the earlier in the map.
	 */
	public static Map<String, LineStatus> createStatusMap(List<LineStatus> list) {
		Map<String, LineStatus> statusMap = new HashMap<String, LineStatus>();
		for (LineStatus status : list) {
			statusMap.put(status.getId(), status);
		}
		return statusMap;
	}

	private static List<LineStatus> getStatusQuick() {
		// Passes a null progress callback.
		String text = Util.getUrlContent("http://cloud.tfl.gov.uk/TrackerNet/linestatus", null);
		Document document;
		try {
			SAXBuilder xmlBuilder = new SAXBuilder();
			// never resolve external entities of the downloaded document
			xmlBuilder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			document = xmlBuilder.build(new StringReader(text));
		} catch (Exception e) {
			throw new ParsingException(e.getMessage(), e);
		}
		Element root = document.getRootElement();

		List<LineStatus> lines = new ArrayList<LineStatus>();
		for (Element lineNode : ((List<Element>) root.getChildren("LineStatus",
				root.getNamespace()))) {
			LineStatus ls = new LineStatus();
			// The id is the Line element's Name attribute, lower-cased with spaces removed, e.g.
			// "Foo Bar" becomes "foobar". TravelLine status ids must use this form to match.
			ls.setId(lineNode.getChild("Line", root.getNamespace())
					.getAttributeValue("Name").toLowerCase().replace(" ", ""));
			// The status text comes from the Status child's Description attribute, and the message
			// from the StatusDetails attribute on the LineStatus element itself.
			ls.setStatus(lineNode.getChild("Status", root.getNamespace())
					.getAttributeValue("Description"));
			ls.setMessage(lineNode.getAttributeValue("StatusDetails"));
			lines.add(ls);
		}
		return lines;
	}

}
