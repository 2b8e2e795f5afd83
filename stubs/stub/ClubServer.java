package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the club server, which cannot be had here: a small working replacement on the JDK's
 * HttpServer and Gson, serving the two calls the app makes.
 * GET /classes?clubs=a,b&start=&end= answers the seed classes (stubs/classes.json) of those clubs
 * that start in [start, end), with the allowed options found among them.
 * POST /favorites/{club} hands out a new favorite id; DELETE /favorites/{id} forgets it.
 */
public class ClubServer {

	/** The favorite ids handed out and not removed, with their club uuids. */
	public static final Map<Long, String> favorites = new ConcurrentHashMap<>();
	private static final AtomicLong nextFavoriteId = new AtomicLong();
	private static HttpServer server;

	public static void start(int port) throws IOException {
		JsonArray seed = new JsonParser().parse(new FileReader("stubs/classes.json")).getAsJsonArray();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/classes", exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : exchange.getRequestURI().getQuery().split("&")) {
				String[] keyValue = pair.split("=", 2);
				query.put(keyValue[0], keyValue[1]);
			}
			List<String> clubs = Arrays.asList(query.get("clubs").split(","));
			long start = Long.parseLong(query.get("start"));
			long end = Long.parseLong(query.get("end"));
			JsonArray classes = new JsonArray();
			JsonObject options = new JsonObject();
			for (String key : new String[] {"activityIds", "instructorIds", "difficultyLevelIds"}) {
				options.add(key, new JsonArray());
			}
			for (JsonElement element : seed) {
				JsonObject item = element.getAsJsonObject();
				long startTime = item.get("startTime").getAsLong();
				if (clubs.contains(item.get("clubUuid").getAsString()) && startTime >= start && startTime < end) {
					classes.add(item);
					addOption(options.getAsJsonArray("activityIds"), item.get("activityId"));
					addOption(options.getAsJsonArray("instructorIds"), item.get("instructorId"));
					addOption(options.getAsJsonArray("difficultyLevelIds"), item.get("difficultyLevelId"));
				}
			}
			JsonObject body = new JsonObject();
			body.add("classesList", classes);
			body.add("allowedOptions", options);
			send(exchange, 200, body.toString());
		});
		server.createContext("/favorites/", exchange -> {
			String last = exchange.getRequestURI().getPath().substring("/favorites/".length());
			if ("POST".equals(exchange.getRequestMethod())) {
				long id = nextFavoriteId.getAndIncrement();
				favorites.put(id, last);
				send(exchange, 200, String.valueOf(id));
			} else {
				send(exchange, favorites.remove(Long.parseLong(last)) == null ? 404 : 200, "");
			}
		});
		server.start();
	}

	public static void stop() {
		server.stop(0);
		favorites.clear();
	}

	private static void addOption(JsonArray ids, JsonElement id) {
		if (!ids.contains(id)) {
			ids.add(id);
		}
	}

	private static void send(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
