package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the cloud config service (under /cloud/): serves the app's version config, the
 * JSON that MainMenuActivity reads (keys: force, notify, daysRemaining, showStaticTitle,
 * staticTitle_en/_fr, showImage, showStaticMessage, staticMessage_en/_fr, showDismiss,
 * dismissButton_en/_fr, showLink, linkButton_en/_fr, linkUrl_en/_fr).
 * It starts from the file stubs/backend/cloud-version.json (no update asked), found from the
 * working directory; without it it serves {} (no update asked).
 *   GET        version  the config served now
 *   PUT|POST   version  body: a JSON object   serves it from now on (kept in memory; the file is
 *                       not changed); 200 with the config. 400 when the body is not a JSON object.
 *   DELETE     version  serves the file's config again
 */
public class CloudHandler implements HttpHandler {

    private static final String FILE = "stubs/backend/cloud-version.json";

    private final String defaultConfig;
    private String config;

    public CloudHandler() {
        defaultConfig = readDefault();
        config = defaultConfig;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/cloud/".length());
        String method = exchange.getRequestMethod();
        if (!"version".equals(path)) {
            Backend.json(exchange, 404, "{\"error\":\"not found\"}");
        } else if ("GET".equals(method)) {
            Backend.json(exchange, 200, current());
        } else if ("PUT".equals(method) || "POST".equals(method)) {
            String body = Backend.body(exchange);
            try {
                JsonElement json = new JsonParser().parse(body);
                if (!json.isJsonObject()) {
                    Backend.json(exchange, 400, "{\"error\":\"the config must be a JSON object\"}");
                    return;
                }
            } catch (JsonParseException e) {
                Backend.json(exchange, 400, "{\"error\":\"body is not JSON\"}");
                return;
            }
            synchronized (this) {
                config = body;
            }
            Backend.json(exchange, 200, body);
        } else if ("DELETE".equals(method)) {
            synchronized (this) {
                config = defaultConfig;
            }
            Backend.json(exchange, 200, defaultConfig);
        } else {
            Backend.json(exchange, 405, "{\"error\":\"method not allowed\"}");
        }
    }

    private synchronized String current() {
        return config;
    }

    private static String readDefault() {
        Path file = Paths.get(FILE);
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Without the file the config asks for nothing (no update), until a PUT sets one.
            System.err.println("CloudHandler: cannot read " + file.toAbsolutePath() + ", serving an empty config: " + e);
            return "{}";
        }
    }
}
