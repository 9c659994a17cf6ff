package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationServices (not served): the entry point to the
 * geofencing API. Only the member the app uses.
 */
public class LocationServices {
    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    private LocationServices() {
    }
}
