/*
 * Imitates PubNub's REST calls, but unlike PubNub it checks no key against an account: any
 * non-empty publish and subscribe key is accepted, and messages and push channels are kept only in
 * this process's memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for PubNub (under /time/, /v1/, /v2/ and /publish/, the REST calls of the pubnub-gson
 * 4.6.2 client with origin pubnub_origin, not secure): push channel registration per device token,
 * publish, subscribe as a long poll; the client's presence calls are answered.
 *   GET /time/0                                        [timetoken]
 *   GET /v1/push/sub-key/{sub}/devices/{token}?type=gcm|apns|mpns
 *         &add=a,b      adds the token's channels       [1,"Modified Channels"]
 *         &remove=a,b   removes them                    [1,"Modified Channels"]
 *         (neither)     the token's channels            ["a","b"]
 *   GET /publish/{pub}/{sub}/0/{channel}/0/{message, URL-encoded JSON}?uuid=U
 *   POST /publish/{pub}/{sub}/0/{channel}/0   body: the message JSON
 *                       keeps the message under a new timetoken; [1,"Sent","timetoken"]
 *                       (400 [0,"Invalid JSON","timetoken"] when the message is not JSON)
 *   GET /v2/subscribe/{sub}/{a,b}/0?tt=T&uuid=U
 *                       tt 0: {"t":{"t":"now","r":1},"m":[]} at once; else waits up to 10 s for
 *                       messages published on those channels after T and answers
 *                       {"t":{"t":"newest","r":1},"m":[{"a","f","i","p":{"t","r"},"k","c","d","b"}]}
 *                       (T again and no messages when none came).
 *   GET /v2/presence/sub-key/{sub}/channel/{a,b}/leave|heartbeat?uuid=U   {"status":200,"message":"OK",...}
 * Everything is kept per subscribe key.
 */
public class PubNubHandler implements HttpHandler {

    /**
     * A subscribe with a timetoken is held at most 10 s before it answers empty, whereas PubNub
     * holds such a long poll for minutes.
     */
    private static final long HOLD_MS = 10000;
    private static final int MAX_MESSAGES = 10000;
    private static final Gson GSON = new Gson();
    private static final List<String> PUSH_TYPES = Arrays.asList("gcm", "apns", "mpns");

    private static final class Message {
        final long timetoken;
        final String subKey;
        final String channel;
        final JsonElement payload;
        final String publisher;

        Message(long timetoken, String subKey, String channel, JsonElement payload, String publisher) {
            this.timetoken = timetoken;
            this.subKey = subKey;
            this.channel = channel;
            this.payload = payload;
            this.publisher = publisher;
        }
    }

    private final Object lock = new Object();
    private final List<Message> messages = new ArrayList<>();
    private long lastTimetoken;
    // "sub\ntype\ntoken" -> channels
    private final Map<String, Set<String>> pushChannels = new HashMap<>();

