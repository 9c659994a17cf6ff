package com.valneza.RedLight.migration.utility;

/**
 * Keys the migration check keeps in the default shared preferences.
 */
public enum SharedPreferencesKey {
    SHOULD_CHECK_VERSION("should_check_version");

    public final String KEY;

    SharedPreferencesKey(String key) {
        this.KEY = key;
    }
}
