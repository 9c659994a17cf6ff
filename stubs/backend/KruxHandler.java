package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Krux beacon and user-data servers (under /krux/): keeps every beacon it
 * receives and answers the SDK's segments and opt-out requests from the segments and opt-out
 * status stored for each user.
 *   GET  event|pixel|transaction?...   a beacon: kept as {"type", "params"}
 *   GET  beacons                       every beacon kept, oldest first (for tests)
 *   GET  userdata?_uid=U               {"body":{"segments":[...]}} ([] when none are stored)
 *   GET  optout?_uid=U                 {"body":{"status":{"U":"OPTED_IN"|stored status}}}
 *   POST segments?_uid=U   body: JSON  stores U's segments (sent back as they are)
 *   POST status?_uid=U&status=S        stores U's opt-out status
 */
public class KruxHandler implements HttpHandler {

    private final List<Map<String, Object>> beacons = new ArrayList<>();
    private final Map<String, String> segments = new ConcurrentHashMap<>();
    private final Map<String, String> statuses = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    public KruxHandler() {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/krux/".length());
        Map<String, String> query = Backend.query(exchange);
        String uid = query.containsKey("_uid") ? query.get("_uid") : "";
        switch (path) {
            case "event":
            case "pixel":
            case "transaction":
                Map<String, Object> beacon = new LinkedHashMap<>();
                beacon.put("type", path);
                beacon.put("params", query);
                synchronized (beacons) {
                    beacons.add(beacon);
                }
                Backend.json(exchange, 200, "{}");
                break;
            case "beacons":
                synchronized (beacons) {
                    Backend.json(exchange, 200, gson.toJson(beacons));
                }
                break;
            case "userdata":
                String stored = segments.get(uid);
                Backend.json(exchange, 200, "{\"body\":{\"segments\":" + (stored != null ? stored : "[]") + "}}");
                break;
            case "optout":
                JsonObject status = new JsonObject();
                status.addProperty(uid, statuses.containsKey(uid) ? statuses.get(uid) : "OPTED_IN");
                JsonObject body = new JsonObject();
                body.add("status", status);
                JsonObject response = new JsonObject();
                response.add("body", body);
                Backend.json(exchange, 200, response.toString());
                break;
            case "segments":
                segments.put(uid, Backend.body(exchange));
                Backend.json(exchange, 200, "{}");
                break;
            case "status":
                statuses.put(uid, String.valueOf(query.get("status")));
                Backend.json(exchange, 200, "{}");
                break;
            default:
                Backend.json(exchange, 404, "{\"error\":\"not found\"}");
        }
    }
}
