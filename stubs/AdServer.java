/*
 * Plain stand-in for the ad network's server, which is not rebuilt here and cannot be reached.
 * It listens on loopback at the port of the app's ad_server setting (src/main/res/values/strings.xml),
 * answers every request with an empty JSON object, which the SDK reads as no ad, and prints each
 * request's method, path and parameters. Start it from the project's root with
 * `java stubs/AdServer.java`; it runs until its process is ended.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer {

	public static void main(String[] args) throws Exception {
		String strings = Files.readString(Path.of("src/main/res/values/strings.xml"));
		Matcher setting = Pattern.compile("name=\"ad_server\"[^>]*>([^<]+)<").matcher(strings);
		if (!setting.find()) {
			throw new IllegalStateException("no ad_server setting in strings.xml");
		}
		int port = URI.create(setting.group(1).trim()).getPort();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
						+ parameters(exchange.getRequestURI().getRawQuery(), body));
				byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, answer.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(answer);
				}
			}
		});
		server.start();
		System.out.println("Ad server stand-in listening on " + setting.group(1).trim());
	}

	/** The query's and the form body's parameters, decoded. */
	private static List<String> parameters(String query, String body) {
		List<String> parameters = new ArrayList<>();
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			if (!part.isEmpty()) {
				parameters.add(URLDecoder.decode(part, StandardCharsets.UTF_8));
			}
		}
		return parameters;
	}
}
