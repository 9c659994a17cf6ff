/*
 * Reacts to geofence events by treating each triggering geofence's request id as a store id. Only
 * intents with a "fence" extra and a dwell transition are processed. Each store is looked up
 * through DataManager, and once found it is registered with Krux analytics and with Sapient.
 * Lookup errors are logged for each fence on its own, so one failing store does not stop the
 * others.
 */
package com.valneza.RedLight.data.store;

import android.app.IntentService;
import android.content.Intent;

import com.valneza.RedLight.RedLightApp;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.KruxAnalyticsUtils;
import com.valneza.RedLight.data.model.Store;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import javax.inject.Inject;

import timber.log.Timber;

public class InStoreService extends IntentService {

  @Inject DataManager dataManager;

  public InStoreService() {
    super(InStoreService.class.getSimpleName());
    Timber.d("InStoreService constructed");
  }

  /**
   * Turns a Geofence transition constant into a short label for logging; any value other than
   * enter, dwell or exit gives "(unknown)".
   */
  private static String getTransitionName(int transition) {
    String transitionName;

    switch (transition) {
      case Geofence.GEOFENCE_TRANSITION_ENTER:
        transitionName = "ENTER";
        break;
      case Geofence.GEOFENCE_TRANSITION_DWELL:
        transitionName = "DWELL";
        break;
      case Geofence.GEOFENCE_TRANSITION_EXIT:
        transitionName = "EXIT";
        break;
      default:
        transitionName = "(unknown)";
        break;
    }

    return transitionName;
  }

  /**
   * A null store is skipped, so Sapient is only called with a real store.
   */
  private void sendLocationToSapient(Store store) {
    if (store != null) {
      dataManager.registerLocationWithSapient(store);
    }
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    ((RedLightApp)getApplication()).component().inject(this);

    // Intents without the "fence" extra return without doing anything, so they are never parsed as
    // geofence events.
    if (intent.hasExtra("fence")) {
      GeofencingEvent geoFenceEvent = GeofencingEvent.fromIntent(intent);

      // Enter and exit transitions are ignored; only dwelling inside a fence counts as a store
      // visit.
      if (geoFenceEvent.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_DWELL) {
        for (Geofence fence: geoFenceEvent.getTriggeringGeofences()) {
          String storeId = fence.getRequestId();

          // One lookup is made per triggering fence, so a dwell that triggers two store fences
          // registers both stores.
          dataManager.getStoreFromId(storeId)
              .subscribe(
                  (Store store) -> {
                    KruxAnalyticsUtils.registerStoreFence(store.type(), store.id());
                    sendLocationToSapient(store);
                  },
                  throwable -> Timber.e(throwable, "Error"));

          // This log line runs for every fence, whether or not its store lookup succeeds.
          Timber.d(String.format("Geo-fence dwell store %s", storeId));
        }
      }
    }

  }
}
