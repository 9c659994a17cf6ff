package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' AdvertisingIdClient (play-services-ads-identifier, not
 * served): hands out this install's advertising id, a random UUID made on the first request and
 * kept in the app's own preferences file afterwards (as Play services keeps one id per device).
 * Unlike the real client it does not refuse to run on the main thread. Only the members the app
 * calls.
 */
public class AdvertisingIdClient {

    private static final String PREFS = "com.google.android.gms.ads.identifier";
    private static final String KEY_ID = "adid";

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (AdvertisingIdClient.class) {
            String id = preferences.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                if (!preferences.edit().putString(KEY_ID, id).commit()) {
                    throw new IOException("Advertising id could not be stored");
                }
            }
            return new Info(id);
        }
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
