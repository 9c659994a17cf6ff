/*
 * Robolectric tests that drive the app's push listener, push registration and in-store geofence
 * services as Android would start them, against a local backend started once per test instance.
 * push() turns a "k=v&..." string into a GCM receive intent, runs the listener service until it
 * stops itself, and returns every notification then posted. The call test and the routing table
 * read those notifications and the intents behind their tap and action targets. The registration
 * test switches connectivity off and on and checks the stored token against the last analytics
 * hit. The geofence test drives simulated device locations and checks records at the backend's
 * beacon and consumer paths.
 */
package com.valneza.RedLight.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.twilio.voice.CallInvite;
import com.valneza.RedLight.RedLightApp;
import com.valneza.RedLight.data.api.PlayServices;
import com.valneza.RedLight.data.model.User;
import com.valneza.RedLight.data.notifications.RedLightGcmListenerService;
import com.valneza.RedLight.data.notifications.RegistrationIntentService;
import com.valneza.RedLight.data.prefs.PrefsManager;
import com.valneza.RedLight.data.store.InStoreService;
import com.valneza.RedLight.ui.main.MainMenuActivity;
import com.valneza.RedLight.ui.redlight.RedLightFragment;
import com.valneza.RedLight.ui.voip.VoipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import backend.Backend;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.app.PendingIntent.FLAG_MUTABLE;
import static com.valneza.RedLight.TestSupport.http;
import static com.valneza.RedLight.TestSupport.settle;
import static com.valneza.RedLight.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes and calls, push registration, store visits: the services as Android runs them. */
@RunWith(RobolectricTestRunner.class)
public class PushAndStoreTest {

    /**
     * The application under test, cast so its injection component can be reached.
     */
    private final RedLightApp app = (RedLightApp) RuntimeEnvironment.getApplication();
    /**
     * Shared by push() and the tests; its shadow lists every posted notification, not only those
     * from the latest push.
     */
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    { Backend.start(); }

