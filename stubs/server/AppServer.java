/*
 * Stand-in for the app's own server, which cannot be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1. It takes the security question registration
 * (add_data). Its theme part (Utills.THEME_URL) answers theme_list with the themes of
 * stubs/server/themes.json a page at a time and serves each theme's image, a PNG it draws in a
 * colour of the theme's own. A test or the start example starts it and points the app's URLs in
 * Utills at it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class AppServer {

    final HttpServer server;
    final File wallpaperFolder;
    /** Every add_data form received, in order. */
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    /** The themes that theme_list pages through, read at each request (path from the project root). */
    final File themeFile = new File("stubs/server/themes.json");
    static final int THEMES_PER_PAGE = 9;

    /**
     * Port 0 takes any free port. wallpaperFolder holds the images that the wallpaper listing
     * serves.
     */
    public AppServer(int port, File wallpaperFolder) throws IOException {
        this.wallpaperFolder = wallpaperFolder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/add_data", this::addData);
        server.createContext("/theme_list", this::themeList);
        server.createContext("/theme_image/", this::themeImage);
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

    /**
     * POST page_no (from 1): that page of the themes, page_no the next page or 0 after the last;
     * status_code 0 when page_no is missing or not a number.
     */
    void themeList(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        int page;
        try {
            page = Integer.parseInt(readForm(exchange).get("page_no"));
        } catch (NumberFormatException e) {
            answer.addProperty("status_code", 0);
            send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray themes = readThemes();
        int from = page < 1 ? themes.size() : Math.min((page - 1) * THEMES_PER_PAGE, themes.size());
        int to = Math.min(from + THEMES_PER_PAGE, themes.size());
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject theme = themes.get(i).getAsJsonObject().deepCopy();
            theme.addProperty("theme_image", url() + "theme_image/" + theme.get("package_name").getAsString() + ".png");
            list.add(theme);
        }
        answer.addProperty("status_code", 1);
        answer.addProperty("page_no", to < themes.size() ? page + 1 : 0);
        answer.add("theme_list", list);
        send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** GET theme_image/<package_name>.png: a PNG in a colour made from the package name; 404 for no such theme. */
    void themeImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/theme_image/".length());
        for (JsonElement theme : readThemes()) {
            String packageName = theme.getAsJsonObject().get("package_name").getAsString();
            if (name.equals(packageName + ".png")) {
                BufferedImage image = new BufferedImage(120, 200, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(new Color(packageName.hashCode() & 0xFFFFFF));
                graphics.fillRect(0, 0, 120, 200);
                graphics.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, "image/png", png.toByteArray());
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    JsonArray readThemes() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(themeFile.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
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
