package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * Stand-in for Google Play services' InstanceID (not served). Gives the app installation an id
 * (made once, kept in the app's shared preferences "com.google.android.gms.appid") and issues a
 * token per sender and scope from it, kept there too, so later calls return the same token until
 * the app's data is cleared. As with the real one, issuing a new token needs the network: with no
 * connected network it throws IOException("SERVICE_NOT_AVAILABLE"). Only the members the app calls.
 */
public class InstanceID {
    private static final String PREFS = "com.google.android.gms.appid";
    private static final String KEY_ID = "|S||ID";

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        synchronized (InstanceID.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String key = "|T|" + authorizedEntity + "|" + scope;
            String token = prefs.getString(key, null);
            if (token != null) {
                return token;
            }
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            String id = prefs.getString(KEY_ID, null);
            if (id == null) {
                id = random(8);
            }
            token = id + ":APA91b" + random(105);
            prefs.edit().putString(KEY_ID, id).putString(key, token).commit();
            return token;
        }
    }

    private static String random(int bytes) {
        byte[] data = new byte[bytes];
        new SecureRandom().nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
