/*
 * Fetches the next departures for a stop, and the stop points near an OS grid position, from the
 * TfL journey planner and turns its replies into model objects. Departures flow from getDepartures
 * into processResponse, which cuts the timetable table out of the returned HTML and reads its rows
 * as XML. Nearby points flow from sendJPDetailsRequest, a form POST, into getNearbyPoints, which
 * reads the JSON reply, converts each pin's grid coordinates to WGS84 latitude and longitude, and
 * passes each attribute to extractAttr. All methods are static and keep no state between calls.
 */
package ptc.jp.parsers;

import com.garlenia.coords.LatLngPos;
import com.garlenia.coords.OsPos;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ptc.ILog;
import ptc.NetworkException;
import ptc.ParsingException;
import ptc.ProgressCallback;
import ptc.Util;
import ptc.jp.model.DepartureEntry;
import ptc.jp.model.UnprocessedPin;

/**
 * Classe de parse das próximas saídas e dos pontos próximos retornados
 * pelo TFL.
 */
public class GeoParser {

	/**
	 * Sent as the User-Agent header of the nearby-points POST; being private, it never reaches the
	 * Util fetch used by getDepartures.
	 */
	private final static String userAgent = "Mozilla/5.0 (Linux; U; Android 1.0; en-us; generic) AppleWebKit/525.10+ " +
		"(KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2";
	
	
	/**
	 * Obtém um código de estação ou de ponto de ônibus e retorna uma lista
	 * das próximas saídas.
	 * O journey planner do TFL retorna os resultados, os quais são processados
	 */
	public static List<DepartureEntry> getDepartures(String stationId) {
		// The stop id is appended to the query string as is, and the reply is handled as HTML, not
		// as XML.
		String html = Util.getUrlContent("http://journeyplanner.tfl.gov.uk/user/" +
				"XSLT_DM_REQUEST?language=en&type_dm=stopID&mode=direct&name_dm=" + stationId, null);
		
		// No callback is passed, so processResponse reports no progress on this path.
		return processResponse(html, null);
		
	}
	

	
	/**
	 * Takes the text from the timetable table tag up to the first "<p>" after it, wraps it in a
	 * <main> root with an XML header, and parses it with the TagSoup parser, which accepts loose
	 * HTML markup; throws ParsingException when either marker is missing or the parse fails.
	 */
	private static List<DepartureEntry> processResponse(String html,
            ProgressCallback callback) {
		if (callback != null) callback.textUpdate("Processing");
		
		int startIdx = html.indexOf("<table id=\"timetable\">");
		// Searching from startIdx stops an earlier "<p>" in the page from ending the slice; when
		// startIdx is -1 this search starts at 0, but the check below rejects that case anyway.
		int endIdx = html.indexOf("<p>", startIdx);
		
		//Checar de o parse funcionou
		if (startIdx == -1 || endIdx == -1) throw new ParsingException("Unable to find parser" +
				" for TFL JP response");
		
		// The added root gives the fragment a single top element, so the table becomes its child.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><main>" 
			+ html.substring(startIdx, endIdx) + "</main>";
		
		List<DepartureEntry> entries = new ArrayList<DepartureEntry>();
		
		SAXBuilder builder = new SAXBuilder("org.ccil.cowan.tagsoup.Parser");
		StringReader reader = new StringReader(xml);
		Document doc;
		Element root;
		
		try {
			doc = builder.build(reader);
		} catch (Exception e) {
			throw new ParsingException(e.getMessage(), e);
		}
		
		root = doc.getRootElement();
		
		//Navega os elementos: table->tbody
		root = root.getChild("table", root.getNamespace());
		Element tbody = root.getChild("tbody", root.getNamespace());
		
		// Rows may sit directly under the table or inside a tbody, so both shapes are accepted.
		if (tbody != null) root = tbody;
				
		List<Element> rows = root.getChildren();
		
		// The first child row is skipped. Each later row must have at least three cells, with an
		// img in the second, or the get and getChild calls below throw.
		boolean first=true;
		for(Element row: rows) {
			if (first) {
				first = false;
				continue;
			}
			
			DepartureEntry entry = new DepartureEntry();
			entries.add(entry);
			List<Element> cols = row.getChildren();
			entry.time = cols.get(0).getValue();
			entry.destination = cols.get(2).getValue();
			
			// The mode is the alt text of the image in the second cell, looked up in the root's
			// namespace.
			entry.type = cols.get(1).getChild("img", root.getNamespace()).
				getAttributeValue("alt");
			
			// Only Tube and Bus, compared ignoring case, fill a line or route field from the
			// second cell's tidied text; any other mode leaves both fields unset.
			if (entry.type.equalsIgnoreCase("Tube")) {
				entry.tubeLine = Util.tidyString(cols.get(1).getValue()).trim();
			} else if (entry.type.equalsIgnoreCase("Bus")) {
				entry.busRouteNumber = Util.tidyString(cols.get(1).getValue()).trim();
			}
		}
		
		return entries;
	}
	
	
	
