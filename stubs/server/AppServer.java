/*
 * Stand-in for the app's own server, which cannot be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1. It takes the security question registration
 * (add_data); it lists the wallpapers (the image files of wallpaperFolder) page by page in the
 * JSON form of Flickr's photosets.getPhotos (services/rest/) and serves those files (wallpapers/);
 * its theme part answers theme_list with the themes of stubs/server/themes.json a page at a time
 * and serves each theme's image, a PNG it draws in a colour of the theme's own. A test or the
 * start example starts it and points the app's URLs in Utills at it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.google.gson.Gson;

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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
        server.createContext("/services/rest/", this::wallpaperList);
        server.createContext("/wallpapers/", this::wallpaperFile);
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
     * flickr.photosets.getPhotos over the image files of wallpaperFolder, sorted by name: page
     * (from 1) of per_page photos, each titled by its file name without extension, with url_m and
     * url_o on this server (the medium size is the file itself).
     */
    void wallpaperList(HttpExchange exchange) throws IOException {
        // Flickr needs an api_key and a photoset_id; this stub ignores every field but page and
        // per_page.
        Map<String, String> form = readForm(exchange);
        Map<String, Object> answer = new LinkedHashMap<>();
        List<String> names = new ArrayList<>();
        File[] files = wallpaperFolder == null ? null : wallpaperFolder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile() && imageType(file.getName()) != null) {
                names.add(file.getName());
            }
        }
        Collections.sort(names);
        // Flickr caps per_page at 500, while this stub takes any larger value as given.
        int perPage = isEmpty(form.get("per_page")) ? 500 : Math.max(1, Integer.parseInt(form.get("per_page")));
        int page = isEmpty(form.get("page")) ? 1 : Math.max(1, Integer.parseInt(form.get("page")));
        List<Map<String, Object>> photos = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < Math.min(names.size(), page * perPage); i++) {
            String name = names.get(i);
            String path = URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("title", name.substring(0, name.lastIndexOf('.')));
            photo.put("url_m", url() + "wallpapers/m/" + path);
            photo.put("url_o", url() + "wallpapers/o/" + path);
            photos.add(photo);
        }
        // Flickr's photoset also carries fields such as id, perpage and total; this one has only
        // photo, page and pages.
        Map<String, Object> photoset = new LinkedHashMap<>();
        photoset.put("photo", photos);
        photoset.put("page", page);
        photoset.put("pages", (names.size() + perPage - 1) / perPage);
        answer.put("photoset", photoset);
        answer.put("stat", "ok");
        send(exchange, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** wallpapers/m/NAME and wallpapers/o/NAME: the image file NAME of wallpaperFolder. */
    void wallpaperFile(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/", 4);
        File file = parts.length < 4 || wallpaperFolder == null ? null : new File(wallpaperFolder, parts[3]);
        if (file == null || !(parts[2].equals("m") || parts[2].equals("o")) || parts[3].contains("/")
                || !file.isFile() || imageType(file.getName()) == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, imageType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    /** The content type of an image file name, null for other files. */
    static String imageType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            default:
                return null;
        }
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
