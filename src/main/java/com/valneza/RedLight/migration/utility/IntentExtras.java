/*
 * Names the extras that carry the migration screen's mode, flags and texts, one constant per key.
 * Each localized text has a separate _EN and _FR key, and MigrationActivity reads only the one
 * that matches the locale.
 */
package com.valneza.RedLight.migration.utility;

/**
 * Keys of the extras MainMenuActivity puts on the MigrationActivity intent.
 */
public enum IntentExtras {
    /**
     * Its value is compared with MigrationMode.FORCE_UPDATE.MODE. Any other value, or none, means
     * the screen can be left.
     */
    MIGRATION_MODE("migration_mode"),
    MIGRATION_DUE_IN("migration_due_in"),
    MIGRATION_SHOW_STATIC_TITLE("migration_show_static_title"),
    MIGRATION_STATIC_TITLE_EN("migration_static_title_en"),
    MIGRATION_STATIC_TITLE_FR("migration_static_title_fr"),
    MIGRATION_SHOW_IMAGE("migration_show_image"),
    MIGRATION_SHOW_STATIC_MESSAGE("migration_show_static_message"),
    MIGRATION_STATIC_MESSAGE_EN("migration_static_message_en"),
    MIGRATION_STATIC_MESSAGE_FR("migration_static_message_fr"),
    MIGRATION_SHOW_DISMISS("migration_show_dismiss"),
    MIGRATION_DISMISS_BUTTON_EN("migration_dismiss_button_en"),
    MIGRATION_DISMISS_BUTTON_FR("migration_dismiss_button_fr"),
    MIGRATION_SHOW_LINK("migration_show_link"),
    MIGRATION_LINK_BUTTON_EN("migration_link_button_en"),
    MIGRATION_LINK_BUTTON_FR("migration_link_button_fr"),
    MIGRATION_LINK_URL_EN("migration_link_url_en"),
    MIGRATION_LINK_URL_FR("migration_link_url_fr");

    /**
     * Public and final so callers read the string directly, as in IntentExtras.MIGRATION_MODE.KEY.
     * A sender and a reader must use the same constant for a value to get through.
     */
    public final String KEY;

    IntentExtras(String key) {
        this.KEY = key;
    }
}
