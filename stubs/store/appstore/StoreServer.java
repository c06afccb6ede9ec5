// Stand-in for the app store's web pages that AppFetcher reads: a small HTTP server on 127.0.0.1 that
// renders a details page for each app of stubs/store/apps.tsv (404 for any other id) and answers the
// page's icon and screenshot links with a PNG of one solid square in the app's colour. start() points
// AppFetcher at it through the crosspromo.store.url system property.
package appstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class StoreServer {
    private static final int SCREENSHOTS = 2;
    private final Map<String, String[]> apps = new HashMap<>();
    private final HttpServer server;

    private StoreServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/store/apps.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] app = line.split("\t");
                apps.put(app[0], app);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/store/apps/details", this::page);
        server.createContext("/image/", this::image);
        server.start();
    }

    public static StoreServer start() throws IOException {
        StoreServer store = new StoreServer();
        System.setProperty("crosspromo.store.url", "http://127.0.0.1:" + store.server.getAddress().getPort() + "/store/apps/details?id=");
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    private void page(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String[] app = query == null ? null : apps.get(query.replaceFirst("^id=", ""));
        if (app == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>").append(app[1])
                .append("</title><meta name=\"description\" content=\"").append(app[2]).append("\"></head><body>")
                .append("<img itemprop=\"image\" src=\"/image/").append(app[0]).append("/0.png\">")
                .append("<h1 itemprop=\"name\">").append(app[1]).append("</h1>")
                .append("<meta itemprop=\"ratingValue\" content=\"").append(app[4]).append("\">")
                .append("<div itemprop=\"description\">").append(app[3]).append("</div>");
        for (int i = 1; i <= SCREENSHOTS; i++) {
            html.append("<img itemprop=\"screenshot\" src=\"/image/").append(app[0]).append('/').append(i).append(".png\">");
        }
        send(exchange, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // /image/<package>/<n>.png: the icon for n = 0, else a screenshot.
    private void image(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String[] app = parts.length == 4 ? apps.get(parts[2]) : null;
        if (app == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int side = parts[3].equals("0.png") ? 96 : 160;
        BufferedImage square = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(app[5]).getRGB();
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                square.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(square, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
