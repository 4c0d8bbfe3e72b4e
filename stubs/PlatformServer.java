/*
 * Stand-in for the outside platform server that the library calls (carriers.xml and the
 * subscribe API). It is not part of the library: it lets PhoneTest and HttpTest run on this
 * machine. Listens on 127.0.0.1 only; start it from the project root:
 *     java stubs/PlatformServer.java 8080
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlatformServer {

	private static final Set<String> subscriptions = new HashSet<String>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/carriers.xml", exchange ->
				answer(exchange, 200, "text/xml", Files.readAllBytes(Paths.get("stubs", "carriers.xml"))));
		server.createContext("/demo_LOJAS/api/subscribe", PlatformServer::subscribe);
		server.start();
		System.out.println("PlatformServer on http://127.0.0.1:" + port + "/");
	}

	private static void subscribe(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		String phone = params.get("phone");
		if (phone == null || phone.isEmpty()) {
			answer(exchange, 400, "text/plain", "status=MISSING_PHONE;\n".getBytes(StandardCharsets.UTF_8));
			return;
		}
		boolean added;
		synchronized (subscriptions) {
			added = subscriptions.add(phone + "|" + params.get("applicationId"));
		}
		String status = added ? "OK" : "SUBSCRIPTION_ALREADY_EXISTS";
		answer(exchange, 200, "text/plain", ("status=" + status + ";\n").getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
