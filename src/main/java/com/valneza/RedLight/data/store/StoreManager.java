/*
 * Registers Play services geofences around every stored store and removes them again.
 * startLocationChecking checks the connection and the permission, reads the store list once from
 * StoreDao, and hands it to addFences on the main thread. addFences builds one dwell-only circle
 * per store and submits them all in a single request. stopLocationChecking cancels a read still in
 * flight and removes the fences by the shared PendingIntent.
 */
package com.valneza.RedLight.data.store;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.valneza.RedLight.data.api.PlayServices;
import com.valneza.RedLight.data.db.StoreDao;
import com.valneza.RedLight.data.model.Store;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Watches the stored stores: one geofence per store (request id = store id), whose DWELL
 * transitions go to InStoreService with the "fence" extra. Needs the Play services connection
 * and the location permission; without either nothing is registered.
 */
public class StoreManager {
    /**
     * A store counts as visited after 5 * 60 * 1000 = 300000 ms, or five minutes, spent within 100
     * m of its coordinates.
     */
    private static final float FENCE_RADIUS_METERS = 100;
    private static final int LOITERING_DELAY_MS = 5 * 60 * 1000;

    private final Application application;
    private final StoreDao storeDao;
    private final PlayServices playServices;
    private Subscription subscription;

    public StoreManager(Application application, StoreDao storeDao, PlayServices playServices) {
        this.application = application;
        this.storeDao = storeDao;
        this.playServices = playServices;
    }

    public void startLocationChecking() {
        if (!playServices.isConnected()) {
            Timber.d("### Location checking needs Play services");
            return;
        }
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Timber.d("### Location checking needs the location permission");
            return;
        }
        // Drops an earlier read still in flight, so overlapping calls cannot each add the fences.
        unsubscribe();
        // first() takes only the current list and completes, so stores added later get no fence
        // until startLocationChecking is called again.
        subscription = storeDao.getAllStores()
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addFences, throwable -> Timber.e(throwable, "### Error reading stores"));
    }

    public void stopLocationChecking() {
        unsubscribe();
        if (playServices.isConnected()) {
            // Without a connection nothing is removed here; only the pending read is cancelled.
            LocationServices.GeofencingApi.removeGeofences(playServices.getClient(), fenceIntent());
        }
    }

    private void addFences(List<Store> stores) {
        // the connection or the permission may have gone while the stores were read
        if (stores.isEmpty() || !playServices.isConnected()) {
            return;
        }
        List<Geofence> fences = new ArrayList<>();
        // The request id is the store id, so adding a store's fence again replaces the earlier one
        // instead of duplicating it.
        for (Store store : stores) {
            fences.add(new Geofence.Builder()
                    .setRequestId(store.id())
                    .setCircularRegion(store.latitude(), store.longitude(), FENCE_RADIUS_METERS)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setLoiteringDelay(LOITERING_DELAY_MS)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL)
                    .build());
        }
        // INITIAL_TRIGGER_DWELL lets a device that is already inside a fence report a dwell once
        // the loitering delay passes, rather than only after a fresh entry.
        GeofencingRequest request = new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL)
                .addGeofences(fences)
                .build();
        // addGeofences throws SecurityException if the permission was revoked after the check in
        // startLocationChecking. The exception is logged and no fences are added.
        try {
            LocationServices.GeofencingApi.addGeofences(playServices.getClient(), request, fenceIntent())
                    .setResultCallback(status -> Timber.d("### Adding %d store geofences: %s", fences.size(), status));
        } catch (SecurityException e) {
            Timber.e(e, "### Location permission withdrawn");
        }
    }

    /**
     * The same PendingIntent each time, so stopLocationChecking removes what was added.
     */
    private PendingIntent fenceIntent() {
        Intent intent = new Intent(application, InStoreService.class);
        intent.putExtra("fence", true);
        // FLAG_MUTABLE lets the location service attach its transition data to the intent when a
        // fence fires. FLAG_UPDATE_CURRENT refreshes the extras of an existing matching
        // PendingIntent.
        return PendingIntent.getService(application, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Clearing the field makes repeated calls do nothing.
     */
    private void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
