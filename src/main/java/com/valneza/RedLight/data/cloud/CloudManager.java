package com.valneza.RedLight.data.cloud;

import com.valneza.RedLight.R;
import com.valneza.RedLight.RedLightApp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Reads the cloud config service (base URL: string url_cloud). Blocking: call it off the main
 * thread.
 */
public final class CloudManager {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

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
        HttpUrl.Builder url = HttpUrl.parse(RedLightApp.get().getString(R.string.url_cloud)).newBuilder();
        for (String param : params) {
            url.addPathSegment(param);
        }
        Request request = new Request.Builder()
                .url(url.build())
                .header("Accept", "application/json")
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (response.code() != 200) {
                Timber.e("### cloud %s answered %d", request.url(), response.code());
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            Timber.e(e, "### cloud call failed");
            return null;
        }
    }
}
