package com.valneza.RedLight.data;

import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valneza.RedLight.AppComponent;
import com.valneza.RedLight.AppModule;
import com.valneza.RedLight.DaggerAppComponent;
import com.valneza.RedLight.R;
import com.valneza.RedLight.RedLightApp;
import com.valneza.RedLight.data.model.City;
import com.valneza.RedLight.data.model.User;
import com.valneza.RedLight.data.notifications.RegistrationIntentService;
import com.valneza.RedLight.ui.redlight.RedLightFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;
import timber.log.Timber;

import static com.valneza.RedLight.TestSupport.http;
import static com.valneza.RedLight.TestSupport.settle;
import static com.valneza.RedLight.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** DataManager as the app builds it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private final RedLightApp app = (RedLightApp) RuntimeEnvironment.getApplication();
    private final List<String> logs = new CopyOnWriteArrayList<>();
    private final Timber.Tree tree = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            logs.add(message);
        }
    };
    private DataManager dm;

    @Before
    public void setUp() {
        Backend.start();
        Timber.plant(tree);
        dm = dataManager(app.component());
    }

    @After
    public void tearDown() {
        Timber.uproot(tree);
    }

    private static DataManager dataManager(AppComponent component) {
        RedLightFragment fragment = new RedLightFragment();
        component.inject(fragment);
        return fragment.dataManager;
    }

    private void user(String email, Date dob) {
        dm.createUser(User.builder().name("Jean Paul Tremblay").email(email).province("Quebec").dob(dob)
                .news(false).wifissid("").wifiPwd("").subscribe(true).build()).toBlocking().first();
    }

    private static JsonElement get(String path) {
        return new JsonParser().parse(http("GET", path, null).replaceFirst("^\\d+ ", ""));
    }

    @Test
    public void databaseIsSeededOnFirstStartOnly() {
        assertEquals(12, dm.getAllCities().toBlocking().first().size());
        assertEquals(4, dm.getCountryCities().toBlocking().first().size());
        assertEquals("Montreal", dm.getTeamName("101").toBlocking().first());
        assertEquals(3, dm.getAllVideos().size());
        assertEquals(-79.3832, dm.getStoreFromId("store_tor_002").toBlocking().first().longitude(), 1e-9);

        dm.updateCityBlocking(dm.getCity(1).withLight(true));
        DataManager restarted = dataManager(DaggerAppComponent.builder().appModule(new AppModule(app)).build());
        assertEquals(12, restarted.getAllCities().toBlocking().first().size());
        assertTrue(restarted.getCity(1).light());
    }

    @Test
    public void prefsEmitAgainOnChangeAndDecideEdges() {
        List<Boolean> light = new ArrayList<>();
        List<Boolean> glass = new ArrayList<>();
        dm.getRedLightConnected().subscribe(light::add);
        dm.getGlassConnected().subscribe(glass::add);
        assertFalse(dm.hasRedLight() || dm.hasGlass() || dm.isRedLightVersionTwo());

        dm.setRedLightDeviceId("x");
        dm.setMasterGlassAddress("A");
        assertFalse(dm.hasRedLight() || dm.hasGlass());
        dm.setRedLightDeviceId("x1");
        dm.setMasterGlassAddress("AA:BB");
        assertTrue(dm.hasRedLight() && dm.hasGlass());
        dm.setRedLightDeviceId("");
        dm.setMasterGlassAddress(null);
        settle();
        assertEquals("[false, true, true, false]", light.toString());
        assertEquals("[false, true, true, false]", glass.toString());

        assertTrue(dm.shouldShowNotification(false));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("video_notification", app.getString(R.string.pref_video_equalize)).commit();
        assertTrue(dm.shouldShowNotification(true));
        assertFalse(dm.shouldShowNotification(false));
    }

    @Test
    public void redLightIsRegisteredThenConfiguredAtTheGateway() {
        // A light enrolled by BlinkUp, so its agent answers /status.
        String setupToken = new JsonParser().parse(http("POST", "/blinkup/setup",
                "{\"ssid\":\"HomeWiFi\",\"password\":\"goal1234\"}").substring(4)).getAsJsonObject().get("token").getAsString();
        String impee = get("/blinkup/token/" + setupToken).getAsJsonObject().get("impee_id").getAsString();
        user("light@example.com", new Date(631152000000L));
        dm.setRedLightDelayPreference(7);
        dm.setRedLight5MinuteWarning(true);

        rx.Observable<?> registering = dm.registerRedLight(impee, "plan");
        assertTrue(http("GET", "/gateway/devices/" + impee, null).startsWith("404"));
        assertFalse(dm.hasRedLight());
        registering.toBlocking().first();
        dm.setRedLightDeviceId(impee);
        dm.sendRedLightConfig().toBlocking().first();
        dm.updateCityBlocking(dm.getCity(1).withLight(true).withCustom(true));
        dm.updateCityBlocking(dm.getCity(2).withLight(true));
        dm.updateCityBlocking(dm.getCity(3).withCustom(true));
        dm.sendLightForCities().toBlocking().first();
        dm.sendSoundsForCities().toBlocking().first();
        dm.testRedLight().toBlocking().first();

        String device = get("/gateway/devices/" + impee).toString();
        assertTrue(device, device.contains("\"macAddress\":\"" + impee.substring(4) + "\",\"planId\":\"plan\",\"email\":\"light@example.com\""));
        assertTrue(device, device.contains("\"config\":{\"delay\":7,\"mute\":false,\"subscribe\":true"));
        assertTrue(device, device.contains("\"teams\":[\"MTL\",\"TOR\"],\"sounds\":{\"MTL\":\"mtl\"}"));
        assertEquals(1, get("/gateway/devices/" + impee).getAsJsonObject().getAsJsonArray("tests").size());

        http("POST", "/agent/" + impee + "/version", "{\"version\":\"v2.1\"}");
        dm.setRedLightVersion("http://localhost:" + Backend.PORT + "/agent/" + impee);
        until(dm::isRedLightVersionTwo);
        http("POST", "/agent/" + impee + "/version", "{\"version\":\"v1.9\"}");
        dm.setRedLightVersion("http://localhost:" + Backend.PORT + "/agent/" + impee);
        until(() -> !dm.isRedLightVersionTwo());
        dm.setRedLightVersion("http://localhost:" + Backend.PORT + "/none"); // an HTML page, not JSON
        until(() -> logs.stream().anyMatch(log -> log.startsWith("Bad Response :<h1>")));
    }

    @Test
    public void withNoUserStoredTheConfigAndTokenStillGoAndDetailsAreNotStored() {
        http("POST", "/gateway/devices/no-user-light/register", "{}");
        dm.setRedLightDeviceId("no-user-light");
        dm.sendRedLightConfig().toBlocking().first();
        assertTrue(get("/gateway/devices/no-user-light").toString().contains("\"subscribe\":false"));
        assertEquals("", dm.getAccessToken().toBlocking().first().second.email());
        dm.storeUserPrefDetails("Mia", "mia@example.com");
        assertNull(dm.getCurrentUser());
    }

    @Test
    public void videoPushChannelsAreThoseOfThisDevicesToken() throws Exception {
        assertFalse(dm.subscribeToPushNotificationsForCity("1", true).toBlocking().first());
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
        String channels = "/v1/push/sub-key/" + app.getString(R.string.pubnub_subscribe_key) + "/devices/"
                + InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null) + "?type=gcm";

        assertTrue(dm.subscribeToPushNotificationsForCity("1", true).toBlocking().first());
        dm.followCountries(true, true);
        until(() -> get(channels).getAsJsonArray().size() == 5);
        assertTrue(dm.subscribeToPushNotificationsForCity("1", false).toBlocking().first());
        Set<String> left = new TreeSet<>();
        get(channels).getAsJsonArray().forEach(channel -> left.add(channel.getAsString()));
        assertEquals("[100, 101, 102, 103]", left.toString());
        for (City city : dm.getAllCities().toBlocking().first()) {
            assertEquals(city.nameEn(), city.country(), city.glass() && city.video());
            assertFalse(city.light());
        }
    }

    @Test
    public void sapientValidRecordsAndHeaderErrorsAreLogged() {
        user("cities@example.com", new Date(631152000000L));
        dm.updateCityBlocking(dm.getCity(1).withLight(true).withGlass(true));
        dm.updateCityBlocking(dm.getCity(2).withGlass(true));
        dm.registerCitiesWithSapient(dm.getAllCities().toBlocking().first()).toBlocking().first();
        until(() -> logs.contains("1 valid record(s) sent to Sapient"));
        String kept = get("/sapient/consumers").toString();
        assertTrue(kept, kept.contains("\"lamp_cities\":[\"Montreal\"]"));
        assertTrue(kept, kept.contains("\"glass_cities\":[\"Montreal\",\"Toronto\"]"));

        user("no-email", new Date(631152000000L));
        dm.registerUserWithSapient();
        until(() -> logs.contains("No valid records send to Sapient"));

        user("minor@example.com", new Date(System.currentTimeMillis() - 10 * 365 * 86400000L));
        dm.registerUserWithSapient();
        until(() -> logs.contains("Error 400, 'Consumer below the legal drinking age' returned by Sapient"));
        assertFalse(get("/sapient/consumers").toString().contains("minor@example.com"));
    }
}
