package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GeofencingEvent (not served): reads a geofence transition
 * out of the intent the geofencing stand-in (GeofencingApi) delivers. An intent without those
 * extras gives transition -1 and no triggering geofences (null), as with the real one.
 */
public class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    static final String EXTRA_GEOFENCE_LIST = "com.google.android.location.intent.extra.geofence_list";

    private final int transition;
    private final List<Geofence> triggeringGeofences;

    private GeofencingEvent(int transition, List<Geofence> triggeringGeofences) {
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        intent.setExtrasClassLoader(ParcelableGeofence.class.getClassLoader());
        ArrayList<ParcelableGeofence> fences = intent.getParcelableArrayListExtra(EXTRA_GEOFENCE_LIST);
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1),
                fences == null ? null : new ArrayList<Geofence>(fences));
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
