package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Stand-in for Sapient, the consumer-record service (under /sapient/): keeps the consumer records
 * and events it is sent and counts the valid ones.
 *   POST   consumers  body: {"consumers":[...], "events":[...]}
 *                     keeps every consumer (valid or not) and event; 200
 *                     {"message":"Request processed, total records- T, valid records- V"}.
 *                     A consumer is valid when it has an email address
 *                     (contact_information.email.email_primary, shaped a@b.c) and a birth date
 *                     (personal_information.birth_date, not empty).
 *                     A payload it rejects (not JSON, not an object, no "consumers" array, or a
 *                     consumer whose personal_information.age is under 18, the lowest legal
 *                     drinking age: no minor's record is kept) keeps nothing and answers 200 with
 *                     headers Response-Code: 400 and Response-Reason: why, and
 *                     {"message":"Request rejected"}.
 *   GET    consumers  every consumer kept, oldest first, as {"valid":bool,"consumer":{...}}
 *   GET    events     every event kept, oldest first
 *   DELETE consumers  forgets the consumers and events
 */
public class SapientHandler implements HttpHandler {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final JsonArray consumers = new JsonArray();
    private final JsonArray events = new JsonArray();

    public SapientHandler() {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/sapient/".length());
        String method = exchange.getRequestMethod();
        if ("consumers".equals(path) && "POST".equals(method)) {
            register(exchange, Backend.body(exchange));
        } else if ("consumers".equals(path) && "GET".equals(method)) {
            synchronized (this) {
                Backend.json(exchange, 200, consumers.toString());
            }
        } else if ("events".equals(path) && "GET".equals(method)) {
            synchronized (this) {
                Backend.json(exchange, 200, events.toString());
            }
        } else if ("consumers".equals(path) && "DELETE".equals(method)) {
            synchronized (this) {
                while (consumers.size() > 0) {
                    consumers.remove(0);
                }
                while (events.size() > 0) {
                    events.remove(0);
                }
            }
            Backend.json(exchange, 200, "{}");
        } else {
            Backend.json(exchange, 404, "{\"message\":\"not found\"}");
        }
    }

    private void register(HttpExchange exchange, String body) throws IOException {
        JsonElement json;
        try {
            json = new JsonParser().parse(body);
        } catch (JsonParseException e) {
            reject(exchange, "Malformed JSON");
            return;
        }
        if (!json.isJsonObject()) {
            reject(exchange, "Request is not a JSON object");
            return;
        }
        JsonElement sent = json.getAsJsonObject().get("consumers");
        if (sent == null || !sent.isJsonArray()) {
            reject(exchange, "No consumers array");
            return;
        }
        for (JsonElement consumer : sent.getAsJsonArray()) {
            String age = text(consumer, "personal_information", "age");
            if (age != null && age.matches("\\d+") && Integer.parseInt(age) < 18) {
                reject(exchange, "Consumer below the legal drinking age");
                return;
            }
        }
        JsonElement sentEvents = json.getAsJsonObject().get("events");
        int total = 0;
        int valid = 0;
        synchronized (this) {
            for (JsonElement consumer : sent.getAsJsonArray()) {
                boolean isValid = isValid(consumer);
                JsonObject record = new JsonObject();
                record.addProperty("valid", isValid);
                record.add("consumer", consumer);
                consumers.add(record);
                total++;
                if (isValid) {
                    valid++;
                }
            }
            if (sentEvents != null && sentEvents.isJsonArray()) {
                events.addAll(sentEvents.getAsJsonArray());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Request processed, total records- " + total + ", valid records- " + valid);
        Backend.json(exchange, 200, answer.toString());
    }

    private static boolean isValid(JsonElement consumer) {
        String email = text(consumer, "contact_information", "email", "email_primary");
        String birthDate = text(consumer, "personal_information", "birth_date");
        return email != null && EMAIL.matcher(email).matches()
                && birthDate != null && !birthDate.trim().isEmpty();
    }

    /** The text at the path of keys, or null when a step is missing or not an object. */
    private static String text(JsonElement json, String... keys) {
        JsonElement current = json;
        for (String key : keys) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(key);
        }
        if (current == null || !current.isJsonPrimitive()) {
            return null;
        }
        return current.getAsString();
    }

    private static void reject(HttpExchange exchange, String reason) throws IOException {
        exchange.getResponseHeaders().set("Response-Code", "400");
        exchange.getResponseHeaders().set("Response-Reason", reason);
        Backend.json(exchange, 200, "{\"message\":\"Request rejected\"}");
    }
}
