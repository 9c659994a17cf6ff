package com.valneza.RedLight.data.cloud;

import com.valneza.RedLight.R;
import com.valneza.RedLight.RedLightApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import timber.log.Timber;

/**
 * Reads the cloud config service (base URL: string url_cloud). Blocking: call it off the main
 * thread.
 */
public final class CloudManager {

    private static final int TIMEOUT_MS = 15000;

    private CloudManager() {
    }

    /**
     * GETs url_cloud followed by the params as path segments (the first is a CloudAction's ACTION)
     * and returns the JSON text of the answer, or null when there is no app, the call fails or the
     * status is not 200.
     */
    public static String cloudAction(String... params) {
        if (RedLightApp.get() == null || params == null || params.length == 0) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            StringBuilder url = new StringBuilder(RedLightApp.get().getString(R.string.url_cloud));
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    url.append('/');
                }
                url.append(URLEncoder.encode(params[i], "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                Timber.e("### cloud %s answered %d", url, status);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            Timber.e(e, "### cloud call failed");
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
