/*
 * Downloads a station's departure board and turns it into a list of TubePlatform objects, each
 * holding BoardEntry rows. getLiveDepartures chooses the source by line id. "dlr" and "river"
 * pages are HTML: the code cuts a marked fragment out of the text, wraps it in a single root, and
 * parses it with the TagSoup SAX parser. Every other id reads an XML prediction feed with a plain
 * SAXBuilder whose external entities resolve to empty input. Parse failures and missing markers
 * surface as ParsingException. The class keeps no state beyond the compiled pattern.
 */
package ptc.tflstatus.parsers;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.filter.Filter;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import ptc.ILog;
import ptc.ParsingException;
import ptc.ProgressCallback;
import ptc.Util;
import ptc.tflstatus.model.livedepartures.BoardEntry;
import ptc.tflstatus.model.livedepartures.TubePlatform;

/**
 * Static uitility class to extract the appropriate station next train times
 * from the TfL website
 */
public class LiveDeparturesParser {
	/**
	 * A whole line must match. It begins with one of the digits 1, 2 or 3, then has non-digits
	 * (group 1, destination), digits (group 2) and trailing non-digits (group 3). For example,
	 * "2Foo 12MINS" gives group 1 "Foo ", group 2 "12" and group 3 "MINS".
	 */
	private static final Pattern DlrEntryPattern = Pattern
	.compile("[123]([^0-9]+)([0-9]*)([^0-9]*)");

	public final static String BaseRiverUrl = "http://www.tfl.gov.uk/tfl/livetravelnews/departureboards/river/default.asp?";
	/**
	 * getDlrLiveDepartures completes this with the station id twice and a two-digit day of month.
	 */
	public final static String BaseDlrUrl = "http://www.dlrdaisy.co.uk/daisy/";
	public final static String BaseTubeUrl = "http://www.tfl.gov.uk/tfl/livetravelnews/departureboards/tube/default.asp?";

	public static List<TubePlatform> getLiveDepartures(String lineId,
			String stationId, ProgressCallback callback) {
		// The comparison ignores case; any id other than these two, including an unknown one, is
		// treated as a tube line id.
		if (lineId.equalsIgnoreCase("dlr"))
			return getDlrLiveDepartures(stationId, callback);
		else if (lineId.equalsIgnoreCase("river"))
			return getRiverLiveDepartures(stationId, callback);
		else
			return getTubeLiveDepartures(lineId, stationId, callback);
	}

	private static List<TubePlatform> getRiverLiveDepartures(String stationId, ProgressCallback callback) {
		String url = BaseRiverUrl + "pier=" + stationId;
		ILog.log("Using url: " + url);
		String html = Util.getUrlContent(url, callback);
		// The end marker is searched only after the start; if the start is -1 the search covers
		// the whole page, but the check below still fails.
		int startIdx = html.indexOf("<DIV CLASS=\"board\"");
		int endIdx = html.indexOf("</DIV>", startIdx);

		if (startIdx == -1 || endIdx == -1) {
			// A page stating that no boats call yields an empty list instead of an error.
			if (html.contains("There are no boats calling at"))
				return new ArrayList<TubePlatform>();
			throw new ParsingException(
					"Failed to find the correct part of the HTML document to parse");
		}
		// Wrapping the fragment in <main> gives the parser a single root, so the board div is the
		// root's child.
		// Adding 6, the length of "</DIV>", keeps the closing tag inside the extracted fragment.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?> <main>"
				+ html.substring(startIdx, endIdx + 6) + "</main>";

		Document doc;
		SAXBuilder builder = new SAXBuilder("org.ccil.cowan.tagsoup.Parser");
		StringReader reader = new StringReader(xml);
		try {
			doc = builder.build(reader);
		} catch (Exception e) {
			throw new ParsingException(e.getMessage(), e);
		}
		Element root = doc.getRootElement();
		// The board div's children are read in document order. A STRONG element opens a new
		// platform, and the rows of each following table go into the most recently opened one.
		List<Element> list = root.getChild("div", root.getNamespace())
				.getChildren();
		List<TubePlatform> platforms = new ArrayList<TubePlatform>();
		TubePlatform currentPlatform = null;
		for (Element ele : list) {
			if (ele.getName().equalsIgnoreCase("STRONG")) {
				currentPlatform = new TubePlatform();
				currentPlatform.setBoardEntries(new ArrayList<BoardEntry>());
				currentPlatform.setName(ele.getTextTrim());
				platforms.add(currentPlatform);
				continue;
			}
			if (ele.getName().equalsIgnoreCase("table")) {
				List<Element> rows = ele.getChildren();
				boolean firstRow = true;
				for (Element r : rows) {
					// skip the header row
					if (firstRow) {
						firstRow = false;
						continue;
					}
					List<Element> data = r.getChildren();
					BoardEntry entry = new BoardEntry();
					// The first cell becomes the destination and the second cell the time, with
					// newlines removed and whitespace runs collapsed.
					entry.setDestination(data.get(0).getTextTrim());
					entry.setTime(removeNLAndSpaces(data.get(1).getTextTrim()));
					// A leading "00 " is cut off, e.g. "00 Foo Pier" becomes "Foo Pier".
					if (entry.getDestination().startsWith("00 "))
						entry.setDestination(entry.getDestination()
								.substring(3));
					currentPlatform.getBoardEntries().add(entry);
				}

			}
		}
		return platforms;
	}

