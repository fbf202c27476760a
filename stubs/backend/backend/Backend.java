/*
 * Stand-in for the app's backend (the API of SplashScreen, HomeActivity and the news senders),
 * which can't be had here. A small HTTP server on 127.0.0.1 that serves the JSON data
 * file it is given, in the shapes the app parses, and keeps each token's likes and participations
 * and the views of each news item in memory.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

public class Backend {

    static final String BASE = "/api/esieassos";

    private final JSONObject data;
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Set<String>> participations = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final HttpServer server;

    public Backend(String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(body));
        String answer;
        try {
            answer = answer(path, params);
        } catch (JSONException e) {
            answer = null;
        }
        byte[] out = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized String answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/version":
            case "/association":
            case "/groupe":
            case "/membre":
                String key = path.substring(1);
                return new JSONObject().put(key, data.getJSONArray(key)).toString();
            case "/edt":
                return new JSONObject().put("calendrier", data.getJSONArray("calendrier")).toString();
            case "/news":
                return news(params.get("token"));
            case "/news/view":
                views.merge(params.get("idnews"), 1, Integer::sum);
                return "{}";
            case "/news/like":
                return toggle(likes, params);
            case "/news/participate":
                return toggle(participations, params);
            default:
                return null;
        }
    }

    /** The news of the data file, with the counts and the given token's own like and participation. */
    private String news(String token) throws JSONException {
        JSONArray items = data.getJSONArray("news");
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = new JSONObject(items.getJSONObject(i).toString());
            String id = item.getString("id");
            Set<String> liked = likes.getOrDefault(id, new HashSet<>());
            item.put("nblikes", String.valueOf(liked.size()));
            item.put("nbvues", String.valueOf(views.getOrDefault(id, 0)));
            item.put("islike", liked.contains(token) ? "1" : "0");
            item.put("isparticipate", participations.getOrDefault(id, new HashSet<>()).contains(token) ? "1" : "0");
            out.put(item);
        }
        return new JSONObject().put("news", out).toString();
    }

    private static String toggle(Map<String, Set<String>> tokens, Map<String, String> params) {
        Set<String> set = tokens.computeIfAbsent(params.get("idnews"), k -> new HashSet<>());
        if ("1".equals(params.get("add"))) {
            set.add(params.get("token"));
        } else {
            set.remove(params.get("token"));
        }
        return "{}";
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
