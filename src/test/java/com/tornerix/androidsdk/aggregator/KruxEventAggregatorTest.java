package com.tornerix.androidsdk.aggregator;

import android.app.Application;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.analytics.KruxAnalyticsUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * J18: events fired through KruxAnalyticsUtils reach the backend replacement as beacons until
 * close; a sync hands the stored segments on and honours the stored opt-out status.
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
    public void eventReachesBackendUntilClosed() throws Exception {
        String city = "Testville " + UUID.randomUUID();
        KruxAnalyticsUtils.registerCityForLamp(city);

        JSONObject beacon = awaitBeacon("cities_lamp", city);
        assertNotNull("beacon not received", beacon);
        assertEquals("event", beacon.getString("type"));
        JSONObject params = beacon.getJSONObject("params");
        assertEquals("K0-nsEY2", params.getString("_name"));
        assertEquals("K0-nsEY2", params.getString("event_id"));
        assertEquals(KruxEventAggregator.getPublisherUuid(), params.getString("_pub"));

        KruxEventAggregator.close();
        String later = "Closedville " + UUID.randomUUID();
        KruxAnalyticsUtils.registerCityForLamp(later);
        Thread.sleep(500);
        assertNull(findBeacon("cities_lamp", later));
    }

    @Test
    public void syncHandsSegmentsOnAndStopsOptedOutUser() throws Exception {
        String uid = KruxEventAggregator.core.userId;
        http("POST", "segments?_uid=" + uid, "[\"fans\",\"hockey\"]");
        http("POST", "status?_uid=" + uid + "&status=Opted_Out", "");
        KruxEventAggregator.syncConfigAndSegmentsNow();

        String received;
        do {
            received = segments.poll(10, TimeUnit.SECONDS);
            assertNotNull("segments not received", received);
        } while (!received.equals("[\"fans\",\"hockey\"]"));

        String city = "Optedoutville " + UUID.randomUUID();
        KruxAnalyticsUtils.registerCityForGlass(city);
        Thread.sleep(500);
        assertNull(findBeacon("cities_glass", city));
    }

    private static JSONObject awaitBeacon(String key, String value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        JSONObject beacon;
        while ((beacon = findBeacon(key, value)) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return beacon;
    }

    private static JSONObject findBeacon(String key, String value) throws Exception {
        JSONArray beacons = new JSONArray(http("GET", "beacons", null));
        for (int i = 0; i < beacons.length(); i++) {
            JSONObject beacon = beacons.getJSONObject(i);
            if (value.equals(beacon.getJSONObject("params").optString(key))) {
                return beacon;
            }
        }
        return null;
    }

    private static String http(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)
                new URL("http://localhost:" + Backend.PORT + "/krux/" + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }
}
