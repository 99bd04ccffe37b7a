package ptc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Util {

	private static final int HTTP_STATUS_OK = 200;
	public static final String SERVER_WAITING_TEXT = "Connecting";
	private static final String GETTING_DATA_TEXT = "Receiving data";


	// Linear coefficients mapping degrees to the integer grid values
   private static final double LatX =  -111271.601753935;
   /**
    * Grid = coefficient × degrees + constant. The negative latitude slope makes grid values fall
    * as latitude rises. Example: 51.5 gives round(-5730487.490 + 6551940.129) = 821453.
    */
   private static final double LatC =  6551940.12870783;
   private static final double LngX =  68598.206250194;
   private static final double LngC =  538185.303094063;

   /**
    * Converts a latitude into the integer grid value.
    */
	public int convertFromLat(final double lat)
	{
		// Rounds to the nearest grid unit instead of truncating.
		return (int)Math.round(LatX * lat + LatC);
	}

	/**
	 * Converts an integer grid value back into a latitude.
	 */
	public double convertToLat(final int tflLat)
	{
		// Inverse of convertFromLat, accurate to half a grid unit; one unit is about 1/111271.6 ≈
		// 0.000009 degrees.
		return (tflLat - LatC) / LatX;
	}

	/**
	 * Converts a longitude into the integer grid value.
	 */
	public int convertFromLng(final double lng)
	{
		// Example: -0.1 gives round(-6859.821 + 538185.303) = 531325.
		return (int)Math.round(LngX * lng + LngC);
	}

	/**
	 * Converts an integer grid value back into a longitude.
	 */
	public double convertToLng(final int tflLng)
	{
		// Inverse of convertFromLng; one grid unit is about 1/68598.2 ≈ 0.0000146 degrees.
		return (tflLng - LngC) / LngX;
	}

	/**
	 * With the system property ptc.server set (e.g. http://127.0.0.1:8099), the scheme and host of
	 * a requested URL give way to it; unset, the URL stays as written.
	 */
	public static String serverUrl(final String url) {
		final String server = System.getProperty("ptc.server");
		if (server == null || server.equals("")) {
			return url;
		}
		int pathIdx = url.indexOf('/', url.indexOf("://") + 3);
		return server + (pathIdx == -1 ? "" : url.substring(pathIdx));
	}

	/**
	 * Handles budget httping.
	 */
	public static synchronized String getUrlContent(final String url)
	{
		return getUrlContent(url, null);
	}

	/**
	 * Static synchronized, so only one of these fetches runs at a time across all threads; each
	 * call builds its own client.
	 */
	public static synchronized String getUrlContent(final String urlStr, final ProgressCallback callback) throws NetworkException {
		try{
		final String sUserAgent = 	"Mozilla/5.001 (windows; U; NT4.0; en-US; rv:1.0) Gecko/25250101";

	    HttpClient client = new DefaultHttpClient();
	    HttpGet request = new HttpGet(serverUrl(urlStr));

	    request.setHeader("User-Agent", sUserAgent);
	    if(callback != null)
	    	callback.textUpdate(SERVER_WAITING_TEXT);
	    // An IOException while connecting or reading becomes NetworkException. A non-200 status
	    // throws a plain RuntimeException instead.
	    HttpResponse response = client.execute(request);

	    return getTextFromHttpResponse(response, callback);

		} catch (IOException e) {
			throw new NetworkException("Failed to do HTML request", e);
		}
	}

	/**
	 * Not synchronized, unlike getUrlContent, and the caller must read the returned body itself.
	 */
	public static HttpResponse sendHttpGet(final String url, final String cookie, final ProgressCallback callback) throws NetworkException {
		try{

			final String sUserAgent = "Mozilla/5.0 (Linux; U; Android 1.0; en-us; generic) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2";
		    HttpClient client = new DefaultHttpClient();
		    HttpGet request = new HttpGet(serverUrl(url));

		    request.setHeader("User-Agent", sUserAgent);
		    // A null or empty cookie sends no Cookie header at all.
		    if(cookie != null && !cookie.equals(""))
		    	request.setHeader("Cookie", cookie);
		    if(callback != null)
		    	callback.textUpdate(SERVER_WAITING_TEXT);
		    return client.execute(request);
		} catch (IOException e) {
			throw new NetworkException("Failed to do HTML request", e);
		}
	}

	public static String getTextFromHttpResponse(final HttpResponse response){
	    return getTextFromHttpResponse(response, null);
	}

	public static String getTextFromHttpResponse(final HttpResponse response, final ProgressCallback callback){
		if(callback != null)
			callback.textUpdate(GETTING_DATA_TEXT);
	    StatusLine status = response.getStatusLine();
	    // Only exactly 200 passes; other success codes such as 204 also throw.
	    if (status.getStatusCode() != HTTP_STATUS_OK)
	      throw new RuntimeException("Invalid response from server: " + status.toString());

	    try {
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();

			ByteArrayOutputStream content = new ByteArrayOutputStream();

			byte[] sBuffer = new byte[512];
			int readBytes = 0;

			// Copies 512 bytes at a time until end of stream, so the whole body is held in memory.
			while ((readBytes = inputStream.read(sBuffer)) != -1) {
			  content.write(sBuffer, 0, readBytes);
			}

			// Decodes with the platform default charset, not any charset the response declares.
			return new String(content.toByteArray());
		} catch (IOException e) {
			throw new NetworkException("Failed to do HTML request", e);
		}
	}

	/**
	 * Capitalises the first letter of each whitespace separated word in a String.
	 * <p>No changes are made to the original string.
	 *
	 * @param str  the String to capitalize, may be null
	 * @return the capitalized String, <code>null</code> if null String input
	 */
	public static String capitalize(final String str) {
		return capitalize(str, null);
	}

	/**
	 * <p>Capitalises all the delimiter separated words in a String.
	 * Only the first letter of each word is changed.</p>
	 *
	 * <p>The delimiters represent a set of characters understood to separate words.
	 * The first string character and the first non-delimiter character after a
	 * delimiter will be capitalized. </p>
	 *
	 * <p>A <code>null</code> input String returns <code>null</code>.
	 * Capitalization uses the Unicode title case, normally equivalent to
	 * upper case.</p>
	 *
	 * <pre>
	 * Util.capitalize(null, *)            = null
	 * Util.capitalize("", *)              = ""
	 * Util.capitalize(*, new char[0])     = *
	 * Util.capitalize("i am fine", null)  = "I Am Fine"
	 * Util.capitalize("i aM.fine", {'.'}) = "I aM.Fine"
	 * </pre>
	 *
	 * @param str  the String to capitalize, may be null
	 * @param delimiters  set of characters to determine capitalization, null means whitespace
	 * @return capitalized String, <code>null</code> if null String input
	 */
	public static String capitalize(final String str, final char[] delimiters) {
		int delimLen;

		if (delimiters == null) {
			// -1 keeps null (meaning whitespace) apart from an empty array, which returns str
			// unchanged below.
			delimLen = -1;
		} else {
			delimLen = delimiters.length;
		}

		if (str == null || str.length() == 0 || delimLen == 0) {
			return str;
		}

		int strLen = str.length();
		StringBuilder buffer = new StringBuilder(strLen);
		boolean capitalizeNext = true;

		for (int i = 0; i < strLen; i++) {
			char ch = str.charAt(i);

			// Delimiters are copied unchanged and mark the next non-delimiter for capitalizing, so
			// runs of delimiters work.
			if (isDelimiter(ch, delimiters)) {
				buffer.append(ch);
				capitalizeNext = true;
			} else if (capitalizeNext) {
				// Title case, not upper case; the two differ only for a few characters, such as
				// some letter pairs.
				buffer.append(Character.toTitleCase(ch));
				capitalizeNext = false;
			} else {
				buffer.append(ch);
			}
		}

		return buffer.toString();
	}

	/**
	 * Is the character a delim? Whitespace counts when no delimiters are given.
	 */
	private static boolean isDelimiter(final char ch, final char[] delimiters) {

		// A linear scan for each character, so the cost is string length × number of delimiters.
		if (delimiters != null) {
			int isize = delimiters.length;

			for (int i = 0; i < isize; i++) {
				if (ch == delimiters[i]) {
					return true;
				}
			}

			return false;
		}

		return Character.isWhitespace(ch);
	}

	/**
	 * Regular expressions used to tidy up message text.
	 */
	private static Pattern newLinePattern1 = Pattern.compile("\r\n");

	private static Pattern newLinePattern2 = Pattern.compile("\n");

	private static Pattern spacesPattern = Pattern.compile("[\\s]+");

	public static String tidyString(final String in)
	{
		// Null becomes an empty string here, while collapseSpaces has no null check.
		if (in == null) {
			return "";
		}

		String s1 = newLinePattern1.matcher(in).replaceAll(" ");

		String s2 = newLinePattern2.matcher(s1).replaceAll(" ");

		// Every whitespace run, line breaks included, becomes one space; leading and trailing
		// spaces are kept. Example: "a\r\n  b" gives "a b".
		return spacesPattern.matcher(s2).replaceAll(" ");
	}

	/**
	 * Same collapsing as the last step of tidyString.
	 */
	public static String collapseSpaces(final String s) {
		return spacesPattern.matcher(s).replaceAll(" ");
	}

	public static String getFriendlyTimeAgo(final long time) {
		long now = System.currentTimeMillis();

		// time is in epoch milliseconds; a time in the future also lands in this branch.
		if (now < time + (60 * 1000)) {
			return "< 1 Min ago";
		}

		// Bounds are exclusive: exactly 60 minutes falls through and reads "1 Hour".
		if (now < time + (60 * 60 * 1000)) {
			// Integer division truncates, so 119 seconds gives "1 Min".
			long val = (now - time) / ((long) 60 * 1000);
			return val + " Min" + (val == 1 ? "" : "s") + " ago";
		}

		// 86,400,000 fits in an int, and adding it to the long time cannot overflow int.
		if (now < time + (60 * 60 * 24 * 1000)) {
			long val = (now - time) / (60 * 60 * 1000);
			return val + " Hour" + (val == 1 ? "" : "s") + " ago";
		}

		// Whole days, truncated: 47 hours gives "1 Day".
		long val = (now - time) / (60 * 60 * 24 * 1000);
		return val + " Day" + (val == 1 ? "" : "s") + " ago";
	}
}
