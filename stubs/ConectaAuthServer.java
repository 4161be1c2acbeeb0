/*
 * Stand-in for the Conecta authorization server, a sign-in service that is not rebuilt here.
 * It answers POST /oauth2/jwt-token for one client by client credentials, on this machine only.
 *
 * Usage: java stubs/ConectaAuthServer.java <port> <clientId> <clientSecret> <lifetimeSeconds>
 * (port 0 takes a free port; the first line printed names the address it listens on).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ConectaAuthServer {

    public static void main(String[] args) throws IOException {

        String credentials = "Basic " + Base64.getEncoder()
                .encodeToString((args[1] + ":" + args[2]).getBytes(StandardCharsets.UTF_8));
        long lifetime = Long.parseLong(args[3]);

        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/oauth2/jwt-token", exchange -> {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())
                    && credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))
                    && "client_credentials".equals(query.get("grant_type"))) {
                String scope = query.getOrDefault("scopes", "");
                send(exchange, 200, "{\"access_token\":\"" + UUID.randomUUID() + "\",\"token_type\":\"Bearer\","
                        + "\"scope\":\"" + scope.replace("\\", "\\\\").replace("\"", "\\\"") + "\","
                        + "\"expires_in\":" + lifetime + "}");
            } else {
                send(exchange, 401, "{\"error\":\"invalid_client\"}");
            }
        });
        server.start();

        System.out.println("Conecta authorization stand-in listening on http://localhost:"
                + server.getAddress().getPort());

    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {

        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return query;

    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {

        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }

    }

}
