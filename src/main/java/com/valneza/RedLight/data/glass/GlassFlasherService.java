/*
 * Background service that injects its dependencies when created, starts the glass connection and
 * keeps its subscriptions open until it is destroyed. One subscription answers a lost master with
 * a notification and a new reconnect. The other turns the city list into the channels of cities
 * followed for glass, listens for goals on them and, for each goal, starts a timer that flashes
 * the glasses. Every subscription, including flash timers still pending, lives in one
 * CompositeSubscription, so onDestroy cancels them all at once.
 */
package com.valneza.RedLight.data.glass;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valneza.RedLight.RedLightApp;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.FlurryAnalytics;
import com.valneza.RedLight.data.model.City;
import com.valneza.RedLight.data.model.GoalTemplate;
import com.valneza.RedLight.data.notifications.NotificationUtil;
import com.valneza.blecup.ReturnCode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTimeUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Runs while the app is in use: listens for goals on the channels of the cities followed for
 * glass and flashes the glasses after the stored glass delay. A lost master is reported with a
 * notification and searched for again.
 */
public class GlassFlasherService extends Service {

    @Inject DataManager dataManager;
    @Inject GlassManager glassManager;
    @Inject FlurryAnalytics flurryAnalytics;
    @Inject NotificationUtil notificationUtil;

    private final CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void onCreate() {
        super.onCreate();
        ((RedLightApp) getApplication()).component().inject(this);

        // The fields were injected just before this. reconnectMaster returns at once when no glass
        // is stored or a master is already connected, so the service can start with no glass
        // paired.
        glassManager.initialize();
        glassManager.reconnectMaster();

        // No scheduler is applied, so the handler runs on whatever thread the subject emits on.
        // Each loss starts a fresh reconnect attempt.
        subscription.add(glassManager.getMasterLost()
                .subscribe(lost -> {
                    Timber.d("### master glass lost");
                    notificationUtil.showDisconnectNotification();
                    glassManager.reconnectMaster();
                }));

        // The city list emits again when a city is followed or unfollowed, and the goal
        // subscription moves to the new channels.
        subscription.add(dataManager.getAllCities()
                .doOnNext(cities -> flurryAnalytics.setCityList(cities))
                .map(this::glassChannels)
                .distinctUntilChanged()
                .switchMap(channels -> channels.isEmpty()
                        ? Observable.<GoalTemplate>empty()
                        : dataManager.listenForGoalsOnChannels(channels).filter(goal -> channels.contains(goal.city())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGoal, throwable -> Timber.e(throwable, "### Error listening for goals")));
    }

    /**
     * Keeps only the cities followed for glass and turns each code into its channel name. For
     * example, codes 12 with glass on and 40 with glass off give ["12"]. distinctUntilChanged
     * compares these lists with equals, so a city change that gives the same channels in the same
     * order does not restart the goal listener.
     */
    private List<String> glassChannels(List<City> cities) {
        List<String> channels = new ArrayList<>();
        for (City city : cities) {
            if (city.glass()) {
                channels.add(Integer.toString(city.code()));
            }
        }
        return channels;
    }

    /**
     * The delay is read for each goal, so a changed preference applies from the next goal on. With
     * 3 seconds, a goal at time t flashes at t+3. Pending timers are cancelled with the shared
     * subscription.
     */
    private void onGoal(GoalTemplate goal) {
        int delay = dataManager.getGlassDelayPreference();
        Timber.d("### goal for city %s, flashing in %d seconds", goal.city(), delay);
        subscription.add(Observable.timer(delay, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // The result is recorded with the current time whether or not the flash
                    // succeeded; it is not retried.
                    ReturnCode result = glassManager.flash();
                    flurryAnalytics.setTimeGlassFlashed(DateTimeUtils.currentTimeMillis(), result.name());
                    flurryAnalytics.logEvent();
                }, throwable -> Timber.e(throwable, "### Error flashing glasses")));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and sets up its subscriptions again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so binding gets no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancels the city and goal streams, the master-lost listener and any flash still waiting
        // on its timer. Nothing here disconnects the glasses.
        subscription.unsubscribe();
        super.onDestroy();
    }
}
