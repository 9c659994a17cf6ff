package com.salesforce.marketingcloud;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.salesforce.marketingcloud.registration.RegistrationManager;

/**
 * Stand-in for Salesforce's MarketingCloudSdk (Marketing Cloud SDK, not served). There is one SDK
 * per process, always ready; requestSdk hands it to the listener asynchronously on the main
 * looper, as the real one does once initialized. Its RegistrationManager keeps the contact's
 * attributes and tags instead of syncing them to Marketing Cloud.
 * Only the members the app calls.
 */
public class MarketingCloudSdk {

    public interface WhenReadyListener {
        void ready(@NonNull MarketingCloudSdk marketingCloudSdk);
    }

    private static final MarketingCloudSdk INSTANCE = new MarketingCloudSdk();

    private final RegistrationManager registrationManager = new RegistrationManager();

    private MarketingCloudSdk() {
    }

    public static void requestSdk(@NonNull final WhenReadyListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.ready(INSTANCE);
            }
        });
    }

    @NonNull
    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }
}
