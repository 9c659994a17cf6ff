/*
 * Stores the app's red light, glass, video message, settings and push state in the default
 * SharedPreferences, behind typed getters and setters. Four keys are wrapped in
 * RxSharedPreferences Preference objects so callers can watch them. The rest are read directly,
 * and each direct write goes through edit() and apply(). Both paths share one preferences file, so
 * a value written through either path is seen by the other.
 */
package com.valneza.RedLight.data.prefs;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.valneza.RedLight.R;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * The app's settings and device state, kept in the default shared preferences. The Observable
 * getters emit the current value when subscribed and again each time it changes.
 */
public class PrefsManager {

    /**
     * These strings are the names the values are saved under on the device. Changing one makes a
     * value saved under the old name unreachable.
     */
    private static final String KEY_RED_LIGHT_DEVICE_ID = "red_light_device_id";
    private static final String KEY_RED_LIGHT_VERSION = "red_light_version";
    private static final String KEY_RED_LIGHT_DELAY = "red_light_delay";
    private static final String KEY_RED_LIGHT_5_MINUTE_WARNING = "red_light_5_minute_warning";
    private static final String KEY_MASTER_GLASS_ADDRESS = "master_glass_address";
    private static final String KEY_GLASS_DELAY = "glass_delay";
    private static final String KEY_GLASS_ALREADY_SYNCED = "glass_already_synced";
    private static final String KEY_GLASS_LAST_CONNECTED = "glass_last_connected";
    private static final String KEY_CITY_VIDEO_MESSAGE_SHOWN = "city_video_message_shown";
    private static final String KEY_COUNTRY_VIDEO_MESSAGE_SHOWN = "country_video_message_shown";
    private static final String KEY_SETTINGS_USER_NAME = "settings_user_name";
    private static final String KEY_VIDEO_NOTIFICATION = "video_notification";
    private static final String KEY_MARKETING_OPT_IN = "marketing_opt_in";
    private static final String KEY_TOKEN = "token";

    private final Application context;
    private final SharedPreferences preferences;
    /**
     * Only these four keys are held as Preference objects, because callers observe them; every
     * other key is read on demand through preferences.
     */
    private final Preference<String> redLightDeviceId;
    private final Preference<String> masterGlassAddress;
    private final Preference<String> token;
    private final Preference<String> videoNotificationPreference;

    public PrefsManager(Application context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        RxSharedPreferences rxPreferences = RxSharedPreferences.create(preferences);
        this.redLightDeviceId = rxPreferences.getString(KEY_RED_LIGHT_DEVICE_ID);
        this.masterGlassAddress = rxPreferences.getString(KEY_MASTER_GLASS_ADDRESS);
        this.token = rxPreferences.getString(KEY_TOKEN);
        // The default is read from the string resource once, at construction, so it follows the
        // locale in effect when this manager is built.
        this.videoNotificationPreference = rxPreferences.getString(KEY_VIDEO_NOTIFICATION,
                context.getString(R.string.pref_video_every_goal));
    }

    public Application getContext() {
        return context;
    }

    // Red light

    /**
     * Null when no red light is registered.
     */
    public String getRedLightDeviceId() {
        return redLightDeviceId.get();
    }

    /**
     * Null removes the device id.
     */
    public void setRedLightDeviceId(String deviceId) {
        redLightDeviceId.set(deviceId);
    }

    /**
     * True while a red light device id is stored.
     */
    public Observable<Boolean> getRedLightConnected() {
        // Both a null id and "" map to false, and any other string maps to true. The observable
        // emits the current state on subscribe and again after each setRedLightDeviceId.
        return redLightDeviceId.asObservable()
                .map(deviceId -> deviceId != null && !deviceId.isEmpty());
    }

    /**
     * Null until the red light's agent has reported its version.
     */
    public String getRedLightVersion() {
        return preferences.getString(KEY_RED_LIGHT_VERSION, null);
    }

    public void setRedLightVersion(String version) {
        // apply() updates the in-memory value at once and writes to disk later, so a
        // getRedLightVersion right after this already returns the new version.
        preferences.edit().putString(KEY_RED_LIGHT_VERSION, version).apply();
    }