    // a push ("k=v&...") as GCM delivers it; the notifications shown after it
    private List<Notification> push(String message) {
        // The GCM receive action, so the listener service treats the intent as a delivered
        // message.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Each pair is split on "=" and only the first two pieces are used. "twi_to=x" gives key
        // "twi_to" and value "x"; a value containing "=" keeps only its part before the second
        // "=", and a pair with no "=" throws.
        for (String pair : message.split("&")) intent.putExtra(pair.split("=")[0], pair.split("=")[1]);
        // Start id 1 is what the wait below looks for.
        var service = Robolectric.buildService(RedLightGcmListenerService.class, intent).create().startCommand(0, 1);
        // The service signals that it has finished handling the message by calling stopSelf with
        // that same id.
        until(() -> shadowOf(service.get()).getStopSelfId() == 1);
        settle();
        // Returns all notifications currently posted, so callers rely on earlier ones having been
        // removed or cancelled.
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * Three calls with distinct sids (CA1, CA2, CA3) exercise the accept action, the reject action
     * and a cancel push.
     */
    @Test
    public void callNotificationIsAcceptedDismissedOrCancelled() throws Exception {
        // The string ends in "twi_call_sid=CA", so appending a digit yields a distinct sid for
        // each call.
        String call = "twi_message_type=twilio.voice.call&twi_from=client:coach&twi_to=x&twi_call_sid=CA";
        Notification n = push(call + 1).get(0);
        // Action 0 accepts: sending it starts an activity, which is taken next from the app's
        // started-activity queue.
        n.actions[0].actionIntent.send();
        Intent accept = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(VoipActivity.class, accept).setup();
        // The invite is read back from the same intent the activity was built with, so its state
        // shows what the activity did to it.
        assertEquals(CallInvite.State.ACCEPTED, accept.<CallInvite>getParcelableExtra("INCOMING_CALL_INVITE").getState());
        // Accepting also removes the call notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        n = push(call + 2).get(0);
        // Action 1 rejects; it is handled without an activity, so settle() lets it finish before
        // the intent is inspected.
        n.actions[1].actionIntent.send();
        settle();
        // The reject target is read from the pending intent itself, because nothing is started.
        Intent reject = shadowOf(n.actions[1].actionIntent).getSavedIntent();
        assertEquals(CallInvite.State.REJECTED, reject.<CallInvite>getParcelableExtra("INCOMING_CALL_INVITE").getState());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // A third call is posted, then a cancel push for its sid must leave no notification at
        // all.
        push(call + 3);
        assertTrue(push("twi_message_type=twilio.voice.cancel&twi_call_sid=CA3").isEmpty());
    }

    @Test
    public void routesEachPushByItsType() {
        // Each row is a push and the expected "title | text > target", or null when no
        // notification may appear. The target is the tap intent's data URI, or else its
        // component's short class name plus the ARG_STATE extra. For example, the SHARE row
        // without a url expects the splash screen with state SHARE.
        String[][] table = {
                {"type=GENERIC-notification&eventType=SHARE&message=M&url=bud://light", "Red Light | M > bud://light"},
                {"eventType=VIDEO&teamCode=102&videoUri=https://v.example/g", "Toronto scored! | Tap to watch the goal > https://v.example/g?lang=en"},
                {"eventType=SHARE&message=M", "Share | M > .ui.onboarding.SplashActivity SHARE"},
                {"eventType=LINK&title=T&message=M&url=bud://glasses", "T | M > bud://glasses"},
                {"eventType=GENERIC&title=T&message=M", "T | M > .ui.main.MainMenuActivity CITIES"},
                {"twi_message_type=twilio.voice.other&eventType=SHARE&message=M", null},
                {"eventType=BOGUS&message=M", null},
        };
        for (String[] row : table) {
            // Clearing first makes the single notification read below belong to this row.
            manager.cancelAll();
            if (row[1] == null) {
                // The push string is the assertion message, so a failure names the row.
                assertTrue(row[0], push(row[0]).isEmpty());
                continue;
            }
            push(row[0]);
            // The notification can be posted after the service stops, hence the extra wait.
            until(() -> !shadowOf(manager).getAllNotifications().isEmpty());
            Notification n = shadowOf(manager).getAllNotifications().get(0);
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            // The short class name keeps its leading dot because it is relative to the app
            // package, as the expected strings show.
            assertEquals(row[1], n.extras.get(Notification.EXTRA_TITLE) + " | " + n.extras.get(Notification.EXTRA_TEXT) + " > "
                    + (tap.getData() != null ? tap.getData() : tap.getComponent().getShortClassName() + " " + tap.getExtras().get("ARG_STATE")));
        }
    }

    @Test
    public void registrationStoresAndReportsTheTokenOrTheError() {
        // The active network is saved so it can be restored for the second run.
        var connectivity = app.getSystemService(ConnectivityManager.class);
        var network = connectivity.getActiveNetworkInfo();
        // With no active network the registration call fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
        // Offline, the last analytics label is "Error: SERVICE_NOT_AVAILABLE" and no token is
        // stored, so the stored token reads as null.
        assertEquals("Error: SERVICE_NOT_AVAILABLE null", lastHitLabel() + " " + new PrefsManager(app).getToken().toBlocking().first());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Back online, the same service stores a token and reports it.
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
        String token = new PrefsManager(app).getToken().toBlocking().first();
        // The analytics label must carry exactly the token now in preferences.
        assertEquals("Token " + token, lastHitLabel());
    }

    private String lastHitLabel() {
        // Reads the first tracker's hits and returns the "&el" (event label) parameter of the
        // newest one; an empty hit list would throw.
        var hits = GoogleAnalytics.getInstance(app).getTrackers().get(0).getHits();
        return hits.get(hits.size() - 1).get("&el");
    }

    // the records at that backend path naming the store (a regex)
    private static int count(String path, String store) {
        // The -1 limit keeps trailing empty strings, so pieces minus one counts every regex match.
        // For example, "a S b S" split on "S" gives ["a ", " b ", ""], which is 3 - 1 = 2; with
        // the default limit the trailing "" is dropped and the count comes out as 1.
        return http("GET", path, null).split(store, -1).length - 1;
    }

    // the device stays there; answers the transitions InStoreService handled
    private List<Integer> stayAt(double latitude, double longitude) {
        // Moves the simulated device, which makes the geofencing API queue transitions as service
        // starts.
        LocationServices.GeofencingApi.setDeviceLocation(app, latitude, longitude);
        // Five minutes of looper time let ENTER, EXIT and loitering DWELL transitions fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        List<Integer> transitions = new ArrayList<>();
        // Drains every queued service start, recording each transition code and running
        // InStoreService on that exact intent, in delivery order.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            transitions.add(GeofencingEvent.fromIntent(i).getGeofenceTransition());
            Robolectric.buildIntentService(InStoreService.class, i).create().handleIntent();
        }
        return transitions;
    }

