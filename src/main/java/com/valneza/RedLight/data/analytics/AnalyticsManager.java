/*
 * Turns app moments into event hits on one injected analytics Tracker. Every public method builds
 * a single event with HitBuilders.EventBuilder, sets a category, an action and sometimes a label,
 * and sends it at once. No state besides the tracker is kept between calls, so the methods can be
 * called in any order. Fixed categories come from the constants. The notification methods instead
 * build their category text, often through subscribeAction, and put System.currentTimeMillis()
 * into the action, so each of those hits carries its send time in milliseconds since the epoch.
 */
package com.valneza.RedLight.data.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Arrays;
import java.util.List;

public class AnalyticsManager {
    private static final String CATEGORY_USER = "User";
    private static final String CATEGORY_DEVICE = "Device";
    private static final String CATEGORY_PERMISSIONS = "Permissions";
    private static final String CATEGORY_VIDEOS = "Videos";
    private static final String CATEGORY_LINKS = "Links";

    private final Tracker tracker;

    public AnalyticsManager(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The action text differs on every call because it includes the current time in milliseconds,
     * so no two start events share an action.
     */
    public void trackAppStarted(){
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("App: prod")
                .setAction("Started at " + System.currentTimeMillis())
                .build());
    }

    /**
     * The label records the sign-up route, true giving "Facebook" and false giving "Email", while
     * the category and action stay the same for both.
     */
    public void trackRegister(boolean facebook){
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_USER)
                .setAction("Registered")
                .setLabel(facebook ? "Facebook" : "Email")
                .build());
    }

    /**
     * The age goes into the label as decimal text, so 25 becomes "25". No bucketing is done here,
     * unlike KruxAnalyticsUtils.getAgeRange.
     */
    public void trackRegisterAge(int age) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_USER)
                .setAction("Age")
                .setLabel(Integer.toString(age))
                .build());
    }

    public void trackRegisterProvince(String province) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_USER)
                .setAction("Province")
                .setLabel(province)
                .build());
    }

    /**
     * Both permission methods send only a category and an action, with no label.
     */
    public void trackRegisterEmail() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_PERMISSIONS)
                .setAction("Agreed to email")
                .build());
    }

    public void trackRegisterLocationServices() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_PERMISSIONS)
                .setAction("Agreed to location services")
                .build());
    }

    /**
     * The category depends on sub: true gives "Goal notification subscribe: prod" and false gives
     * "Goal notification unsubscribe: prod". The label lists the cities in Arrays.toString form,
     * so cities A and B become "Cites: [A, B]" and an empty list becomes "Cites: []". citiesAdded
     * must not be null, because toArray is called on it.
     */
    public void trackCitiesSubscription(boolean sub, List<String> citiesAdded) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Goal notification " + subscribeAction(sub) + ": prod")
                .setAction("At " + System.currentTimeMillis())
                .setLabel("Cites: " + Arrays.toString(citiesAdded.toArray()))
                .build());
    }

    public void trackMarketingSubscription(boolean sub) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Marketing notification "+subscribeAction(sub)+": prod")
                .setAction("At " + System.currentTimeMillis())
                .build());
    }

    /**
     * Uses the same category as trackMarketingSubscription with " ERROR" inserted before ": prod",
     * so successes and failures land in separate categories. A null errorText becomes the text
     * "null" through string concatenation.
     */
    public void trackMarketingSubscriptionError(boolean sub, String errorText) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Marketing notification "+subscribeAction(sub)+" ERROR: prod")
                .setAction("At " + System.currentTimeMillis())
                .setLabel("Error " + errorText)
                .build());
    }

    /**
     * The city is appended to the timestamped action rather than placed in a label, giving for
     * example "At <millis>, City A".
     */
    public void trackVideoSubscription(boolean sub, String city) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Video notification "+subscribeAction(sub)+": prod")
                .setAction("At " + System.currentTimeMillis() + ", City "+ city)
                .build());
    }

    /**
     * Mirrors trackVideoSubscription, with " ERROR" in the category and the error text as the
     * label.
     */
    public void trackVideoSubscriptionError(boolean sub, String city, String errorText) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Video notification "+subscribeAction(sub)+" ERROR: prod")
                .setAction("At " + System.currentTimeMillis() + ", City "+ city)
                .setLabel("Error " + errorText)
                .build());
    }

    /**
     * eventType becomes the label, so received messages can be grouped by type while the action
     * holds the arrival time.
     */
    public void trackNotificationReceived(String eventType) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Notifications: prod")
                .setAction("Message at " + System.currentTimeMillis())
                .setLabel(eventType)
                .build());
    }

    /**
     * The full registration token is sent in the label, after the prefix "Token ".
     */
    public void trackNotificationRegistration(String registrationToken) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Register for Notifications: prod")
                .setAction("At " + System.currentTimeMillis())
                .setLabel("Token " + registrationToken)
                .build());
    }

    public void trackNotificationRegistrationError(String errorText) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Register ERROR for Notifications: prod")
                .setAction("At " + System.currentTimeMillis())
                .setLabel("Error: " + errorText)
                .build());
    }

    /**
     * The three lamp methods share the "Connecting lamp" action under Device and differ only in
     * the label: Started, Complete or Abandoned. The glass methods below follow the same pattern
     * with "Connecting glass(es)".
     */
    public void trackRedLightConnectionStarted() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_DEVICE)
                .setAction("Connecting lamp").setLabel("Started")
                .build());
    }

    public void trackRedLightConnectionComplete() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_DEVICE)
                .setAction("Connecting lamp").setLabel("Complete")
                .build());
    }

    public void trackRedLightConnectionAbandoned() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_DEVICE)
                .setAction("Connecting lamp").setLabel("Abandoned")
                .build());
    }

    public void trackGlassConnectionStarted() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_DEVICE)
                .setAction("Connecting glass(es)").setLabel("Started")
                .build());
    }

    public void trackGlassConnectionComplete() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_DEVICE)
                .setAction("Connecting glass(es)").setLabel("Complete")
                .build());
    }

    public void trackGlassConnectionAbandoned() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_DEVICE)
                .setAction("Connecting glass(es)").setLabel("Abandoned")
                .build());
    }

    /**
     * The outcome goes in the label, true giving "Success" and false giving "Failure".
     */
    public void trackGlassReconnectionAttempt(boolean isSuccessful) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_DEVICE)
                .setAction("Reconnecting glass(es)")
                .setLabel(isSuccessful ? "Success" : "Failure")
                .build());
    }

    public void trackFailedGlassFlash() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_DEVICE)
                .setAction("Failed glass flash")
                .build());
    }

    public void trackVideoViewed() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_VIDEOS)
                .setAction("Viewed video")
                .build());
    }

    public void trackVideoShared() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_VIDEOS)
                .setAction("Shared video")
                .build());
    }

    /**
     * Both link taps share the "Tapped link" action and are told apart only by the label, Emoji or
     * Shop.
     */
    public void trackEmojiClicked() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_LINKS)
                .setAction("Tapped link").setLabel("Emoji")
                .build());
    }

    public void trackShopClicked() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_LINKS)
                .setAction("Tapped link").setLabel("Shop")
                .build());
    }

    // if sub is true, returns the string "subscribe", else "unsubscribe".
    private String subscribeAction(boolean sub) {
        if(sub) {
            return "subscribe";
        } else {
            return "unsubscribe";
        }
    }

}
