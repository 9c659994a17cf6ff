package com.valneza.RedLight.data.model;

import com.google.auto.value.AutoValue;

/**
 * A store with a geofence around it. The id is also the geofence request id.
 */
@AutoValue
public abstract class Store {
    public abstract String id();
    public abstract String type();
    public abstract double latitude();
    public abstract double longitude();

    /**
     * id and type must be non-null, or construction throws NullPointerException.
     */
    public static Store create(String id, String type, double latitude, double longitude) {
        return new AutoValue_Store(id, type, latitude, longitude);
    }
}
