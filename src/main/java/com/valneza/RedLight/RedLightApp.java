package com.valneza.RedLight;

import android.app.Application;

import com.valneza.RedLight.data.analytics.KruxAnalyticsUtils;
import com.tornerix.androidsdk.aggregator.KruxEventAggregator;

import timber.log.Timber;

/**
 * The application: builds the component that every screen and service injects from, plants the
 * log tree and starts the analytics SDK before any activity can close it.
 */
public class RedLightApp extends Application {

    private static RedLightApp instance;

    private AppComponent component;

    /**
     * The running application, for code that has no Context of its own.
     */
    public static RedLightApp get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new Timber.DebugTree());

        component = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();

        KruxEventAggregator.initialize(this, getString(R.string.krux_publisher_uuid),
                segments -> Timber.d("Krux segments %s", segments), false);
        KruxAnalyticsUtils.trackAppOpened();
    }

    public AppComponent component() {
        return component;
    }
}
