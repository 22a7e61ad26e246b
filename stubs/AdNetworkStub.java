/*
 * Stand-in for the outside servers: the ad network (open.adnetwork.example) and the image hosts.
 * Not the real service: a small HTTP server on loopback that the JVM's http.proxyHost/http.proxyPort
 * point the code's own URLs at, so no URL in the code changes.
 * - .../getinfo/<key>/<value>/... answers from ads.tsv (mid, promotion_id, image file, link), the
 *   page/pagesize slice of that mid's ads, or status false for a mid it does not list.
 * - any other path ending in .png is the file of that name in this folder, or 404.
 * Alone, from the project's root: java stubs/AdNetworkStub.java 8080
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdNetworkStub {
	static final Path DIR = Paths.get("stubs");
	static final String IMAGE_HOST = "http://img.adnetwork.example/ads/";

	/** Starts the stand-in on a free loopback port and points the JVM's HTTP proxy at it. */
	public static HttpServer startAsProxy() throws IOException {
		HttpServer server = start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", AdNetworkStub::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		String type = "image/png";
		int at = path.indexOf("/getinfo/");
		if (at >= 0) {
			body = getinfo(path.substring(at + "/getinfo/".length())).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else if (path.endsWith(".png")) {
			Path file = DIR.resolve(path.substring(path.lastIndexOf('/') + 1));
			if (Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			}
		}
		System.out.println("stand-in: GET " + exchange.getRequestURI() + " -> " + (body == null ? 404 : 200));
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** Answers the key/value pairs of the path after getinfo/. */
	static String getinfo(String pairs) throws IOException {
		Map<String, String> query = new HashMap<>();
		String[] parts = pairs.split("/");
		for (int i = 0; i + 1 < parts.length; i += 2) {
			query.put(parts[i], parts[i + 1]);
		}
		String mid = query.getOrDefault("mid", "");
		List<String[]> ads = new ArrayList<>();
		for (String line : Files.readAllLines(DIR.resolve("ads.tsv"), StandardCharsets.UTF_8)) {
			String[] ad = line.split("\t");
			if (ad[0].equals(mid)) {
				ads.add(ad);
			}
		}
		if (ads.isEmpty()) {
			return "{\"status\":false,\"err_code\":\"40001\",\"err_msg\":\"unknown mid " + mid + "\"}";
		}
		int page = Integer.parseInt(query.getOrDefault("page", "1"));
		int pagesize = Integer.parseInt(query.getOrDefault("pagesize", "10"));
		StringBuilder data = new StringBuilder();
		for (int i = (page - 1) * pagesize; i < Math.min(page * pagesize, ads.size()); i++) {
			String[] ad = ads.get(i);
			data.append(data.length() == 0 ? "" : ",").append("{\"promotion_id\":\"").append(ad[1])
					.append("\",\"image_src\":\"").append(IMAGE_HOST).append(ad[2])
					.append("\",\"link\":\"").append(ad[3]).append("\"}");
		}
		return "{\"status\":true,\"data\":[" + data + "]}";
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("stand-in ad network on 127.0.0.1:" + server.getAddress().getPort());
	}
}
