/*
 * Stand-in for the app's own server, which cannot be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1. It takes the security question registration
 * (add_data). A test or the start example starts it and points the app's URLs in Utills at it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {

    final HttpServer server;
    final File wallpaperFolder;
    /** Every add_data form received, in order. */
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();

    /**
     * Port 0 takes any free port. wallpaperFolder holds the images that the wallpaper listing
     * serves.
     */
    public AppServer(int port, File wallpaperFolder) throws IOException {
        this.wallpaperFolder = wallpaperFolder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/add_data", this::addData);
        server.start();
    }

    /** The base URL, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void addData(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        registrations.add(form);
        boolean given = !isEmpty(form.get("question")) && !isEmpty(form.get("answer"));
        send(exchange, "application/json", ("{\"status_code\":" + (given ? 1 : 0) + "}").getBytes(StandardCharsets.UTF_8));
    }

    static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** The fields of the query string and of a form-encoded body together. */
    static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
