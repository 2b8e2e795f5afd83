/*
 * Serves classes from stubs/classes.json over local HTTP. /classes returns those whose club is
 * listed and whose startTime lies in [start, end), plus their distinct option ids. /favorites/
 * adds ids with POST and removes them otherwise.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the club server, which cannot be had: the clubs' seed classes (classes.json) in a
 * time range with their allowed options, and favorites kept in memory.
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
			// clubs=a,b&start=..&end=.., in the order the app sends them
			String[] query = exchange.getRequestURI().getQuery().split("[&=]", -1);
			JsonArray classes = new JsonArray();
			JsonObject options = new JsonObject();
			String[] keys = {"activityId", "instructorId", "difficultyLevelId"};
			for (String key : keys) {
				options.add(key + "s", new JsonArray());
			}
			for (JsonElement element : seed) {
				JsonObject item = element.getAsJsonObject();
				long startTime = item.get("startTime").getAsLong();
				if (Arrays.asList(query[1].split(",")).contains(item.get("clubUuid").getAsString()) && startTime >= Long.parseLong(query[3])
						&& startTime < Long.parseLong(query[5])) {
					classes.add(item);
					for (String key : keys) {
						JsonArray ids = options.getAsJsonArray(key + "s");
						if (!ids.contains(item.get(key))) {
							ids.add(item.get(key));
						}
					}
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
	}

	private static void send(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes();
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