    public int getRedLightDelayTime() {
        // 0 when no delay has been stored.
        return preferences.getInt(KEY_RED_LIGHT_DELAY, 0);
    }

    public void setRedLightDelayTime(int time) {
        preferences.edit().putInt(KEY_RED_LIGHT_DELAY, time).apply();
    }

    public boolean getRedLight5MinuteWarning() {
        return preferences.getBoolean(KEY_RED_LIGHT_5_MINUTE_WARNING, false);
    }

    public void setRedLight5MinuteWarning(boolean toWarn) {
        preferences.edit().putBoolean(KEY_RED_LIGHT_5_MINUTE_WARNING, toWarn).apply();
    }

    // Glass

    /**
     * Emits null while no master glass is stored.
     */
    public Observable<String> getMasterGlassAddress() {
        return masterGlassAddress.asObservable();
    }

    /**
     * Null removes the address.
     */
    public void setMasterGlassAddress(String address) {
        masterGlassAddress.set(address);
    }

    public int getGlassDelayTime() {
        return preferences.getInt(KEY_GLASS_DELAY, 0);
    }

    public void setGlassDelayTime(int time) {
        preferences.edit().putInt(KEY_GLASS_DELAY, time).apply();
    }

    public String getGlassAlreadySynced() {
        return preferences.getString(KEY_GLASS_ALREADY_SYNCED, null);
    }

    public void setGlassAlreadySynced(String synced) {
        preferences.edit().putString(KEY_GLASS_ALREADY_SYNCED, synced).apply();
    }

    /**
     * Null when no time is stored.
     */
    public DateTime getGlassLastConnected() {
        // contains() is checked first because getLong needs a default. Without the check an unset
        // key would come back as the epoch (0 ms) instead of null.
        return preferences.contains(KEY_GLASS_LAST_CONNECTED)
                ? new DateTime(preferences.getLong(KEY_GLASS_LAST_CONNECTED, 0L))
                : null;
    }

    /**
     * Null removes the stored time.
     */
    public void setGlassLastConnected(DateTime connected) {
        // The key is removed rather than filled with a sentinel value, so getGlassLastConnected
        // goes back to returning null.
        if (connected == null) {
            preferences.edit().remove(KEY_GLASS_LAST_CONNECTED).apply();
        } else {
            // Only epoch milliseconds are stored. The DateTime's zone is not kept, so new
            // DateTime(millis) reads the value back in the default zone.
            preferences.edit().putLong(KEY_GLASS_LAST_CONNECTED, connected.getMillis()).apply();
        }
    }

    // Cities

    public boolean getCityVideoMessageShown() {
        return preferences.getBoolean(KEY_CITY_VIDEO_MESSAGE_SHOWN, false);
    }

    public void setCityVideoMessageShown(boolean shown) {
        preferences.edit().putBoolean(KEY_CITY_VIDEO_MESSAGE_SHOWN, shown).apply();
    }

    public boolean getCountryVideoMessageShown() {
        return preferences.getBoolean(KEY_COUNTRY_VIDEO_MESSAGE_SHOWN, false);
    }

    public void setCountryVideoMessageShown(boolean shown) {
        preferences.edit().putBoolean(KEY_COUNTRY_VIDEO_MESSAGE_SHOWN, shown).apply();
    }

    // Settings

    /**
     * Empty when no name is set.
     */
    public String getSettingsUserName() {
        return preferences.getString(KEY_SETTINGS_USER_NAME, "");
    }

    /**
     * R.string.pref_video_every_goal until another choice is stored.
     */
    public Observable<String> getVideoNotificationPreference() {
        return videoNotificationPreference.asObservable();
    }

    public boolean getMarketingOptIn() {
        // False when nothing is stored.
        return preferences.getBoolean(KEY_MARKETING_OPT_IN, false);
    }

    // Push

    /**
     * The push registration token; emits null while none is stored.
     */
    public Observable<String> getToken() {
        return token.asObservable();
    }

    public void setToken(String token) {
        // this. is needed because the parameter shadows the field of the same name.
        this.token.set(token);
    }
}
