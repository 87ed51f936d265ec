// Stand-in for the services behind the gateway (DIGITAL-CONDUCTOR and the others), which are other
// programs that are not here. It answers every request with its method, path and request headers
// as JSON, and puts an X-Stand-In header of its own on the response.
// Run: java stubs/ServiceStandIn.java <port>
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ServiceStandIn {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            StringBuilder headers = new StringBuilder();
            exchange.getRequestHeaders().forEach((name, values) -> headers.append(headers.length() == 0 ? "" : ",")
                    .append(quote(name)).append(':').append(quote(String.join(",", values))));
            byte[] body = ("{\"method\":" + quote(exchange.getRequestMethod()) + ",\"path\":"
                    + quote(exchange.getRequestURI().getPath()) + ",\"headers\":{" + headers + "}}\n")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.getResponseHeaders().set("X-Stand-In", "service");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("service stand-in on http://localhost:" + port);
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
