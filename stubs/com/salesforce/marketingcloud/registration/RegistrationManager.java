package com.salesforce.marketingcloud.registration;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Salesforce's Marketing Cloud RegistrationManager (not served). It keeps the
 * contact's attributes and tags; edit() starts an Editor whose changes apply together on
 * commit(), as with the real one. Only the members the app calls.
 */
public class RegistrationManager {
    private static final String TAG = "RegistrationManager";

    private final Map<String, String> attributes = new HashMap<>();
    private final Set<String> tags = new LinkedHashSet<>();

    public RegistrationManager() {
    }

    @NonNull
    public Editor edit() {
        return new Editor();
    }

    public class Editor {
        private final Map<String, String> newAttributes = new HashMap<>();
        private final Set<String> newTags = new LinkedHashSet<>();

        private Editor() {
        }

        @NonNull
        public Editor setAttribute(@NonNull String key, @NonNull String value) {
            newAttributes.put(key, value);
            return this;
        }

        @NonNull
        public Editor addTags(@NonNull String... tags) {
            Collections.addAll(newTags, tags);
            return this;
        }

        public boolean commit() {
            synchronized (RegistrationManager.this) {
                attributes.putAll(newAttributes);
                tags.addAll(newTags);
            }
            Log.d(TAG, "Committed attributes " + newAttributes + " tags " + newTags);
            return true;
        }
    }
}
