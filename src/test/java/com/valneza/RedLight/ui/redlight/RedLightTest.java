/*
 * Robolectric tests of the red light flow: adding a light from the main menu, the setup wizard
 * (Wi-Fi, instructions, BlinkUp, connection, try-again, reset), remembering Wi-Fi details, and the
 * red light screen's controls. setUp stores a user through an injected DataManager, and each test
 * drives real activities with small helpers that click and then settle. The results are checked
 * both in the app (the fragment shown, DataManager state) and in the backend through
 * TestSupport.http calls on its gateway, agent and blinkup paths.
 */
package com.valneza.RedLight.ui.redlight;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.valneza.RedLight.R;
import com.valneza.RedLight.RedLightApp;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.data.model.User;
import com.valneza.RedLight.data.prefs.PrefsManager;
import com.valneza.RedLight.ui.delay.DelayFragment;
import com.valneza.RedLight.ui.main.MainMenuActivity;
import com.valneza.RedLight.ui.redlight.setup.RedLightSetupActivity;
import com.valneza.RedLight.ui.redlight.setup.connection.RedLightConnectionView;
import com.valneza.RedLight.ui.redlight.setup.connection.RedLightConnectionPresenter;
import com.valneza.RedLight.ui.redlight.setup.instruction.RedLightSetupInstructionFragment.InstructionMode;
import com.valneza.RedLight.ui.redlight.setup.tryagain.RedLightTryAgainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;

