/*
 * Robolectric tests of the glass setup screens, the glass screen, the goal flasher service and the
 * BLECup library, using SimulatedGlasses in place of real hardware. Two glasses, A and B, are
 * advertised; the simulator's log records lines such as "<address> joins as master", "flashes" and
 * "leaves", which the tests wait on. Passing "off " plus an address makes that glass stop
 * answering. setUp injects two fragments that are never shown, only to reach their data manager
 * and glass manager, and stores a user. The helpers open activities, tap views and confirm
 * dialogs, and scan and pick a list row, settling the app after each step.
 */
package com.valneza.RedLight.ui.glass;

import android.app.*;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.*;
import android.support.v7.app.AlertDialog;
import android.widget.*;

import com.valneza.RedLight.*;
import com.valneza.RedLight.data.glass.*;
import com.valneza.RedLight.data.model.*;
import com.valneza.RedLight.ui.delay.DelayFragment;
import com.valneza.RedLight.ui.glass.connection.*;
import com.valneza.RedLight.ui.glass.setup.GlassSetupActivity;
import com.valneza.RedLight.ui.main.MainMenuActivity;
import com.valneza.blecup.BLECup;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

import static com.valneza.RedLight.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Glass setup, the glass screen and goal flashes, the BLE library, with simulated glasses. */
@RunWith(RobolectricTestRunner.class)
public class GlassTest {

    /**
     * For example, A + JOINS + "master" is the log line "AA:BB:CC:00:00:01 joins as master", and
     * GLASS + A is the name the simulator advertises.
     */
    private static final String A = "AA:BB:CC:00:00:01", B = "AA:BB:CC:00:00:02", JOINS = " joins as ",
            GLASS = "BUD RL Glass ", LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    private final RedLightApp app = (RedLightApp) RuntimeEnvironment.getApplication();
    /**
     * Neither fragment is attached; both are used only for their injected fields.
     */
    private final GlassAddFragment add = new GlassAddFragment();
    private final GlassFragment screen = new GlassFragment();
    private final SimulatedGlasses glasses = new SimulatedGlasses(app);

    @Before
    public void setUp() {
        app.component().inject(add);
        app.component().inject(screen);
        shadowOf(app).grantPermissions(LOCATION);
        // Two named glasses, so a scan reports "Glasses found: 2".
        glasses.glass(GLASS + A);
        glasses.glass(GLASS + B);
        add.dataManager.createUser(User.builder().name("Alex").email("alex@example.com").province("Ontario")
                .dob(new Date(0)).news(false).wifissid("").wifiPwd("").subscribe(false).build()).toBlocking().first();
    }

