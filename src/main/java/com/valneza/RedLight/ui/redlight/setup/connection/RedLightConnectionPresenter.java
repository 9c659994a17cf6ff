package com.valneza.RedLight.ui.redlight.setup.connection;

import android.support.annotation.NonNull;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.ui.BasePresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Registers the light that BlinkUp enrolled: reads its version, registers it with the gateway,
 * stores its device id and sends it the config.
 */
public class RedLightConnectionPresenter extends BasePresenter<RedLightConnectionView> {

    private DataManager dataManager;
    private AnalyticsManager analyticsManager;
    private boolean connected;

    public RedLightConnectionPresenter(@NonNull RedLightConnectionView view, DataManager dataManager, AnalyticsManager analyticsManager) {
        super(view);
        this.dataManager = dataManager;
        this.analyticsManager = analyticsManager;
        analyticsManager.trackRedLightConnectionStarted();
    }

    public void storeRedLightVersion(String agentURL) {
        dataManager.setRedLightVersion(agentURL);
    }

    public void registerRedLight(String impeeId, String planId) {
        // Deferred so that a failure while building the request also ends in redLightRetry.
        subscription.add(Observable.defer(() -> dataManager.registerRedLight(impeeId, planId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    Timber.d("### red light registered: %s", pair.second.deviceId());
                    dataManager.setRedLightDeviceId(pair.second.deviceId());
                    sendConfig();
                    if (view != null) view.redLightConnected();
                }, throwable -> {
                    Timber.e(throwable, "### error registering red light");
                    if (view != null) view.redLightRetry();
                }));
    }

    private void sendConfig() {
        // Not waited for: the light is registered either way, and the config is sent again
        // whenever a setting changes.
        subscription.add(Observable.defer(() -> dataManager.sendRedLightConfig())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> Timber.d("### red light config sent"),
                        throwable -> Timber.e(throwable, "### error sending red light config")));
    }

    public void onRedLightConnection() {
        connected = true;
        analyticsManager.trackRedLightConnectionComplete();
    }

    /**
     * Cancel before the light is connected abandons the setup; after, it is the finish button.
     * Both return to the main menu.
     */
    public void onCancelClicked() {
        if (!connected) {
            analyticsManager.trackRedLightConnectionAbandoned();
        }
        view.startMainMenuScreen();
    }
}
