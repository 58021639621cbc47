/*
 * Serves JSON from a loopback HttpServer on a port the OS picks, and start sets http.proxyHost and
 * http.proxyPort to that port, so it must run before the requests it should answer. videos keeps
 * the videos.tsv rows whose channel_type_id matches the form's channel_type, then returns twelve
 * rows starting at limit times twelve, clamped to the list: with 30 rows, limit 2 gives rows 24 to
 * 29 and limit 3 gives []. Every cell is sent as a JSON string.
 */
package videoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's video API server (videoapi.example and videos.example), which is not
 * reachable here. It serves the feeds and the ad settings from the tables in stubs/data (or the
 * folder that the system property videoapi.data names), on a free local port, and points the
 * app's HTTP at itself through the JVM's http.proxyHost and http.proxyPort.
 */
public class VideoApiServer {
    static final int PAGE_SIZE = 12;

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/com.mireria.bhabhi/hindikahanidesi_app.php", VideoApiServer::videos);
        server.createContext("/feed/list.php", VideoApiServer::videos);
        server.createContext("/app/com.mireria.bhabhi/more_details.php", VideoApiServer::adSettings);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** One page (form field limit, from 0) of one channel's videos (form field channel_type). */
    static void videos(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        List<Map<String, String>> channel = new ArrayList<>();
        for (Map<String, String> video : table("videos.tsv")) {
            if (video.get("channel_type_id").equals(form.get("channel_type"))) {
                channel.add(video);
            }
        }
        int from = Math.min(channel.size(), Integer.parseInt(form.getOrDefault("limit", "0")) * PAGE_SIZE);
        reply(exchange, json(channel.subList(from, Math.min(channel.size(), from + PAGE_SIZE))));
    }

    static void adSettings(HttpExchange exchange) throws IOException {
        reply(exchange, "{\"fb_id\":" + json(table("ad-settings.tsv")) + "}");
    }

    /** The rows of a tab-separated file whose first line names the columns. */
    static List<Map<String, String>> table(String name) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("videoapi.data", "stubs/data"), name));
        String[] columns = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], cells[i]);
            }
            rows.add(row);
        }
        return rows;
    }

    static String json(List<Map<String, String>> rows) {
        StringBuilder out = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            out.append(out.length() > 1 ? ",{" : "{");
            String separator = "";
            for (Map.Entry<String, String> cell : row.entrySet()) {
                out.append(separator).append(quote(cell.getKey())).append(':').append(quote(cell.getValue()));
                separator = ",";
            }
            out.append('}');
        }
        return out.append(']').toString();
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
