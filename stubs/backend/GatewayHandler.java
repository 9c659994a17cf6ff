package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the red light gateway (under /gateway/): keeps the red lights registered with it,
 * their config, the teams and sounds they were sent and the test calls made on them.
 *   POST   devices/{id}/register  body: the BlinkUp details (JSON object; its deviceId, when
 *                                 given, must be {id})    registers the device (again: its details
 *                                 are replaced, the rest is kept); {"deviceId","status":"registered"}
 *   POST   devices/{id}/config    body: JSON object       stores the config; {"deviceId","status":"ok"}
 *   POST   devices/{id}/test                              records a test; {"deviceId","status":"ok","tests":n}
 *   POST   devices/{id}/teams     body: ["KEY", ...]      stores the teams; {"deviceId","status":"ok"}
 *   POST   devices/{id}/sounds    body: {"key":"sound"}   stores the sounds; {"deviceId","status":"ok"}
 *   GET    devices/{id}           the device: {"deviceId","blinkup","config","teams","sounds","tests"}
 *                                 (tests: the times, in ms, of its test calls)
 *   GET    devices                every device, in order of registration
 *   DELETE devices/{id} | devices forgets one device | all of them
 * A call on a device that is not registered answers 404; a body of the wrong shape answers 400.
 */
public class GatewayHandler implements HttpHandler {

    private final Map<String, JsonObject> devices = new LinkedHashMap<>();

    public GatewayHandler() {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] parts = exchange.getRequestURI().getPath().substring("/gateway/".length()).split("/");
        if (parts.length == 0 || !"devices".equals(parts[0])) {
            Backend.json(exchange, 404, error("not found"));
            return;
        }
        if (parts.length == 1) {
            if ("GET".equals(method)) {
                JsonArray all = new JsonArray();
                synchronized (devices) {
                    for (JsonObject device : devices.values()) {
                        all.add(device);
                    }
                    Backend.json(exchange, 200, all.toString());
                }
            } else if ("DELETE".equals(method)) {
                synchronized (devices) {
                    devices.clear();
                }
                Backend.json(exchange, 200, "{}");
            } else {
                Backend.json(exchange, 405, error("method not allowed"));
            }
            return;
        }
        String deviceId = parts[1];
        String action = parts.length > 2 ? parts[2] : "";
        if (parts.length > 3) {
            Backend.json(exchange, 404, error("not found"));
        } else if (action.isEmpty() && "GET".equals(method)) {
            synchronized (devices) {
                JsonObject device = devices.get(deviceId);
                if (device == null) {
                    Backend.json(exchange, 404, error("unknown device " + deviceId));
                } else {
                    Backend.json(exchange, 200, device.toString());
                }
            }
        } else if (action.isEmpty() && "DELETE".equals(method)) {
            synchronized (devices) {
                devices.remove(deviceId);
            }
            Backend.json(exchange, 200, "{}");
        } else if (!"POST".equals(method)) {
            Backend.json(exchange, 405, error("method not allowed"));
        } else {
            post(exchange, deviceId, action, Backend.body(exchange));
        }
    }

    private void post(HttpExchange exchange, String deviceId, String action, String body) throws IOException {
        JsonElement json = null;
        if (!"test".equals(action)) {
            try {
                json = new JsonParser().parse(body);
            } catch (JsonParseException e) {
                Backend.json(exchange, 400, error("body is not JSON"));
                return;
            }
        }
        synchronized (devices) {
            if ("register".equals(action)) {
                if (!json.isJsonObject()) {
                    Backend.json(exchange, 400, error("the BlinkUp details must be a JSON object"));
                    return;
                }
                JsonElement sentId = json.getAsJsonObject().get("deviceId");
                if (sentId != null && !sentId.isJsonNull() && !deviceId.equals(sentId.getAsString())) {
                    Backend.json(exchange, 400, error("deviceId does not match the path"));
                    return;
                }
                JsonObject device = devices.get(deviceId);
                if (device == null) {
                    device = new JsonObject();
                    device.addProperty("deviceId", deviceId);
                    device.add("config", null);
                    device.add("teams", new JsonArray());
                    device.add("sounds", new JsonObject());
                    device.add("tests", new JsonArray());
                    devices.put(deviceId, device);
                }
                device.add("blinkup", json);
                Backend.json(exchange, 200, status(deviceId, "registered").toString());
                return;
            }
            JsonObject device = devices.get(deviceId);
            if (device == null) {
                Backend.json(exchange, 404, error("unknown device " + deviceId));
                return;
            }
            switch (action) {
                case "config":
                    if (!json.isJsonObject()) {
                        Backend.json(exchange, 400, error("the config must be a JSON object"));
                        return;
                    }
                    device.add("config", json);
                    break;
                case "test":
                    device.getAsJsonArray("tests").add(new JsonPrimitive(System.currentTimeMillis()));
                    break;
                case "teams":
                    if (!isArrayOfStrings(json)) {
                        Backend.json(exchange, 400, error("the teams must be a JSON array of strings"));
                        return;
                    }
                    device.add("teams", json);
                    break;
                case "sounds":
                    if (!isObjectOfStrings(json)) {
                        Backend.json(exchange, 400, error("the sounds must be a JSON object of strings"));
                        return;
                    }
                    device.add("sounds", json);
                    break;
                default:
                    Backend.json(exchange, 404, error("not found"));
                    return;
            }
            JsonObject answer = status(deviceId, "ok");
            if ("test".equals(action)) {
                answer.addProperty("tests", device.getAsJsonArray("tests").size());
            }
            Backend.json(exchange, 200, answer.toString());
        }
    }

    private static boolean isArrayOfStrings(JsonElement json) {
        if (!json.isJsonArray()) {
            return false;
        }
        for (JsonElement element : json.getAsJsonArray()) {
            if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
                return false;
            }
        }
        return true;
    }

    private static boolean isObjectOfStrings(JsonElement json) {
        if (!json.isJsonObject()) {
            return false;
        }
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            if (!entry.getValue().isJsonPrimitive() || !entry.getValue().getAsJsonPrimitive().isString()) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject status(String deviceId, String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("deviceId", deviceId);
        answer.addProperty("status", status);
        return answer;
    }

    private static String error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer.toString();
    }
}
