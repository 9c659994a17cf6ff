package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play services' Geofence implementation (not served): what Geofence.Builder
 * builds and what the geofencing stand-in puts in a transition intent, so it is Parcelable.
 */
public final class ParcelableGeofence implements Geofence, Parcelable {
    private final String requestId;
    private final int transitionTypes;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final long expirationDuration;
    private final int loiteringDelay;

    ParcelableGeofence(String requestId, int transitionTypes, double latitude, double longitude,
            float radius, long expirationDuration, int loiteringDelay) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationDuration = expirationDuration;
        this.loiteringDelay = loiteringDelay;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public int getTransitionTypes() {
        return transitionTypes;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public long getExpirationDuration() {
        return expirationDuration;
    }

    public int getLoiteringDelay() {
        return loiteringDelay;
    }

    @Override
    public String toString() {
        return "Geofence[" + requestId + " " + latitude + ", " + longitude + " r=" + radius
                + "m transitions=" + transitionTypes + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeInt(transitionTypes);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(radius);
        dest.writeLong(expirationDuration);
        dest.writeInt(loiteringDelay);
    }

    public static final Creator<ParcelableGeofence> CREATOR = new Creator<ParcelableGeofence>() {
        @Override
        public ParcelableGeofence createFromParcel(Parcel in) {
            return new ParcelableGeofence(in.readString(), in.readInt(), in.readDouble(),
                    in.readDouble(), in.readFloat(), in.readLong(), in.readInt());
        }

        @Override
        public ParcelableGeofence[] newArray(int size) {
            return new ParcelableGeofence[size];
        }
    };
}
