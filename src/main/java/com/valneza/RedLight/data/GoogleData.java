package com.valneza.RedLight.data;

import android.app.Application;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

import timber.log.Timber;

/**
 * Google identifiers of this device.
 */
public class GoogleData {

    private final Application context;
    private String adid;

    public GoogleData(Application context) {
        this.context = context;
    }

    /**
     * The advertising id, read once and then kept. Null when it cannot be read.
     */
    public synchronized String getADID() {
        if (adid == null) {
            try {
                adid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (IOException e) {
                Timber.e(e, "Advertising id unavailable");
            }
        }
        return adid;
    }
}
