package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' analytics Tracker (not served). Like the real one it keeps
 * tracker-wide parameters (tracking id "&tid", screen name "&cd") and merges them into every hit
 * it sends; instead of dispatching the hits to the Analytics servers it keeps them, in order, and
 * logs each one under the tag "GAv4". getHits() reads them back.
 */
public class Tracker {
    private static final String TAG = "GAv4";

    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public synchronized void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent;
        synchronized (this) {
            sent = new HashMap<>(params);
            sent.putAll(hit);
            hits.add(Collections.unmodifiableMap(sent));
        }
        Log.v(TAG, "Hit: " + sent);
    }

    /**
     * Stand-in only: the hits sent so far, oldest first.
     */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