	/**
	 * Obtém o conjunto de pontos nas proximidades desta posição.
	 */
	public static Set<UnprocessedPin> getNearbyPoints(int x, int y) {
		// x and y are sent as the coord parameter, and the whole body is read as text once, before
		// any parsing.
		HttpResponse response = sendJPDetailsRequest(x, y);
        String json = Util.getTextFromHttpResponse(response);
        Set<UnprocessedPin> pinSet = new HashSet<UnprocessedPin>();
        
        
        //Se o json não puder ser lido, o parse da mesma resposta é repetido
        //até MAX_RETRIES vezes antes de retornar o que foi obtido
        
        int i=0; //Números de iterações
        final int MAX_RETRIES=2;
        // Each pass reparses the same text. A JSONException ends the pass and counts it, so at
        // most three passes run (i = 0, 1, 2), after which pinSet is returned holding any pins
        // added before the failures.
        do {
            try {
                JSONObject data = new JSONObject (json);
                // A reply without coordInfo, or without pins inside it, leaves the loop at once
                // and returns an empty set.
                if (!data.has("coordInfo")) break; //Sai do laço
                if (!data.getJSONObject("coordInfo").has("pins")) break;
                

                
                Object o=data.getJSONObject("coordInfo").get("pins");
                JSONArray pins;

                // pins is either an array or an object holding one pin under "pin"; the single pin
                // is wrapped in a one-element array so both shapes share the loop below.
                if (o instanceof JSONArray) {
                    pins = (JSONArray) o;
                } else {
                    pins = new JSONArray();
                    pins.put( ( (JSONObject) o).getJSONObject("pin"));
                }

                for (int j = 0; j < pins.length(); j++) {
                    UnprocessedPin pin = new UnprocessedPin();
                    JSONObject obj = pins.getJSONObject(j);

                    //name, desc, locality
                    pin.name = obj.getString("desc");
                    String type = obj.getString("type");

                    // Any other type leaves pin.type unchanged. extractAttr relies on BUS_POINT being
                    // set here.
                    if (type.equals("BUS_POINT")) {
                        pin.type = UnprocessedPin.BUS_POINT;
                    }
                    else if (type.equals("STOP")) {
                        pin.type = UnprocessedPin.STOP;
                    }

                    pin.id = obj.getString("id");
                    pin.locality = obj.getString("locality");

                    // Splitting on dots and commas and keeping the first two pieces reads
                    // "524292,825035" as x = 524292 and y = 825035.
                    String[] coordsStr = obj.getString("coords").split("[\\.,]");
                    pin.x = Integer.parseInt(coordsStr[0]); //OS
                    pin.y = Integer.parseInt(coordsStr[1]); //OS

                    // The y value is flipped into a northing: 1000000 - 825035 = 174965.
                    OsPos osPos = new OsPos(pin.x, 1000000 - pin.y);
                    LatLngPos ll = osPos.convertToLatLng();
                    ll.translateToWgs84();
                    pin.lat = ll.getLatitude();
                    pin.lng = ll.getLongitude();

                    // The top-level identifier is read before attrs, so extractAttr's IDENTIFIER
                    // branch only fills in a missing one.
                    if (obj.has("identifier")) {
                        pin.stopIdentifier = obj.getString("identifier");
                    }

                    // attrs has the same array-or-single-object shape as pins, with a lone
                    // attribute stored under "attr".
                    if (obj.has("attrs")) {
                        Object attrs = obj.get("attrs");
            
                        if (attrs instanceof JSONArray) {
                            JSONArray atts = (JSONArray) attrs;
                            for(int k=0; k<atts.length(); k++) {
                                extractAttr(pin, atts.getJSONObject(k));
                            }
                        } else {
                            extractAttr(pin, ((JSONObject) attrs).getJSONObject("attr"));
                        }
                    }

                    // Whether two pins count as duplicates in this HashSet depends on
                    // UnprocessedPin's equals and hashCode.
                    pinSet.add(pin);


                    // Only tube, train and river stops are printed to standard output; the
                    // printing does not affect the returned set.
                    if (pin.stopType == UnprocessedPin.STOP_TUBE ||
                            pin.stopType == UnprocessedPin.STOP_TRAIN ||
                            pin.stopType == UnprocessedPin.STOP_RIVER) {
                        System.out.println("Loaded stop: " + pin.type + " : " + pin.name + " : " + pin.id);
                    }
                }

                return pinSet;
            } catch (JSONException e) {
            }

            i++;
        } while(i <= MAX_RETRIES);

        return pinSet;
    }

