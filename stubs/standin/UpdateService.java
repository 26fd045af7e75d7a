// Stand-in for the resource-version web service: on the port given first, it answers a POST to
// /api/general.php with the version of the resource named in the form body, from the RESOURCE=VERSION
// words given after the port, and 404 for a resource it was not given.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class UpdateService {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
	}

	public static HttpServer start(int port, String... versions) throws IOException {
		Map<String, String> known = new HashMap<String, String>();
		for (String word : versions) {
			known.put(word.split("=")[0], word.split("=")[1]);
		}
		// This binds only to the loopback address over plain HTTP, so only clients on this machine
		// reach it, unlike the public service.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/general.php", exchange -> {
			String version = null;
			for (String field : String.valueOf(new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).readLine()).split("&")) {
				if (field.startsWith("resource=")) {
					version = known.get(field.substring("resource=".length()));
				}
			}
			byte[] reply = String.valueOf(version).getBytes("UTF-8");
			exchange.sendResponseHeaders(version != null ? 200 : 404, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		return server;
	}
}
