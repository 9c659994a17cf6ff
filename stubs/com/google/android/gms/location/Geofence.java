/*
 * Geofence.Builder's setters may be called in any order. build() checks them together and makes a
 * ParcelableGeofence. A loitering delay left unset stays -1 and is stored as 0, which is allowed
 * only when DWELL is not requested.
 */
package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' Geofence (not served): a circular region with the
 * transitions it reports, built with Geofence.Builder (which checks, as the real one does, that
 * the id, region, transitions and expiration are set). Only the members the app calls.
 */
public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;

    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {
        private String requestId;
        private int transitionTypes;
        private boolean regionSet;
        private double latitude;
        private double longitude;
        private float radius;
        private Long expirationDuration;
        private int loiteringDelay = -1;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.regionSet = true;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis < 0 ? NEVER_EXPIRE : durationMillis;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            this.loiteringDelay = loiteringDelayMs;
            return this;
        }

        public Geofence build() {
            if (requestId == null) {
                throw new IllegalArgumentException("Request ID not set.");
            }
            if (transitionTypes == 0) {
                throw new IllegalArgumentException("Transitions types not set.");
            }
            if ((transitionTypes & GEOFENCE_TRANSITION_DWELL) != 0 && loiteringDelay < 0) {
                throw new IllegalArgumentException("Non-negative loitering delay needs to be set when transition types include GEOFENCE_TRANSITION_DWELL.");
            }
            if (expirationDuration == null) {
                throw new IllegalArgumentException("Expiration not set.");
            }
            if (!regionSet || radius <= 0) {
                throw new IllegalArgumentException("Geofence region not set.");
            }
            return new ParcelableGeofence(requestId, transitionTypes, latitude, longitude, radius,
                    expirationDuration, Math.max(loiteringDelay, 0));
        }
    }
}
