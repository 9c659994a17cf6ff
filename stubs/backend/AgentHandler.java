package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the agents of enrolled red lights (under /agent/): each light enrolled through
 * BlinkupHandler reports its firmware version. Every light reports the default version ("v1.0"
 * at start) unless it was given its own, so both v1 and v2 lights can be tried.
 *   GET  I/status   {"version"} of light I; 404 when I has not enrolled
 *   GET  version    {"version"}: the default version
 *   POST version    {"version"}  sets the default version (for lights without their own)
 *   POST I/version  {"version"}  sets light I's own version
 */
public class AgentHandler implements HttpHandler {

    private String defaultVersion = "v1.0";
    private final Map<String, String> versions = new HashMap<>();
    private final Gson gson = new Gson();

    public AgentHandler() {
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/agent/".length());
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (path.equals("version")) {
            if (post) {
                String version = version(Backend.body(exchange));
                if (version == null) {
                    Backend.json(exchange, 400, "{\"error\":\"version missing\"}");
                    return;
                }
                defaultVersion = version;
            }
            Backend.json(exchange, 200, versionJson(defaultVersion));
            return;
        }
        int slash = path.indexOf('/');
        String id = slash < 0 ? path : path.substring(0, slash);
        String action = slash < 0 ? "" : path.substring(slash + 1);
        if (!BlinkupHandler.isEnrolled(id)) {
            Backend.json(exchange, 404, "{\"error\":\"unknown device\"}");
        } else if (!post && action.equals("status")) {
            Backend.json(exchange, 200, versionJson(versions.containsKey(id) ? versions.get(id) : defaultVersion));
        } else if (post && action.equals("version")) {
            String version = version(Backend.body(exchange));
            if (version == null) {
                Backend.json(exchange, 400, "{\"error\":\"version missing\"}");
                return;
            }
            versions.put(id, version);
            Backend.json(exchange, 200, versionJson(version));
        } else {
            Backend.json(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private String version(String body) {
        try {
            JsonObject json = gson.fromJson(body, JsonObject.class);
            return json != null && json.has("version") && json.get("version").isJsonPrimitive() ? json.get("version").getAsString() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private String versionJson(String version) {
        JsonObject json = new JsonObject();
        json.addProperty("version", version);
        return json.toString();
    }
}