    /**
     * setup() runs create through resume; settle() then lets queued work run.
     */
    private <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        T a = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle();
        return a;
    }

    private Activity menu() {
        Activity menu = open(MainMenuActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("bud://glasses"), app, MainMenuActivity.class));
        until(() -> shown(menu) != null);
        return menu;
    }

    /**
     * Returns the fragment in the holder, or null before one is added.
     */
    private static Object shown(Activity a) {
        return a.getFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /** Taps (OK on the confirm dialog too); answers the text shown in text. */
    private static String tap(Activity a, int id, int text) {
        // An id of 0 skips the click, so the call only settles and reads text.
        if (id != 0) a.findViewById(id).performClick();
        // Test and remove both ask for confirmation first, so the latest dialog's positive button
        // is pressed.
        if (id == R.id.glass_test || id == R.id.glass_remove) ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // A text id of 0 returns null.
        return text == 0 ? null : ((TextView) a.findViewById(text)).getText().toString();
    }

    private void scanAndTap(Activity connection, int found, int row, String joined) {
        // One second of looper time lets the scan run and report results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // tap(..., 0, ...) only re-reads the counter, so this polls until it equals "Glasses
        // found: n".
        until(() -> tap(connection, 0, R.id.glass_connection_count).equals("Glasses found: " + found));
        ((ListView) connection.findViewById(R.id.glass_connection_list)).performItemClick(null, row, row);
        // Row 0 is A and row 1 is B in these tests; the wait ends when the glass logs how it
        // joined.
        until(() -> glasses.log.contains(joined));
    }

    private void connectMaster() {
        // Without the list screen: initialize, then connect A as master (true) and wait until the
        // data manager records a glass.
        screen.glassManager.initialize();
        settle();
        screen.glassManager.connectGlass(A, true);
        until(() -> add.dataManager.hasGlass());
    }

    @Test
    public void setupThenTheFirstGlassIsMasterTheNextSlaveAndFinishFollowsCountries() {
        Activity menu = menu();
        tap(menu, R.id.glass_add_add, 0);
        Activity setup = open(GlassSetupActivity.class, shadowOf(menu).getNextStartedActivity());
        // Next, then back, must return to step 1.
        tap(setup, R.id.glass_setup_next, 0);
        setup.onBackPressed();
        assertEquals("Step 1 of 3", tap(setup, 0, R.id.glass_setup_step));
        tap(setup, R.id.glass_setup_next, 0);
        // Two more Next taps reach the third step's text.
        assertEquals(app.getString(R.string.glass_setup_text_step3), tap(setup, R.id.glass_setup_next, R.id.glass_setup_text));
        tap(setup, R.id.glass_setup_start, 0);

        Activity connection = open(GlassConnectionActivity.class, shadowOf(setup).getNextStartedActivity());
        // The first glass picked joins as master.
        scanAndTap(connection, 2, 0, A + JOINS + "master");
        // Syncing must finish before a second glass is added.
        until(() -> A.equals(add.dataManager.getMasterGlassAddress()) && add.dataManager.hasGlassBeenSynced());
        scanAndTap(connection, 2, 1, B + JOINS + "slave");
        tap(connection, R.id.glass_connection_finish, 0);
        // Finishing after a successful setup turns on the glass option for every followed country
        // city.
        until(() -> add.dataManager.getCountryCities().toBlocking().first().stream().allMatch(City::glass));
    }

    @Test
    public void finishingAfterOnlyAFailedAttemptIsNoCompletedSetup() {
        Activity connection = open(GlassConnectionActivity.class, new Intent(app, GlassConnectionActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> tap(connection, 0, R.id.glass_connection_count).equals("Glasses found: 2"));
        // B is switched off after the scan, so picking it can only fail.
        glasses.glass("off " + B);
        ((ListView) connection.findViewById(R.id.glass_connection_list)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18)); // three tries time out
        tap(connection, R.id.glass_connection_finish, 0);
        // A setup with no glass joined marks no city for glass.
        assertFalse(add.dataManager.getCountryCities().toBlocking().first().stream().anyMatch(City::glass));
    }

    @Test
    public void glassScreenTestsOpensDelayAddsASlaveAndRemoves() {
        connectMaster();
        Activity menu = menu();
        // Test asks for confirmation, then A flashes.
        tap(menu, R.id.glass_test, 0);
        until(() -> glasses.log.contains(A + " flashes"));
        tap(menu, R.id.glass_delay, 0);
        assertTrue(shown(menu) instanceof DelayFragment);
        menu.onBackPressed();
        // After back, this only settles so the glass screen is current again.
        tap(menu, 0, 0);
        tap(menu, R.id.glass_add, 0);
        // The glass screen's add button opens the connection list; B joins as a slave.
        scanAndTap(open(GlassConnectionActivity.class, shadowOf(menu).getNextStartedActivity()), 2, 1, B + JOINS + "slave");

        tap(menu, R.id.glass_remove, 0);
        // Removing returns the tab to the add screen, clears the stored master and disconnects A.
        until(() -> shown(menu) instanceof GlassAddFragment);
        assertNull(add.dataManager.getMasterGlassAddress());
        assertTrue(glasses.log.contains(A + " leaves"));
    }

    @Test
    public void aGoalFlashesAfterTheDelayAndALostMasterIsToldAndReconnected() {
        connectMaster();
        add.dataManager.followCountries(true, false);
        // A five-second flash delay, checked through the looper times below.
        add.dataManager.setGlassDelayPreference(5);
        // Computation-scheduler delays run on the main looper, so idleFor() controls them. The
        // reset in finally restores the default for later tests.
        RxJavaHooks.setOnComputationScheduler(s -> AndroidSchedulers.mainThread());
        try {
            Robolectric.buildService(GlassFlasherService.class).create();
            until(() -> { // once the service listens on channel 100, a goal sets a flash 5 s ahead
                // Publishing repeats until the service has subscribed: a goal makes it schedule a
                // task at least 4900 ms ahead.
                http("POST", "/publish/pub-c-redlight-local/sub-c-redlight-local/0/100/0", "{\"city\":\"100\",\"teamId\":\"200\"}");
                settle();
                return shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis() + 4900;
            });
            // At 4800 ms the flash is still pending; 200 ms more reaches the 5000 ms mark.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
            assertFalse(glasses.log.contains(A + " flashes"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            until(() -> glasses.log.contains(A + " flashes"));
        } finally {
            RxJavaHooks.reset();
        }

        // Losing A must post one notification with the disconnect title.
        glasses.glass("off " + A);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        until(() -> shadowOf(notifications).size() == 1);
        assertEquals(app.getString(R.string.redlight_disconnect_notification),
                "" + shadowOf(notifications).getAllNotifications().get(0).extras.get(Notification.EXTRA_TITLE));
        // When A advertises again, a one-second scan lets it reconnect, so "joins as master"
        // appears a second time.
        glasses.glass(GLASS + A);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> Collections.frequency(glasses.log, A + JOINS + "master") == 2);
        assertFalse(glasses.log.contains(B + JOINS + "master")); // a reconnect scan connects only the master
    }

    /**
     * EnumSet.of runs the six calls in argument order but keeps each distinct code once, in enum
     * order. Six NOT_INITIALIZE answers print as "[NOT_INITIALIZE]".
     */
    private String calls(BLECup cup) {
        return EnumSet.of(cup.connect(A, true, 30), cup.disconnect(), cup.flashLED(0), cup.startScan(app), cup.stopScan(),
                cup.reconnectMaster(A, app, 30)).toString();
    }

    @Test
    public void eachLibraryCallAnswersWithItsReturnCode() {
        BLECup cup = new BLECup();
        GlassManager listener = new GlassManager(app, add.dataManager);
        // Without the BLE feature, initialize refuses, and close still answers SUCCESS.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        assertEquals("BLUETOOTH_LE_NOT_SUPPORTED SUCCESS", cup.initialize(app, listener, listener) + " " + cup.close(app));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // With BLE present but the adapter off, initialize reports BLUETOOTH_NOT_ENABLED.
        assertEquals("BLUETOOTH_NOT_ENABLED", cup.initialize(app, listener, listener).name());
        // Immediately after initialize every call answers NOT_INITIALIZE; after settle() they
        // answer BLUETOOTH_NOT_ENABLED, so initialization completes asynchronously.
        assertEquals("[NOT_INITIALIZE]", calls(cup));
        settle();
        assertEquals("[BLUETOOTH_NOT_ENABLED]", calls(cup));
        // enableBluetooth answers PROCESSING, and a null master address is rejected before
        // anything else is tried.
        assertEquals("PROCESSING MASTER_NOT_SPECIFIED", cup.enableBluetooth(app) + " " + cup.reconnectMaster(null, app, 30));
        shadowOf(app).denyPermissions(LOCATION);
        // Scanning and reconnecting both need the coarse location permission.
        assertEquals("[NO_LOCATION_SERVICE_PERMITTED]", EnumSet.of(cup.startScan(app), cup.reconnectMaster(A, app, 30)).toString());
        shadowOf(app).grantPermissions(LOCATION);
        assertEquals("[INVALID_TIMEOUT]", EnumSet.of(cup.connect(A, true, 0), cup.connect(A, true, 256), cup.reconnectMaster(A, app, 0)).toString());
        assertEquals("[PROCESSING]", EnumSet.of(cup.connect(A, true, 1), cup.connect(A, true, 255)).toString());
        // With Bluetooth on, the six calls answer only SUCCESS or PROCESSING.
        assertEquals("[SUCCESS, PROCESSING]", calls(cup));
    }

    @Test
    public void aFailedRetryToALostSlaveIsTakenAndAMasterRequestClosesTheOpenMaster() {
        connectMaster();
        // The first GATT opened to A is the master link that must later close.
        BluetoothGatt master = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(A)).getBluetoothGatts().get(0);
        screen.glassManager.connectGlass(B, false);
        until(() -> glasses.log.contains(B + JOINS + "slave"));
        glasses.glass("off " + B); // the slave's link drops; the retry below fails as a radio reports it (status 133)
        screen.glassManager.connectGlass(B, false);
        List<BluetoothGatt> tries = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(B)).getBluetoothGatts();
        BluetoothGatt attempt = tries.get(tries.size() - 1);
        // Reports the failed retry straight through the GATT callback with status 133 and the
        // disconnected state.
        shadowOf(attempt).getGattCallback().onConnectionStateChange(attempt, 133, BluetoothProfile.STATE_DISCONNECTED);
        screen.glassManager.connectGlass(A, true);
        // A new master request must close the previously opened master GATT.
        assertTrue(shadowOf(master).isClosed());
    }

    @Test
    public void confirmationFramesAreToldApartAndAConnectionIsTriedThriceBeforeItFails() {
        List<String> heard = new ArrayList<>();
        // Records each callback in order, so the final list shows which events occurred and in
        // what order.
        screen.glassManager.setGlassConnectionListener(new GlassConnectionListener() {
            public void masterConnection(String address) { heard.add("master " + address); }
            public void slaveConnection() { heard.add("slave"); }
            public void connectionFailed() { heard.add("failed"); }
        });
        screen.glassManager.initialize();
        // The six frames are broadcast as data events; by the final assertion, only one master and
        // one slave callback come from them.
        for (String frame : new String[] {"6255010600AABBCC000001", "62550206", "5501010158", "6255", "625501061E", "62550207"}) {
            // The action and extra names the manager's receiver listens for.
            String le = "com.example.bluetooth.le.";
            app.sendBroadcast(new Intent(le + "ACTION_DATA_AVAILABLE").putExtra(le + "EXTRA_DATA", frame));
        }
        settle();
        glasses.glass("off " + B);
        screen.glassManager.connectGlass(B, false);
        // Each six-second idle times out one attempt and starts the next, so the GATT count grows
        // 1, 2, 3.
        for (int attempt = 1; attempt <= 3; attempt++) {
            assertEquals(attempt, shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(B)).getBluetoothGatts().size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }
        // After the third timeout a single failure callback follows the two frame callbacks.
        until(() -> heard.size() == 3);
        assertEquals("[master " + A + ", slave, failed]", heard.toString());
    }
}