    public PubNubHandler() {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getRawPath().substring(1).split("/");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = decodePath(parts[i]);
        }
        Map<String, String> query = Backend.query(exchange);
        String method = exchange.getRequestMethod();
        if (parts.length == 2 && "time".equals(parts[0])) {
            JsonArray answer = new JsonArray();
            answer.add(new JsonPrimitive(nextTimetoken()));
            Backend.json(exchange, 200, answer.toString());
        } else if (parts.length == 6 && "v1".equals(parts[0]) && "push".equals(parts[1])
                && "sub-key".equals(parts[2]) && "devices".equals(parts[4])) {
            push(exchange, parts, query);
        } else if (parts.length >= 5 && "publish".equals(parts[0])) {
            publish(exchange, parts, query, method);
        } else if (parts.length == 5 && "v2".equals(parts[0]) && "subscribe".equals(parts[1])) {
            subscribe(exchange, parts[2], channels(parts[3]), query);
        } else if (parts.length == 7 && "v2".equals(parts[0]) && "presence".equals(parts[1])
                && "sub-key".equals(parts[2]) && "channel".equals(parts[4])
                && ("leave".equals(parts[6]) || "heartbeat".equals(parts[6]))) {
            // Leave and heartbeat are answered OK but change nothing here, unlike PubNub, which
            // tracks who is present on a channel and sends presence events.
            Backend.json(exchange, 200, envelope(200, "OK", "leave".equals(parts[6]) ? "leave" : null).toString());
        } else {
            Backend.json(exchange, 404, envelope(404, "Not Found", null).toString());
        }
    }

    // ---- push ----

    private void push(HttpExchange exchange, String[] parts, Map<String, String> query) throws IOException {
        String subKey = parts[3];
        String token = parts[5];
        String type = query.get("type");
        if (type == null || !PUSH_TYPES.contains(type)) {
            Backend.json(exchange, 400, envelope(400, "Invalid type argument", null).toString());
            return;
        }
        String key = subKey + "\n" + type + "\n" + token;
        JsonArray answer = new JsonArray();
        synchronized (pushChannels) {
            Set<String> channels = pushChannels.get(key);
            if (channels == null) {
                channels = new LinkedHashSet<>();
                pushChannels.put(key, channels);
            }
            if (query.containsKey("add") || query.containsKey("remove")) {
                if (query.containsKey("add")) {
                    channels.addAll(channels(query.get("add")));
                }
                if (query.containsKey("remove")) {
                    channels.removeAll(channels(query.get("remove")));
                }
                answer.add(new JsonPrimitive(1));
                answer.add(new JsonPrimitive("Modified Channels"));
            } else {
                for (String channel : channels) {
                    answer.add(new JsonPrimitive(channel));
                }
            }
        }
        Backend.json(exchange, 200, answer.toString());
    }

    // ---- publish / subscribe ----

    private void publish(HttpExchange exchange, String[] parts, Map<String, String> query, String method)
            throws IOException {
        // publish/{pub}/{sub}/0/{channel}/0[/{message}]
        String text;
        if ("POST".equals(method) && parts.length == 6) {
            text = Backend.body(exchange);
        } else if ("GET".equals(method) && parts.length == 7) {
            text = parts[6];
        } else {
            Backend.json(exchange, 404, envelope(404, "Not Found", null).toString());
            return;
        }
        String pubKey = parts[1];
        String subKey = parts[2];
        String channel = parts[4];
        JsonElement payload = parseMessage(text);
        // Only an empty key gets "Invalid Key" here; PubNub also rejects keys that belong to no
        // account.
        if (pubKey.isEmpty() || subKey.isEmpty() || channel.isEmpty() || payload == null) {
            JsonArray answer = new JsonArray();
            answer.add(new JsonPrimitive(0));
            answer.add(new JsonPrimitive(payload == null ? "Invalid JSON" : "Invalid Key"));
            answer.add(new JsonPrimitive(Long.toString(nextTimetoken())));
            Backend.json(exchange, 400, answer.toString());
            return;
        }
        long timetoken;
        synchronized (lock) {
            timetoken = nextTimetoken();
            messages.add(new Message(timetoken, subKey, channel, payload, query.get("uuid")));
            if (messages.size() > MAX_MESSAGES) {
                messages.remove(0);
            }
            lock.notifyAll();
        }
        JsonArray answer = new JsonArray();
        answer.add(new JsonPrimitive(1));
        answer.add(new JsonPrimitive("Sent"));
        answer.add(new JsonPrimitive(Long.toString(timetoken)));
        Backend.json(exchange, 200, answer.toString());
    }

    private void subscribe(HttpExchange exchange, String subKey, List<String> channels, Map<String, String> query)
            throws IOException {
        long since;
        try {
            since = query.containsKey("tt") ? Long.parseLong(query.get("tt")) : 0L;
        } catch (NumberFormatException e) {
            Backend.json(exchange, 400, envelope(400, "Invalid timetoken", null).toString());
            return;
        }
        long timetoken;
        List<Message> found = new ArrayList<>();
        if (since == 0L) {
            timetoken = nextTimetoken();
        } else {
            long deadline = System.currentTimeMillis() + HOLD_MS;
            synchronized (lock) {
                while (true) {
                    for (Message message : messages) {
                        if (message.timetoken > since && message.subKey.equals(subKey)
                                && channels.contains(message.channel)) {
                            found.add(message);
                        }
                    }
                    long left = deadline - System.currentTimeMillis();
                    if (!found.isEmpty() || left <= 0) {
                        break;
                    }
                    try {
                        lock.wait(left);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
            timetoken = found.isEmpty() ? since : found.get(found.size() - 1).timetoken;
        }
        JsonObject answer = new JsonObject();
        answer.add("t", timetokenObject(timetoken));
        JsonArray list = new JsonArray();
        for (Message message : found) {
            JsonObject item = new JsonObject();
            item.addProperty("a", "1");
            item.addProperty("f", 0);
            if (message.publisher != null) {
                item.addProperty("i", message.publisher);
            }
            item.add("p", timetokenObject(message.timetoken));
            item.addProperty("k", message.subKey);
            item.addProperty("c", message.channel);
            item.add("d", message.payload);
            item.addProperty("b", message.channel);
            list.add(item);
        }
        answer.add("m", list);
        Backend.json(exchange, 200, answer.toString());
    }

    // ---- helpers ----

    /** A timetoken (100 ns units since the epoch) greater than every one given before. */
    private long nextTimetoken() {
        synchronized (lock) {
            lastTimetoken = Math.max(System.currentTimeMillis() * 10000L, lastTimetoken + 1);
            return lastTimetoken;
        }
    }

    private static JsonObject timetokenObject(long timetoken) {
        JsonObject t = new JsonObject();
        t.addProperty("t", Long.toString(timetoken));
        // The region is always 1 in this stub; PubNub reports the region that served the request.
        t.addProperty("r", 1);
        return t;
    }

    private static JsonObject envelope(int status, String message, String action) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        if (action != null) {
            answer.addProperty("action", action);
        }
        answer.addProperty("service", "Presence");
        if (status != 200) {
            answer.addProperty("error", true);
        }
        return answer;
    }

    /** The comma-separated names, without empty ones (a lone "," names no channel). */
    private static List<String> channels(String list) {
        List<String> names = new ArrayList<>();
        for (String name : list.split(",")) {
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    /** The JSON value of a published message, or null when it is not one whole, strict JSON value. */
    private static JsonElement parseMessage(String text) {
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setLenient(false);
            JsonElement value = GSON.getAdapter(JsonElement.class).read(reader);
            if (value == null || value.isJsonNull() || reader.peek() != JsonToken.END_DOCUMENT) {
                return null;
            }
            return value;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Percent-decodes a path segment as UTF-8 ('+' stays a plus, as in a URL path). */
    private static String decodePath(String segment) {
        if (segment.indexOf('%') < 0) {
            return segment;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < segment.length()) {
            char c = segment.charAt(i);
            if (c == '%' && i + 2 < segment.length()
                    && Character.digit(segment.charAt(i + 1), 16) >= 0
                    && Character.digit(segment.charAt(i + 2), 16) >= 0) {
                out.write(Character.digit(segment.charAt(i + 1), 16) * 16 + Character.digit(segment.charAt(i + 2), 16));
                i += 3;
            } else {
                int end = i + Character.charCount(segment.codePointAt(i));
                byte[] bytes = segment.substring(i, end).getBytes(StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
                i = end;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
