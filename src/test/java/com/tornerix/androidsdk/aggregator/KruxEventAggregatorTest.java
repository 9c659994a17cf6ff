package com.tornerix.androidsdk.aggregator;

import android.app.Application;

import com.valneza.RedLight.R;
import com.valneza.RedLight.TestSupport;
import com.valneza.RedLight.data.analytics.KruxAnalyticsUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Events fired through KruxAnalyticsUtils reach the backend replacement as beacons; close
 * delivers what is queued and ends only the sending session; a sync hands the stored segments on
 * and honours the stored opt-out status.
 */
@RunWith(RobolectricTestRunner.class)
public class KruxEventAggregatorTest {

    private final BlockingQueue<String> segments = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        Backend.start();
        // The core is static and outlives each test's application (an earlier test's activity may
        // have closed it): start a fresh one as RedLightApp does, with a receiver to watch.
        Application app = RuntimeEnvironment.getApplication();
        KruxEventAggregator.core = null;
        KruxEventAggregator.initialize(app, app.getString(R.string.krux_publisher_uuid), segments::add, false);
    }

    @After
    public void tearDown() {
        KruxEventAggregator.core = null;
    }

    @Test
    public void eventReachesBackendAndCloseOnlyEndsTheSession() throws Exception {
        String city = "Testville " + UUID.randomUUID();
        KruxAnalyticsUtils.registerCityForLamp(city);
        closeAndAwaitSender();

        JSONObject beacon = findBeacon("cities_lamp", city);
        assertNotNull("queued beacon not delivered", beacon);
        assertEquals("event", beacon.getString("type"));
        JSONObject params = beacon.getJSONObject("params");
        assertEquals("K0-nsEY2", params.getString("_name"));
        assertEquals("K0-nsEY2", params.getString("event_id"));
        assertEquals(KruxEventAggregator.getPublisherUuid(), params.getString("_pub"));

        // Activities close it all the time: the next event starts a new session.
        String later = "Laterville " + UUID.randomUUID();
        KruxAnalyticsUtils.registerCityForLamp(later);
        closeAndAwaitSender();
        assertNotNull("beacon after close not delivered", findBeacon("cities_lamp", later));
    }

    @Test
    public void syncHandsSegmentsOnAndStopsOptedOutUser() throws Exception {
        String uid = KruxEventAggregator.core.userId;
        krux("POST", "segments?_uid=" + uid, "[\"fans\",\"hockey\"]");
        krux("POST", "status?_uid=" + uid + "&status=Opted_Out", "");
        KruxEventAggregator.syncConfigAndSegmentsNow();

        String received;
        do {
            received = segments.poll(10, TimeUnit.SECONDS);
            assertNotNull("segments not received", received);
        } while (!received.equals("[\"fans\",\"hockey\"]"));

        String city = "Optedoutville " + UUID.randomUUID();
        KruxAnalyticsUtils.registerCityForGlass(city);
        closeAndAwaitSender();
        assertNull(findBeacon("cities_glass", city));
    }

    /** As an activity's onDestroy does; the sender thread ends once what was queued is sent. */
    private static void closeAndAwaitSender() throws InterruptedException {
        KruxEventAggregator.close();
        assertTrue("sender not stopped", KruxEventAggregator.core.executor.awaitTermination(10, TimeUnit.SECONDS));
    }

    private static JSONObject findBeacon(String key, String value) throws Exception {
        JSONArray beacons = new JSONArray(krux("GET", "beacons", null));
        for (int i = 0; i < beacons.length(); i++) {
            JSONObject beacon = beacons.getJSONObject(i);
            if (value.equals(beacon.getJSONObject("params").optString(key))) {
                return beacon;
            }
        }
        return null;
    }

    private static String krux(String method, String path, String body) {
        return TestSupport.http(method, "/krux/" + path, body).split(" ", 2)[1];
    }
}
