package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to (red light gateway, Sapient, the Twilio access-token
 * service, the cloud version config, the red light's agent, BlinkUp's enrolment service, PubNub and
 * the Krux beacon server): one small HTTP server on this machine that keeps what it is sent and
 * answers from it. The app's base URLs (res/values/settings.xml) point at it.
 */
public final class Backend {

    public static final int PORT = 18089;

    private static HttpServer server;

    private Backend() {
    }

    /**
     * Starts the server once per machine port; a second call, or a call from another class loader
     * of the same JVM while it runs, leaves the running one in place.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            s.createContext("/gateway/", new GatewayHandler());
            s.createContext("/sapient/", new SapientHandler());
            s.createContext("/twilio/", new TwilioHandler());
            s.createContext("/cloud/", new CloudHandler());
            PubNubHandler pubNub = new PubNubHandler();
            s.createContext("/v1/", pubNub);
            s.createContext("/v2/", pubNub);
            s.createContext("/publish/", pubNub);
            s.createContext("/time/", pubNub);
            s.createContext("/blinkup/", new BlinkupHandler());
            s.createContext("/agent/", new AgentHandler());
            s.createContext("/krux/", new KruxHandler());
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (BindException e) {
            // Already running on this machine (another class loader or process started it).
        } catch (IOException e) {
            throw new IllegalStateException("Backend could not start", e);
        }
    }

    /** The request body as UTF-8 text ("" when there is none). */
    public static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The decoded query parameters, in order; a repeated name keeps its last value. */
    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    public static void json(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json);
    }
}