	private static String removeNLAndSpaces(String time) {
		// For example, "5\n  mins" becomes "5  mins" and then "5 mins".
		return collapseSpaces(time.replace("\n", ""));

	}

	private static List<TubePlatform> getTubeLiveDepartures(String lineId,
			String stationId, ProgressCallback callback) {
		// Only the first letter of the line id is used, upper-cased, and the station id is
		// upper-cased too. For example, line "victoria" with station "abc" ends the path in
		// "V/ABC".
		String url = "http://cloud.tfl.gov.uk/TrackerNet/PredictionDetailed/"
				+ lineId.substring(0, 1).toUpperCase() + "/" + stationId.toUpperCase();
		String text = Util.getUrlContent(url, callback);
		Document doc;
		try {
			SAXBuilder xmlBuilder = new SAXBuilder();
			// never resolve external entities of the downloaded document
			xmlBuilder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			doc = xmlBuilder.build(new StringReader(text));
		} catch (Exception ex) {
			throw new ParsingException(ex.getMessage(), ex);
		}
		Element root = doc.getRootElement();
		// The feed is read as S, then its P children (platforms), then their T children (trains),
		// all in the root's namespace.
		Element stationNode = root.getChild("S", root.getNamespace());

		List<TubePlatform> platforms = new ArrayList<TubePlatform>();
		for (Element platformNode : ((List<Element>) stationNode.getChildren(
				"P", root.getNamespace()))) {
			TubePlatform p = new TubePlatform();
			p.setName(platformNode.getAttributeValue("N"));
			p.setBoardEntries(new ArrayList<BoardEntry>());
			for (Element trainNode : ((List<Element>) platformNode.getChildren(
					"T", root.getNamespace()))) {
				BoardEntry entry = new BoardEntry();
				entry.setDestination(trainNode.getAttributeValue("Destination"));
				// Location goes into the message, and TimeTo is kept as the raw attribute text.
				entry.setMessage(trainNode.getAttributeValue("Location"));
				entry.setTime(trainNode.getAttributeValue("TimeTo"));

				p.getBoardEntries().add(entry);
				// The check runs after each add, so a platform keeps at most its first five
				// trains.
				if (p.getBoardEntries().size() >= 5)
					break;
			}
			platforms.add(p);
		}
		return platforms;
	}

