package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for BlinkUp's enrolment service and for the red light that BlinkUp sets up (under
 * /blinkup/). A setup carries the Wi-Fi name, password and plan the light would receive. The light
 * can join only networks in the known list: when the setup's name and password match one of them,
 * the light enrols at once and the setup's token answers impee_id, plan_id and
 * agent_url (http://localhost:18089/agent/<impee_id>); otherwise the token stays pending, so the
 * app's polling times out. The known list starts with HomeWiFi / goal1234.
 *   POST setup     {"ssid","password","plan_id"}  -> {"token"}
 *   GET  token/T   {"token","status":"pending"} or {"token","status":"enrolled","impee_id",
 *                  "plan_id","agent_url"}; 404 for an unknown token
 *   GET  setups    every setup, oldest first (for tests)
 *   GET  networks  the known networks [{"ssid","password"}]
 *   POST networks  {"ssid","password"}  adds (or changes) a known network
 *   POST reset     records a reset of the light
 *   GET  resets    {"count"}
 */
public class BlinkupHandler implements HttpHandler {

    /** Impee ids of enrolled lights, read by AgentHandler (same server, same class loader). */
    static final List<String> ENROLLED = new ArrayList<>();

    private final Map<String, String> networks = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> setups = new LinkedHashMap<>();
    private int resets;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();

    public BlinkupHandler() {
        networks.put("HomeWiFi", "goal1234");
    }

    static boolean isEnrolled(String impeeId) {
        synchronized (ENROLLED) {
            return ENROLLED.contains(impeeId);
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/blinkup/".length());
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (post && path.equals("setup")) {
            JsonObject body = parse(Backend.body(exchange));
            Map<String, String> setup = new LinkedHashMap<>();
            String token = UUID.randomUUID().toString();
            setup.put("token", token);
            setup.put("ssid", string(body, "ssid"));
            setup.put("password", string(body, "password"));
            setup.put("plan_id", string(body, "plan_id").isEmpty() ? UUID.randomUUID().toString() : string(body, "plan_id"));
            String known = networks.get(setup.get("ssid"));
            if (known != null && known.equals(setup.get("password"))) {
                // 16 hex digits; the app takes the last 12 as the light's MAC address.
                String impeeId = String.format("2000%012x", random.nextLong() & 0xffffffffffffL);
                setup.put("impee_id", impeeId);
                setup.put("agent_url", "http://localhost:" + Backend.PORT + "/agent/" + impeeId);
                synchronized (ENROLLED) {
                    ENROLLED.add(impeeId);
                }
            }
            setups.put(token, setup);
            Backend.json(exchange, 200, "{\"token\":" + gson.toJson(token) + "}");
        } else if (!post && path.startsWith("token/")) {
            Map<String, String> setup = setups.get(path.substring("token/".length()));
            if (setup == null) {
                Backend.json(exchange, 404, "{\"error\":\"unknown token\"}");
                return;
            }
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("token", setup.get("token"));
            if (setup.containsKey("impee_id")) {
                answer.put("status", "enrolled");
                answer.put("impee_id", setup.get("impee_id"));
                answer.put("plan_id", setup.get("plan_id"));
                answer.put("agent_url", setup.get("agent_url"));
            } else {
                answer.put("status", "pending");
            }
            Backend.json(exchange, 200, gson.toJson(answer));
        } else if (!post && path.equals("setups")) {
            Backend.json(exchange, 200, gson.toJson(setups.values()));
        } else if (path.equals("networks")) {
            if (post) {
                JsonObject body = parse(Backend.body(exchange));
                if (string(body, "ssid").isEmpty()) {
                    Backend.json(exchange, 400, "{\"error\":\"ssid missing\"}");
                    return;
                }
                networks.put(string(body, "ssid"), string(body, "password"));
            }
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, String> network : networks.entrySet()) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("ssid", network.getKey());
                item.put("password", network.getValue());
                list.add(item);
            }
            Backend.json(exchange, 200, gson.toJson(list));
        } else if (post && path.equals("reset")) {
            resets++;
            Backend.json(exchange, 200, "{\"count\":" + resets + "}");
        } else if (!post && path.equals("resets")) {
            Backend.json(exchange, 200, "{\"count\":" + resets + "}");
        } else {
            Backend.json(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private JsonObject parse(String body) {
        try {
            JsonObject json = gson.fromJson(body, JsonObject.class);
            return json != null ? json : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && json.get(name).isJsonPrimitive() ? json.get(name).getAsString() : "";
    }
}
