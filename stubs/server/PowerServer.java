// Stand-in for the app's backend, which can't be had here (JDK only, not part of the app). It serves
// the two calls of PowerService on 127.0.0.1:
//   GET  /api/sd/system/getSwitch?type=<channel>&androidVersionCode=<code>  {"result":{"switch":"<s>"}}
//        with the channel's switch from switch.properties ("0" where the channel is not listed);
//   POST /api/sd/user/enterHome with the JSON body {}  {"result":"<entries so far>"}.
// Run: java stubs/server/PowerServer.java [port, default 9005] [data file, default stubs/server/switch.properties]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class PowerServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9005;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/switch.properties");
        AtomicInteger entries = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/sd/system/getSwitch", exchange -> {
            String type = query(exchange, "type");
            if (!"GET".equals(exchange.getRequestMethod()) || type == null || type.isEmpty()) {
                answer(exchange, 400, "{\"error\":\"type is missing\"}");
                return;
            }
            // Read on each request, so a changed file applies at once.
            Properties switches = new Properties();
            try (Reader reader = Files.newBufferedReader(data)) {
                switches.load(reader);
            }
            answer(exchange, 200, "{\"result\":{\"switch\":\"" + switches.getProperty(type, "0") + "\"}}");
        });
        server.createContext("/api/sd/user/enterHome", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!"POST".equals(exchange.getRequestMethod()) || !body.startsWith("{")) {
                answer(exchange, 400, "{\"error\":\"a JSON object is expected\"}");
                return;
            }
            answer(exchange, 200, "{\"result\":\"" + entries.incrementAndGet() + "\"}");
        });
        server.start();
        System.out.println("PowerServer: listening on 127.0.0.1:" + port + ", switches from " + data);
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name)) {
                return parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
