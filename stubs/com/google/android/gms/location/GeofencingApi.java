package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Google Play services' GeofencingApi (not served). It keeps the fences each
 * application registers (with the PendingIntent to deliver to; at most 100 per application, a
 * fence with the same id replaces the older one, expired ones are dropped) and, since there is no
 * location hardware here, watches a device location that is set with setDeviceLocation: crossing
 * into a fence delivers ENTER, staying inside for the fence's loitering delay (measured on the main
 * looper's clock) delivers DWELL, leaving delivers EXIT, each only when the fence asked for that
 * transition. A transition is delivered as the real one does: the PendingIntent is sent with the
 * transition and the triggering fence as extras, which GeofencingEvent.fromIntent reads.
 * Calls need a connected GoogleApiClient and the ACCESS_FINE_LOCATION permission.
 * Only the members the app calls, plus setDeviceLocation and getGeofences.
 */
public class GeofencingApi {
    private static final String TAG = "GeofencingApi";
    private static final int MAX_GEOFENCES = 100;
    static final int GEOFENCE_TOO_MANY_GEOFENCES = 1001;

    private static final class Registration {
        final Context context;
        final ParcelableGeofence fence;
        final PendingIntent pendingIntent;
        final long expiresAt;
        boolean inside;
        Runnable dwell;

        Registration(Context context, ParcelableGeofence fence, PendingIntent pendingIntent) {
            this.context = context;
            this.fence = fence;
            this.pendingIntent = pendingIntent;
            this.expiresAt = fence.getExpirationDuration() == Geofence.NEVER_EXPIRE ? Long.MAX_VALUE
                    : SystemClock.elapsedRealtime() + fence.getExpirationDuration();
        }

        boolean contains(Location location) {
            float[] distance = new float[1];
            Location.distanceBetween(fence.getLatitude(), fence.getLongitude(),
                    location.getLatitude(), location.getLongitude(), distance);
            return distance[0] <= fence.getRadius();
        }

        boolean expired() {
            return SystemClock.elapsedRealtime() >= expiresAt;
        }
    }

    /** The application's registered fences and the device location last set. */
    private static final class State {
        final Context application;
        final List<Registration> registrations = new ArrayList<>();
        Location location;

        State(Context application) {
            this.application = application;
        }
    }

    private State state;
    private Handler handler;

    GeofencingApi() {
    }

    public synchronized PendingResult<Status> addGeofences(GoogleApiClient client,
            GeofencingRequest request, PendingIntent pendingIntent) {
        Context context = checkClient(client);
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Geofencing needs the ACCESS_FINE_LOCATION permission.");
        }
        State state = state(context);
        dropExpired(state);
        List<Registration> added = new ArrayList<>();
        for (Geofence geofence : request.getGeofences()) {
            remove(state, geofence.getRequestId(), null);
            added.add(new Registration(context, (ParcelableGeofence) geofence, pendingIntent));
        }
        if (state.registrations.size() + added.size() > MAX_GEOFENCES) {
            return new PendingResult<>(new Status(GEOFENCE_TOO_MANY_GEOFENCES, "GEOFENCE_TOO_MANY_GEOFENCES"));
        }
        state.registrations.addAll(added);
        for (Registration registration : added) {
            Log.d(TAG, "Added " + registration.fence);
            if (state.location != null && registration.contains(state.location)) {
                registration.inside = true;
                if ((request.getInitialTrigger() & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
                    deliver(state, registration, Geofence.GEOFENCE_TRANSITION_ENTER);
                }
                if ((request.getInitialTrigger() & GeofencingRequest.INITIAL_TRIGGER_DWELL) != 0) {
                    scheduleDwell(state, registration);
                }
            }
        }
        return new PendingResult<>(Status.SUCCESS);
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client,
            PendingIntent pendingIntent) {
        Context context = checkClient(client);
        remove(state(context), null, pendingIntent);
        return new PendingResult<>(Status.SUCCESS);
    }