import static com.valneza.RedLight.TestSupport.http;
import static com.valneza.RedLight.TestSupport.settle;
import static com.valneza.RedLight.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Red light setup and the red light screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RedLightTest {

    /**
     * The Robolectric application, cast so its component can inject the fragments and activities
     * under test.
     */
    private final RedLightApp app = (RedLightApp) RuntimeEnvironment.getApplication();
    /**
     * The DataManager shared with the app, used both to seed state and to check what the UI
     * stored.
     */
    private DataManager dm;

    @Before
    public void setUp() {
        // The fragment is injected only to borrow its DataManager, and it is never attached.
        RedLightFragment f = new RedLightFragment();
        app.component().inject(f);
        dm = f.dataManager;
        // Every test runs with a stored user, because the device record later has to carry this
        // user's email.
        dm.createUser(User.builder().name("Alex").email("alex@example.com").province("Ontario").dob(new Date(0))
                .news(false).wifissid("").wifiPwd("").subscribe(false).build()).toBlocking().first();
    }

    private Activity menu() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bud://light"), app, MainMenuActivity.class);
        return Robolectric.buildActivity(MainMenuActivity.class, link).setup().get();
    }

    private Activity setup(Intent intent) {
        Activity a = Robolectric.buildActivity(RedLightSetupActivity.class, intent).setup().get();
        // Settling after setup() lets the first wizard fragment appear before the test looks for
        // its views.
        settle();
        return a;
    }

    /**
     * Returns the fragment currently held in the given container, or null when it is empty.
     */
    private static Fragment shown(Activity a, int holder) {
        return a.getFragmentManager().findFragmentById(holder);
    }

    /**
     * Every click is followed by settle(), so the next check sees the state after the click has
     * been handled.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void wifi(Activity a, String ssid, String pwd) {
        ((TextView) a.findViewById(R.id.redlight_setup_initial_ssid)).setText(ssid);
        ((TextView) a.findViewById(R.id.redlight_setup_initial_passwd)).setText(pwd);
    }

    /** Wi-Fi, Next, Next, Start. */
    private static void startBlinkUp(Activity a, String ssid, String pwd) {
        wifi(a, ssid, pwd);
        tap(a, R.id.redlight_setup_initial_next);
        tap(a, R.id.redlight_setup_instruction_next);
        tap(a, R.id.redlight_setup_instruction_next);
        tap(a, R.id.redlight_setup_instruction_start);
    }

    /**
     * Confirms the most recent dialog with its positive button.
     */
    private static void answerDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Returns the backend's JSON record for the device, which the tests search for fields such as
     * "mute" and "tests".
     */
    private static String device(String id) {
        return http("GET", "/gateway/devices/" + id, null);
    }

    @Test
    public void addingALightRegistersItAndTheRedLightTabShowsIt() {
        Activity menu = menu();
        until(() -> shown(menu, R.id.fragment_holder) instanceof RedLightAddFragment);
        tap(menu, R.id.redlight_add_add);
        Activity setup = setup(shadowOf(menu).getNextStartedActivity());
        // Next stays disabled until Wi-Fi details are entered.
        assertFalse(setup.findViewById(R.id.redlight_setup_initial_next).isEnabled());

        startBlinkUp(setup, "HomeWiFi", "goal1234");
        until(() -> dm.hasRedLight());
        // The device id is read only after hasRedLight() is true, because it is stored when
        // registration succeeds.
        String id = dm.getRedLightDeviceId();
        // A newly added light must reach the backend muted and linked to the stored user's email.
        // Mute true corresponds to the five-minute warning being off, as the screen test below
        // shows.
        until(() -> device(id).contains("\"mute\":true") && device(id).contains("alex@example.com"));
        String agent = http("GET", "/agent/" + id + "/status", null);
        // The version the app saved in prefs must appear quoted in the agent's status JSON. The
        // quotes make the match exact, so that for example "v1.0" is not matched inside "v1.0.1".
        until(() -> agent.contains("\"" + new PrefsManager(app).getRedLightVersion() + "\""));
        // When registration has finished, the cancel button is relabelled as the finish button.
        assertEquals(setup.getString(R.string.redlight_connection_finish), text(setup, R.id.redlight_connection_cancel));

        tap(setup, R.id.redlight_connection_cancel);
        assertTrue(setup.isFinishing());
        // Every started intent is drained, and none may name MainMenu: finishing returns to the
        // menu already open instead of opening a new one.
        for (Intent i; (i = shadowOf(setup).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(i).contains("MainMenu"));
        }
        // The existing menu then swaps its add fragment for RedLightFragment.
        until(() -> shown(menu, R.id.fragment_holder) instanceof RedLightFragment);
    }

    @Test
    public void aRefusedRegistrationOrATimeoutLeadsToTryAgainThenHelpAndReset() {
        // A null intent is enough for these tests, which open the wizard directly.
        Activity setup = setup(null);
        startBlinkUp(setup, "Nowhere", "nothing");
        RedLightConnectionView view = (RedLightConnectionView) shown(setup, R.id.redlight_setup_content);
        AnalyticsManager analytics = new AnalyticsManager(GoogleAnalytics.getInstance(app).newTracker("UA-0"));
        // A presenter is built by hand over the connection view being shown, so a refused
        // registration can be fed in without BlinkUp. The result must be try-again, with no light
        // stored and no dialog.
        new RedLightConnectionPresenter(view, dm, analytics).registerRedLight("2000/refused", "plan");
        until(() -> shown(setup, R.id.redlight_setup_content) instanceof RedLightTryAgainFragment);
        assertFalse(dm.hasRedLight());
        assertNull(ShadowDialog.getLatestDialog());

        tap(setup, R.id.redlight_connection_again_again);
        tap(setup, R.id.redlight_setup_instruction_start);
        // Advancing the main looper 31 seconds after Start, with no registration, runs the timeout
        // path. That path also ends on try-again, but it shows a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(shown(setup, R.id.redlight_setup_content) instanceof RedLightTryAgainFragment);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().dismiss();
        // The reset list is read before the tap, so the wait below can tell when a new reset
        // arrives.
        String resets = http("GET", "/blinkup/resets", null);
        tap(setup, R.id.redlight_connection_again_reset);
        // Choosing reset switches the header to the reset step.
        assertEquals(setup.getString(R.string.redlight_connection_reset), text(setup, R.id.redlight_setup_header_step));
        tap(setup, R.id.redlight_setup_instruction_reset);
        until(() -> !http("GET", "/blinkup/resets", null).equals(resets));
        // After the reset, the Start button is visible again, so the user can retry BlinkUp.
        assertTrue(setup.findViewById(R.id.redlight_setup_instruction_start).isShown());
    }

    @Test
    public void eachInstructionStepShowsItsTextAndButtons() {
        RedLightSetupActivity a = (RedLightSetupActivity) setup(null);
        // Each row is "header step|string number|visible buttons", indexed by InstructionMode
        // ordinal, so the rows must follow the enum's order. For ordinal 2 the row expects "Step 4
        // of 4", the text redlight_setup_text_step4, and only warning and start shown.
        String[] rows = {"Step 2 of 4|2| next", "Step 3 of 4|3| next", "Step 4 of 4|4| warning start",
                "Reset|5| warning reset"};
        for (InstructionMode mode : InstructionMode.values()) {
            a.showRedLightInstructionFragment(mode);
            settle();
            String[] row = rows[mode.ordinal()].split("\\|");
            String seen = text(a, R.id.redlight_setup_header_step) + "|" + text(a, R.id.redlight_setup_header_text) + "|";
            // Views are checked in the fixed order warning, next, start, reset. The collected
            // string therefore matches the row only when exactly the listed buttons are shown.
            for (String view : new String[] {"warning", "next", "start", "reset"}) {
                int id = a.getResources().getIdentifier("redlight_setup_instruction_" + view, "id", a.getPackageName());
                seen += a.findViewById(id).isShown() ? " " + view : "";
            }
            // The expected body text is looked up by name from the row's number, for example
            // redlight_setup_text_step5 for Reset.
            int step = a.getResources().getIdentifier("redlight_setup_text_step" + row[1], "string", a.getPackageName());
            assertEquals(row[0] + "|" + a.getString(step) + "|" + row[2], seen);
        }
    }

    @Test
    public void rememberStoresTheWifiDetailsForNextTimeAndUncheckingClearsThem() {
        Activity first = setup(null);
        wifi(first, "HomeWiFi", "goal1234");
        tap(first, R.id.redlight_setup_initial_remember);
        // Ticking remember stores the typed details, and the password appears as the pair's second
        // value.
        until(() -> "goal1234".equals(dm.getStoredUserWifiDetails().second));

        Activity again = setup(null);
        // A new wizard fills in the stored details.
        assertEquals("HomeWiFi", text(again, R.id.redlight_setup_initial_ssid));
        assertEquals("goal1234", text(again, R.id.redlight_setup_initial_passwd));
        tap(again, R.id.redlight_setup_initial_remember);
        // Unticking clears both values: joining them gives "" only when each one is empty.
        until(() -> "".equals(dm.getStoredUserWifiDetails().first + dm.getStoredUserWifiDetails().second));

        Activity third = setup(null);
        assertEquals("", text(third, R.id.redlight_setup_initial_passwd));
        // With nothing stored, the third wizard starts blank and with remember unticked.
        assertFalse(((CompoundButton) third.findViewById(R.id.redlight_setup_initial_remember)).isChecked());
    }

    @Test
    public void redLightScreenSendsTheWarningTestsOpensDelayAndRemoves() {
        // nanoTime makes the id unique on each run, so the backend's record starts fresh.
        String id = "2000" + System.nanoTime();
        http("POST", "/gateway/devices/" + id + "/register", "{}");
        // The light is registered directly and its id is stored, so the menu opens on
        // RedLightFragment without running setup.
        dm.setRedLightDeviceId(id);
        Activity menu = menu();
        until(() -> shown(menu, R.id.fragment_holder) instanceof RedLightFragment);

        tap(menu, R.id.GameTimeWarning);
        // Turning on the game-time warning must set the app flag and unmute the device in the
        // backend.
        until(() -> dm.getRedLight5MinuteWarning() && device(id).contains("\"mute\":false"));
        tap(menu, R.id.redlight_test);
        answerDialog();
        // The test request is sent only after the dialog is confirmed, and it then shows up in the
        // device's tests list.
        until(() -> !device(id).contains("\"tests\":[]"));

        tap(menu, R.id.redlight_delay);
        assertTrue(shown(menu, R.id.fragment_holder) instanceof DelayFragment);
        // Back from the delay screen returns to the red light screen in the same holder.
        menu.onBackPressed();
        settle();
        assertTrue(shown(menu, R.id.fragment_holder) instanceof RedLightFragment);

        tap(menu, R.id.redlight_remove);
        // Confirming removal clears the stored light, so the tab falls back to the add screen.
        answerDialog();
        assertTrue(shown(menu, R.id.fragment_holder) instanceof RedLightAddFragment);
        assertFalse(dm.hasRedLight());
    }
}