    @Test
    public void dwellWithTheFenceExtraIsSentToKruxAndSapient() {
        // The fragment is never shown; it is injected only to reach its data manager.
        RedLightFragment injected = new RedLightFragment();
        app.component().inject(injected);
        // toBlocking().first() waits until the user is stored before the menu opens.
        injected.dataManager.createUser(User.builder().name("Ann").email("ann@example.com").province("Ontario")
                .dob(new Date(0)).news(false).wifissid("").wifiPwd("").subscribe(true).build()).toBlocking().first();
        var menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        settle();
        // Without location permission, opening the menu registers no store fences.
        assertEquals(0, LocationServices.GeofencingApi.getGeofences(app).size());
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // Cycling the activity after the grant makes it register its fences.
        menu.pause().stop().start().resume();
        settle();
        assertEquals("one per store", 6, LocationServices.GeofencingApi.getGeofences(app).size());
        // Discards starts queued so far, so stayAt() sees only transitions from here on.
        shadowOf(app).clearStartedServices();

        // transitions InStoreService leaves alone: ENTER and EXIT, and a DWELL without the "fence" extra
        PlayServices play = new PlayServices(app);
        // Connecting gives the client that fence() needs; the callback's result is not used.
        play.connect(connected -> { });
        settle();
        Intent service = new Intent(app, InStoreService.class);
        // A DWELL-only fence whose intent lacks the "fence" extra.
        fence(play, "store_tor_001", Geofence.GEOFENCE_TRANSITION_DWELL, PendingIntent.getService(app, 2, service, FLAG_MUTABLE));
        // An ENTER/EXIT fence whose intent carries the extra. Different request codes keep the two
        // pending intents apart, since intents that differ only in extras would otherwise share
        // one pending intent.
        fence(play, "store_van_001", Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT,
                PendingIntent.getService(app, 1, new Intent(service).putExtra("fence", true), FLAG_MUTABLE));
        // Baselines, because the backend may already hold records at these paths.
        int others = count("/krux/beacons", "store_(van|tor)_001");
        int beacons = count("/krux/beacons", "store_ott_001");
        int visits = count("/sapient/consumers", "store_ott_001");

        // At 0,0 both test fences trigger (van ENTER, tor DWELL); moving away gives van EXIT and a
        // DWELL from a real store fence. The Geofence codes are ENTER=1, EXIT=2 and DWELL=4,
        // giving [1, 4, 2, 4].
        List<Integer> delivered = stayAt(0, 0);
        delivered.addAll(stayAt(45.4215, -75.6972));
        assertEquals("ENTER, DWELL, EXIT, DWELL", "[1, 4, 2, 4]", delivered.toString());
        // Exactly one new beacon and one new consumer record must name the Ottawa store.
        until(() -> count("/krux/beacons", "store_ott_001") == beacons + 1
                && count("/sapient/consumers", "store_ott_001") == visits + 1);
        // (sent before the store's beacon, if at all)
        assertEquals(others, count("/krux/beacons", "store_(van|tor)_001"));
    }

    /**
     * Each fence is a 100 m circle at 0,0 with no loitering delay, so DWELL fires as soon as the
     * device stays, and it never expires.
     */
    private static void fence(PlayServices play, String id, int transitions, PendingIntent to) {
        LocationServices.GeofencingApi.addGeofences(play.getClient(), new GeofencingRequest.Builder().addGeofences(
                Collections.singletonList(new Geofence.Builder().setRequestId(id).setCircularRegion(0, 0, 100).setLoiteringDelay(0)
                        .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(transitions).build())).build(), to);
    }
}