	private static List<TubePlatform> getDlrLiveDepartures(String stationId,
			ProgressCallback callback) {
		List<TubePlatform> platforms = new ArrayList<TubePlatform>();
		// %1$s repeats the station id and %2$02d pads the day, so station "abc" on day 7 gives
		// "abc/abc07pid.htm". The day comes from the default calendar at call time.
		String url = String.format(BaseDlrUrl + "%1$s/%1$s%2$02dpid.htm",
				stationId, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		ILog.log("Using url: " + url);
		String html = Util.getUrlContent(url, callback);
		int startIdx = html.indexOf("<div id=\"border\">");
		int endIdx = html.indexOf("<div id=\"Div1\">", startIdx);
		// The end is the last "</div>" before the Div1 marker; its length is added below, so that
		// closing tag is included.
		endIdx = html.lastIndexOf("</div>", endIdx);

		// If the Div1 marker is absent, endIdx is -1 and lastIndexOf with -1 also returns -1, so
		// this check catches it. The page is logged before the error is thrown.
		if (startIdx == -1 || endIdx == -1) {
			ILog.log(html);
			throw new ParsingException(
					"Failed to find the correct part of the HTML document to parse");

		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?> <main>"
				+ html.substring(startIdx, endIdx + "</div>".length()) + "</main>";

		Document doc;
		SAXBuilder builder = new SAXBuilder("org.ccil.cowan.tagsoup.Parser");
		StringReader reader = new StringReader(xml);
		try {
			doc = builder.build(reader);
		} catch (Exception e) {
			throw new ParsingException(e.getMessage(), e);
		}

		Element root = doc.getRootElement();
		// Moves to the border div, which is the wrapper root's child.
		root = root.getChild("div", root.getNamespace());
		// Selects elements at any depth whose id attribute equals "platformmiddle" ignoring case,
		// in document order.
		Iterator<Element> it = root.getDescendants(new Filter() {
			public boolean matches(Object obj) {
				return obj instanceof Element
						&& ((Element) obj).getAttributeValue("id") != null
						&& ((Element) obj).getAttributeValue("id")
								.equalsIgnoreCase("platformmiddle");
			}
		});
		// Kept across all matched elements, so rows found later attach to the platform opened most
		// recently.
		TubePlatform currentPlatform=null;
		while (it.hasNext()) {
			Element ele = it.next();
			List<Element> entries = ele.getChildren();
			for (Element child : entries) {
				String id = child.getAttributeValue("id");
				if (id != null) {
					// Each line1 child opens a new platform named by its 1-based position in the
					// result, e.g. the third becomes "3". The text of its whole subtree is parsed
					// for entries.
					if (id.equalsIgnoreCase("line1")) {
						currentPlatform = new TubePlatform();
						currentPlatform
								.setBoardEntries(new ArrayList<BoardEntry>());
						platforms.add(currentPlatform);
						currentPlatform.setName(Integer.toString(platforms
								.size()));
						currentPlatform.getBoardEntries().addAll(
								extractDlrBoardEntry(child.getValue()));
					}
					// Only text nodes directly inside the p element are read. Each trimmed text
					// node is parsed separately and its entries are added to the current platform.
					if (id.equalsIgnoreCase("line23")) {
						Element p = child.getChild("p", child.getNamespace());
						if (p != null) {
							List rows = p.getContent();
							for (Object o : rows) {
								if (o instanceof Text)
									currentPlatform.getBoardEntries().addAll(
											extractDlrBoardEntry(((Text) o)
													.getTextTrim()));
							}
						}
					}

				}
			}

		}
		return platforms;
	}

	/**
	 * multiple concurrent spaces are replaced by a single one
	 */
	public static String collapseSpaces(String s) {
		// \s also matches tabs and newlines, so a single newline becomes a space too, e.g.
		// "a\n\tb" becomes "a b".
		return s.replaceAll("[\\s]+", " ");
	}

	public static String replaceSpaces(String s) {
		// Turns non-breaking spaces (U+00A0) into plain spaces, which trim() removes and which it
		// would otherwise keep.
		return s.replaceAll("[\\xA0]", " ");

	}

	private static List<BoardEntry> extractDlrBoardEntry(String text) {
		// A literal "<br />" is also treated as a line break before splitting. Lines that do not
		// fully match the pattern are skipped silently.
		String s = text.replace("<br />", "\n");
		List<BoardEntry> boards = new ArrayList<BoardEntry>();
		String[] lines = s.split("\n");
		for (String line : lines) {
			Matcher m = DlrEntryPattern.matcher(line);
			if (!m.matches())
				continue;
			BoardEntry entry = new BoardEntry();
			entry.setDestination(Util.capitalize(replaceSpaces(m.group(1))
					.trim()));
			// The time is the digits, one space, then the lower-cased remainder: "2Foo 12MINS"
			// gives "12 mins". With no digits, group 1 takes all the text and the time is a single
			// space.
			entry.setTime(replaceSpaces(m.group(2)).trim() + " "
					+ replaceSpaces(m.group(3)).trim().toLowerCase());
			boards.add(entry);
		}
		return boards;
	}
}
