package com.valneza.RedLight.migration.utility;

/**
 * How MigrationActivity behaves: a forced update cannot be left, a notified one can be dismissed.
 */
public enum MigrationMode {
    FORCE_UPDATE("force_update"),
    NOTIFY_UPDATE("notify_update");

    public final String MODE;

    MigrationMode(String mode) {
        this.MODE = mode;
    }
}
