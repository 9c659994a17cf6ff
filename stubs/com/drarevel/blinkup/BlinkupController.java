package com.drarevel.blinkup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the BlinkUp device-setup SDK's BlinkupController. The real SDK flashes the Wi-Fi
 * details into the light through the phone's screen and then asks its cloud whether the light
 * enrolled. Here setupDevice posts the Wi-Fi details and the plan to the backend replacement
 * (string setting url_blinkup, "POST setup"), which stands in for the light and its cloud, and
 * getTokenStatus polls "GET token/<token>" once a second until the light has enrolled, the
 * backend refuses the token, or the timeout passes. clearDevice posts "POST reset". Requests run
 * on one background thread, in call order; the timing and the callbacks run on the main thread.
 */
public class BlinkupController {

    private static final String TAG = "BlinkupController";
    private static final long POLL_INTERVAL_MS = 1000;

    private static BlinkupController instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String baseUrl;
    /** Token of the last setup; null until the backend answered it (or when it failed). */
    private volatile String setupToken;
    private Poll poll;

    public static synchronized BlinkupController getInstance() {
        if (instance == null) {
            instance = new BlinkupController();
        }
        return instance;
    }

    /**
     * Sends the Wi-Fi details and the plan id to the light (here: to the backend).
     */
    public void setupDevice(Activity activity, String ssid, String password, String planId) {
        baseUrl = baseUrl(activity);
        setupToken = null;
        final String url = baseUrl + "setup";
        final JSONObject body = new JSONObject();
        try {
            body.put("ssid", ssid).put("password", password).put("plan_id", planId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        executor.execute(() -> {
            try {
                setupToken = new JSONObject(request("POST", url, body.toString())).getString("token");
            } catch (IOException | JSONException e) {
                // The light never hears of it, so polling waits until its timeout.
                Log.e(TAG, "setup failed", e);
            }
        });
    }

    /**
     * Clears the Wi-Fi settings of the light (here: the backend records a reset).
     */
    public void clearDevice(Activity activity) {
        baseUrl = baseUrl(activity);
        final String url = baseUrl + "reset";
        executor.execute(() -> {
            try {
                request("POST", url, "{}");
            } catch (IOException e) {
                Log.e(TAG, "reset failed", e);
            }
        });
    }

    /**
     * Polls for the enrolment of the last setup. Exactly one of the callback's methods is called,
     * on the main thread, unless cancelTokenStatusPolling comes first.
     */
    public void getTokenStatus(TokenStatusCallback callback, int timeoutMs) {
        cancelTokenStatusPolling();
        poll = new Poll(callback);
        mainHandler.postDelayed(poll.timeout, timeoutMs);
        mainHandler.post(poll.check);
    }

    public void cancelTokenStatusPolling() {
        if (poll != null) {
            poll.end();
            poll = null;
        }
    }

    private static String baseUrl(Activity activity) {
        return activity.getString(activity.getResources().getIdentifier("url_blinkup", "string", activity.getPackageName()));
    }

    /**
     * One getTokenStatus call. done is only touched on the main thread.
     */
    private class Poll {
        private final TokenStatusCallback callback;
        private boolean done;

        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (end()) callback.onTimeout();
            }
        };

        final Runnable check = new Runnable() {
            @Override
            public void run() {
                executor.execute(Poll.this::ask);
            }
        };

        Poll(TokenStatusCallback callback) {
            this.callback = callback;
        }

        /**
         * Runs on the background thread; a setup still in flight has run before it.
         */
        private void ask() {
            JSONObject answer = null;
            String error = null;
            String token = setupToken;
            if (token != null) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "token/" + token).openConnection();
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        JSONObject json = new JSONObject(read(connection.getInputStream()));
                        if (json.has("impee_id")) answer = json;
                    } else {
                        error = "Token status " + code;
                    }
                } catch (IOException | JSONException e) {
                    Log.w(TAG, "token status not read, polling on", e);
                }
            }
            final JSONObject success = answer;
            final String failure = error;
            mainHandler.post(() -> {
                if (done) return;
                if (success != null) {
                    if (end()) callback.onSuccess(success);
                } else if (failure != null) {
                    if (end()) callback.onError(failure);
                } else {
                    mainHandler.postDelayed(check, POLL_INTERVAL_MS);
                }
            });
        }

        /**
         * Stops this poll; true if it was still running.
         */
        boolean end() {
            if (done) return false;
            done = true;
            mainHandler.removeCallbacks(timeout);
            mainHandler.removeCallbacks(check);
            return true;
        }
    }

    private static String request(String method, String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() / 100 != 2) {
            throw new IOException(method + " " + url + ": " + connection.getResponseCode());
        }
        return read(connection.getInputStream());
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