    /**
     * Stand-in only: the device is now at this place (for the given application's fences).
     * Delivers ENTER and EXIT at once and schedules DWELL after each entered fence's loitering
     * delay.
     */
    public synchronized void setDeviceLocation(Context context, double latitude, double longitude) {
        State state = state(context);
        Location location = new Location("stand-in");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        state.location = location;
        dropExpired(state);
        for (Registration registration : new ArrayList<>(state.registrations)) {
            boolean inside = registration.contains(location);
            if (inside && !registration.inside) {
                registration.inside = true;
                deliver(state, registration, Geofence.GEOFENCE_TRANSITION_ENTER);
                scheduleDwell(state, registration);
            } else if (!inside && registration.inside) {
                registration.inside = false;
                cancelDwell(registration);
                deliver(state, registration, Geofence.GEOFENCE_TRANSITION_EXIT);
            }
        }
    }

    /**
     * Stand-in only: the fences the given application has registered, oldest first.
     */
    public synchronized List<Geofence> getGeofences(Context context) {
        State state = state(context);
        dropExpired(state);
        List<Geofence> fences = new ArrayList<>();
        for (Registration registration : state.registrations) {
            fences.add(registration.fence);
        }
        return fences;
    }

    private static Context checkClient(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return client.getContext();
    }

    /**
     * The state of the running application. Another application object (a new process, as in
     * each Robolectric test) starts with no fences and no location.
     */
    private State state(Context context) {
        Context application = context.getApplicationContext();
        if (state == null || state.application != application) {
            if (state != null) {
                for (Registration registration : state.registrations) {
                    cancelDwell(registration);
                }
            }
            state = new State(application);
        }
        return state;
    }

    /** Removes the fences with this id, or with this PendingIntent. */
    private void remove(State state, String requestId, PendingIntent pendingIntent) {
        for (Iterator<Registration> it = state.registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.fence.getRequestId().equals(requestId)
                    || (pendingIntent != null && registration.pendingIntent.equals(pendingIntent))) {
                cancelDwell(registration);
                it.remove();
                Log.d(TAG, "Removed " + registration.fence);
            }
        }
    }

    private void dropExpired(State state) {
        for (Iterator<Registration> it = state.registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.expired()) {
                cancelDwell(registration);
                it.remove();
            }
        }
    }

    private void scheduleDwell(final State state, final Registration registration) {
        if ((registration.fence.getTransitionTypes() & Geofence.GEOFENCE_TRANSITION_DWELL) == 0) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        cancelDwell(registration);
        registration.dwell = new Runnable() {
            @Override
            public void run() {
                synchronized (GeofencingApi.this) {
                    registration.dwell = null;
                    if (registration.inside && !registration.expired()
                            && state.registrations.contains(registration)) {
                        deliver(state, registration, Geofence.GEOFENCE_TRANSITION_DWELL);
                    }
                }
            }
        };
        handler.postDelayed(registration.dwell, registration.fence.getLoiteringDelay());
    }

    private void cancelDwell(Registration registration) {
        if (registration.dwell != null && handler != null) {
            handler.removeCallbacks(registration.dwell);
        }
        registration.dwell = null;
    }

    private void deliver(State state, Registration registration, int transition) {
        if ((registration.fence.getTransitionTypes() & transition) == 0) {
            return;
        }
        ArrayList<ParcelableGeofence> fences = new ArrayList<>();
        fences.add(registration.fence);
        Intent fillIn = new Intent();
        fillIn.putExtra(GeofencingEvent.EXTRA_TRANSITION, transition);
        fillIn.putParcelableArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_LIST, fences);
        try {
            Log.d(TAG, "Transition " + transition + " for " + registration.fence);
            registration.pendingIntent.send(registration.context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            // as the real one does, fences whose PendingIntent is gone are removed
            Log.w(TAG, "PendingIntent cancelled, removing " + registration.fence);
            cancelDwell(registration);
            state.registrations.remove(registration);
        }
    }
}
