/*
 * STAND-IN, not part of the app: a small local replacement for the outside servers the app talks
 * to (the journey planner, the live departure boards and the line status feed), which can't be
 * had here. It answers each path the app requests by computing from the request, the clock and
 * StationDataSingle's stations, lines and connections. The build starts it (StandInListener) for
 * the tests and the start, and points the app at it with the system property ptc.server.
 */
package ptc.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StandIn {

	private static HttpServer server;

	/** The answer to one request: status, content type, body and any cookie to set. */
	static class Reply {
		int status = 200;
		String type = "text/html";
		String body;
		String cookie;

		Reply(String type, String body) {
			this.type = type;
			this.body = body;
		}
	}

	/**
	 * Starts the stand-in on 127.0.0.1 (port 0 takes a free one), once, and sets ptc.server to it.
	 */
	public static synchronized String start(int port) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stand-in");
				t.setDaemon(true);
				return t;
			}));
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					answer(ex);
				}
			});
			server.start();
		}
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("ptc.server", url);
		return url;
	}

	/** Runs the stand-in on its own, on the port given (8099 unless told), until it is stopped. */
	public static void main(String[] args) throws Exception {
		System.out.println("Stand-in running at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8099));
		Thread.currentThread().join();
	}

	private static void answer(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = params(ex.getRequestURI().getRawQuery());
			if (ex.getRequestMethod().equals("POST")) {
				params.putAll(params(read(ex.getRequestBody())));
			}
			reply = route(path, params, ex.getRequestHeaders().getFirst("Cookie"));
		} catch (RuntimeException e) {
			reply = new Reply("text/plain", "Stand-in failed: " + e);
			reply.status = 500;
		}
		byte[] body = reply.body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", reply.type + "; charset=utf-8");
		if (reply.cookie != null) {
			ex.getResponseHeaders().set("Set-Cookie", reply.cookie);
		}
		ex.sendResponseHeaders(reply.status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	static Reply route(String path, Map<String, String> params, String cookie) {
		if (path.startsWith("/TrackerNet/PredictionDetailed/")) {
			String[] parts = path.split("/");
			return new Reply("text/xml", Boards.tube(parts[3], parts[4]));
		}
		if (path.equals("/TrackerNet/linestatus")) {
			return new Reply("text/xml", Boards.lineStatus());
		}
		if (path.startsWith("/daisy/")) {
			return new Reply("text/html", Boards.dlr(path.split("/")[2]));
		}
		if (path.endsWith("/river/default.asp")) {
			return new Reply("text/html", Boards.river(params.get("pier")));
		}
		if (path.endsWith("/XSLT_DM_REQUEST")) {
			return new Reply("text/html", Boards.stopDepartures(params.get("name_dm")));
		}
		if (path.endsWith("/XSLT_COORD_REQUEST")) {
			return new Reply("application/json", Boards.nearby(params.get("coord"), Integer.parseInt(params.get("radius_1"))));
		}
		if (path.endsWith("/XSLT_TRIP_REQUEST2")) {
			return Trips.handle(params);
		}
		if (path.equals("/standin/linestatus")) {
			Boards.setStatus(params.get("line"), params.get("status"), params.get("details"));
			return new Reply("text/plain", "ok");
		}
		Reply missing = new Reply("text/plain", "Not found: " + path);
		missing.status = 404;
		return missing;
	}

	static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null || query.isEmpty()) return map;
		try {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return map;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString("UTF-8");
	}
}
