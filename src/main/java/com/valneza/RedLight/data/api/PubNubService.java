package com.valneza.RedLight.data.api;

import android.app.Application;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.model.GoalTemplate;
import com.valneza.RedLight.data.model.ModelAdapterFactory;
import com.valneza.RedLight.data.prefs.PrefsManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.PubNubException;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNPushType;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import timber.log.Timber;

/**
 * PubNub for the app: push registration of this device's push token (prefsManager.getToken()) on
 * city, marketing and debug channels, and the live goal messages of city channels. Keys and origin
 * are string resources.
 *
 * The push calls block while PubNub answers, so subscribe to them off the main thread. Each emits
 * true when PubNub took the change and false when it did not or there is no push token yet; none
 * of them ends in an error.
 */
public class PubNubService {

    private static final String DEBUG_CHANNEL = "debug";

    private final PubNub pubNub;
    private final PrefsManager prefsManager;
    private final Gson gson;

    public PubNubService(Application application, PrefsManager prefsManager) {
        this.prefsManager = prefsManager;
        PNConfiguration configuration = new PNConfiguration();
        configuration.setSubscribeKey(application.getString(R.string.pubnub_subscribe_key));
        configuration.setPublishKey(application.getString(R.string.pubnub_publish_key));
        configuration.setOrigin(application.getString(R.string.pubnub_origin));
        configuration.setSecure(false);
        this.pubNub = new PubNub(configuration);
        this.gson = new GsonBuilder().registerTypeAdapterFactory(ModelAdapterFactory.create()).create();
    }

    public Observable<Boolean> subscribeToPushNotificationsForCity(String code) {
        return modifyPushChannels(Collections.singletonList(code), true);
    }

    public Observable<Boolean> unsubscribeToPushNotificationsForCity(String code) {
        return modifyPushChannels(Collections.singletonList(code), false);
    }

    public Observable<Boolean> subscribeToPushNotificationsForMarketing(List<String> channels) {
        return modifyPushChannels(channels, true);
    }

    public Observable<Boolean> unsubscribeToPushNotificationsForMarketing(List<String> channels) {
        return modifyPushChannels(channels, false);
    }

    public Observable<Boolean> subscribeToDebug() {
        return modifyPushChannels(Collections.singletonList(DEBUG_CHANNEL), true);
    }

    public Observable<Boolean> unSubscribeToDebug() {
        return modifyPushChannels(Collections.singletonList(DEBUG_CHANNEL), false);
    }

    /**
     * Adds (add true) or removes the push channels of the device's current push token.
     */
    private Observable<Boolean> modifyPushChannels(List<String> channels, boolean add) {
        return prefsManager.getToken()
                .first()
                .map(token -> {
                    if (token == null || token.isEmpty()) {
                        Timber.w("### no push token, push channels %s not changed", channels);
                        return false;
                    }
                    try {
                        if (add) {
                            pubNub.addPushNotificationsOnChannels()
                                    .pushType(PNPushType.GCM)
                                    .channels(channels)
                                    .deviceId(token)
                                    .sync();
                        } else {
                            pubNub.removePushNotificationsFromChannels()
                                    .pushType(PNPushType.GCM)
                                    .channels(channels)
                                    .deviceId(token)
                                    .sync();
                        }
                        return true;
                    } catch (PubNubException e) {
                        Timber.e(e, "### push channels %s not %s", channels, add ? "added" : "removed");
                        return false;
                    }
                });
    }

    /**
     * Listens to the goal channels (city codes) and emits each message on them as a GoalTemplate;
     * a message that is not a goal is logged and skipped. Unsubscribing leaves the channels.
     */
    public Observable<GoalTemplate> subscribeToGoalsForCities(List<String> channels) {
        final List<String> goalChannelList = new ArrayList<>(channels);
        return Observable.create(emitter -> {
            SubscribeCallback callback = new SubscribeCallback() {
                @Override
                public void status(PubNub pubnub, PNStatus status) {
                    Timber.d("### pubnub status: %s", status.getCategory());
                }

                @Override
                public void message(PubNub pubnub, PNMessageResult message) {
                    if (!goalChannelList.contains(message.getChannel())) {
                        return;
                    }
                    try {
                        GoalTemplate goal = gson.fromJson(message.getMessage(), GoalTemplate.class);
                        if (goal != null) {
                            emitter.onNext(goal);
                        }
                    } catch (RuntimeException e) {
                        Timber.e(e, "### not a goal on %s: %s", message.getChannel(), message.getMessage());
                    }
                }

                @Override
                public void presence(PubNub pubnub, PNPresenceEventResult presence) {
                }
            };
            pubNub.addListener(callback);
            pubNub.subscribe().channels(goalChannelList).execute();
            emitter.setCancellation(() -> {
                pubNub.removeListener(callback);
                pubNub.unsubscribe().channels(goalChannelList).execute();
            });
        }, Emitter.BackpressureMode.BUFFER);
    }
}