    /**
     * Applies one name/value attribute to the pin. A non-numeric STOP_MAJOR_MEANS value throws
     * NumberFormatException, and the RuntimeException below is not a JSONException; neither is
     * caught by the retry loop in getNearbyPoints, so both escape to its caller.
     */
    private static void extractAttr(UnprocessedPin pin, JSONObject att)
            throws JSONException
    {
        String name = att.getString("name");
        String value = att.getString("value");

        if (name.equals("STOP_MAJOR_MEANS")) {
            pin.stopType = Short.parseShort(value);
        } else if (name.equals("STOP_POINT_CHARACTERISTICS")) {
            if (pin.type != UnprocessedPin.BUS_POINT) throw new RuntimeException("Found a STOP_POINT_CHARACTERISTICS on a non" +
                " BUS_POINT pin, type was: " + pin.type);
        } else if (name.equals("IDENTIFIER")) {
            //Usa o IDENTIFIER do atributo apenas se o objeto não trouxe um
            if (pin.stopIdentifier == null) {
                pin.stopIdentifier = value;
            }
        }
    }

    /**
     * Builds a form-encoded POST for stops around a grid point and runs it with a new client on
     * each call. For example, x=524292 and y=825035 send coord=524292:825035:TFLV. Any
     * IOException, including one raised while building the form entity, becomes a
     * NetworkException.
     */
    private static HttpResponse sendJPDetailsRequest(int x, int y) {
        HttpPost post = new HttpPost(Util.serverUrl("http://journeyplanner.tfl.gov.uk/lite/" +
                "XSLT_COORD_REQUEST"));
        post.setHeader("Content-Type", "application/x-www-form-urlencoded");
        post.setHeader("User-Agent", userAgent);


        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("language", "en"));
        nameValuePairs.add(new BasicNameValuePair("coord", x + ":" + y + ":TFLV"));
        nameValuePairs.add(new BasicNameValuePair("inclFilter", "1"));
        nameValuePairs.add(new BasicNameValuePair("purpose", ""));
        nameValuePairs.add(new BasicNameValuePair("max", "-1"));
        nameValuePairs.add(new BasicNameValuePair("coordListFormat", "STRING"));
        nameValuePairs.add(new BasicNameValuePair("itdLPxx_mdvMapName", "mdvMap_mdvJpMap_large"));
        nameValuePairs.add(new BasicNameValuePair("coordListOutputFormat", "STRING"));
        nameValuePairs.add(new BasicNameValuePair("type_1", "STOP"));
        nameValuePairs.add(new BasicNameValuePair("radius_1", "3080"));
        nameValuePairs.add(new BasicNameValuePair("inclDrawClasses_1", "STRING"));

        HttpClient client = new DefaultHttpClient();

        try {
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            ILog.log("Sending http POST...");
            return client.execute(post);
        } catch (IOException e) {
            throw new NetworkException("Error sending JP search request", e);
        }
    }
}
