/*
 * Robolectric tests of MainMenuActivity and its tabs, for a user and push token stored before each
 * test against a local backend. The probe activity is never started; it is injected only to reach
 * the data and preferences managers that the app shares. open() builds the menu from an optional
 * deep link and state extra, and tap() clicks, settles and names the fragment in the holder.
 * started() polls the app's started activities for a match, update() puts a version config on the
 * backend and follows the menu to the migration screen, and channels() reads the token's push
 * channels from the backend.
 */
package com.valneza.RedLight.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.twilio.voice.Voice;
import com.valneza.RedLight.R;
import com.valneza.RedLight.RedLightApp;
import com.valneza.RedLight.data.model.City;
import com.valneza.RedLight.data.model.User;
import com.valneza.RedLight.migration.MigrationActivity;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Date;
import java.util.Locale;

import backend.Backend;

import static com.valneza.RedLight.TestSupport.http;
import static com.valneza.RedLight.TestSupport.settle;
import static com.valneza.RedLight.TestSupport.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main menu and its tabs as Android opens them, for a stored user with a push token. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTabsTest {
    private static final String TOKEN = "push-token-main-menu";
    /**
     * Injected in storeUser(); its managers are the ones the tests read and seed.
     */
    private final MainMenuActivity probe = new MainMenuActivity();
    /**
     * Kept so a test can recreate the same activity.
     */
    private ActivityController<MainMenuActivity> controller;
    private MainMenuActivity menu;

    @Before
    public void storeUser() {
        Backend.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // no audio decoder here
        ((RedLightApp) RuntimeEnvironment.getApplication()).component().inject(probe);
        probe.dataManager.createUser(User.builder().name("Mia").email("mia@example.com").province("Ontario")
                .dob(new Date(0)).news(false).wifissid("").wifiPwd("").subscribe(false).build()).toBlocking().first();
        // The same token is used by channels() to look up registrations.
        probe.prefsManager.setToken(TOKEN);
    }

    private String open(String link, MainMenuPresenter.State state) {
        // A null link gives an intent with no data, and a null state leaves the extra unset in
        // practice.
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link)).putExtra(MainMenuActivity.ARG_STATE, state);
        controller = Robolectric.buildActivity(MainMenuActivity.class, intent).setup();
        menu = controller.get();
        // tap(null) clicks nothing; it only settles and reports the first screen.
        return tap(null);
    }

    /** Taps the view (one a frame, as ButterKnife wants), lets the app run: the screen shown. */
    private String tap(View view) {
        if (view != null) view.performClick();
        settle();
        // Throws if no fragment sits in the holder.
        return menu.getFragmentManager().findFragmentById(R.id.fragment_holder).getClass().getSimpleName();
    }

    private View view(int id) {
        return menu.findViewById(id);
    }

    private View child(int group, int position, int id) {
        // For the tabs view, the tab views sit one level down in its first child; other ids are
        // the group itself.
        ViewGroup g = (ViewGroup) (group == R.id.tabs ? ((ViewGroup) view(group)).getChildAt(0) : view(group));
        // List rows exist only after populateItems(), so positions can be read.
        if (g instanceof ListView) shadowOf((ListView) g).populateItems();
        // An id of 0 returns the row itself.
        return id == 0 ? g.getChildAt(position) : g.getChildAt(position).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Intent started(String what) {
        // Polls for up to five seconds of wall-clock time, settling between passes; returns null
        // if nothing matches.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; settle()) {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // Matches on action plus component text, so an action or a class name both work.
                // Intents that do not match are consumed and dropped.
                if (("" + i.getAction() + i.getComponent()).contains(what)) return i;
            }
        }
        return null;
    }

    private MigrationActivity update(String config) {
        // Single quotes are swapped for double quotes to make the config valid JSON.
        http("PUT", "/cloud/version", config.replace('\'', '"'));
        // Opening the menu triggers the version check that starts the migration screen.
        open(null, null);
        return Robolectric.buildActivity(MigrationActivity.class, started("MigrationActivity")).setup().get();
    }

    private static String channels() {
        // Lists the channels the backend holds for TOKEN as a GCM device.
        return http("GET", "/v1/push/sub-key/sub-c-redlight-local/devices/" + TOKEN + "?type=gcm", null);
    }

    private City city(int position) {
        // Position in the full city list, read fresh so toggles are visible.
        return probe.dataManager.getAllCities().toBlocking().first().get(position);
    }

    @Test
    public void tabsFollowTheConnectionsAndPushAndTwilioAreRegistered() {
        assertEquals("CityFragment", open(null, null));
        // Opening the menu registers the token for the English notification channel and with
        // Twilio.
        assertTrue(channels().contains("notifications_en"));
        assertEquals(TOKEN, Voice.getRegisteredFcmToken());
        assertEquals("RedLightAddFragment", tap(child(R.id.tabs, 1, 0)));
        // The screen follows stored state: after the id is set, re-reading without a tap shows the
        // light screen.
        probe.dataManager.setRedLightDeviceId("menu-light");
        assertEquals("RedLightFragment", tap(null));
        assertEquals("GlassAddFragment", tap(child(R.id.tabs, 2, 0))); // follows the glass alone
        probe.dataManager.setMasterGlassAddress("AA:BB:CC:00:00:01");
        assertEquals("GlassFragment", tap(null));
    }

    @Test
    public void deepLinksAndStateExtraPickTheScreen() {
        // Each row is "host Fragment"; the unknown host "x" falls back to the cities screen.
        String[] table = {"cities CityFragment", "light RedLightAddFragment", "glasses GlassAddFragment", "share VideoFragment",
                "mydetails DetailFragment", "glassesfaqs GlassFaqFragment", "x CityFragment"};
        // The row is the assertion message.
        for (String row : table) assertEquals(row, row.split(" ")[1], open("bud://" + row.split(" ")[0], null));
        open("bud://mydetails", null);
        menu.onBackPressed();
        assertEquals("MoreFragment", tap(null)); // the link opens its sub-screen once
        // The MORE state extra wins over the light link.
        assertEquals("MoreFragment", open("bud://light", MainMenuPresenter.State.MORE));
    }

    @Test
    public void glassDisconnectDialogUnderThreeHours() {
        for (int minutes : new int[] {179, 180, 60}) { // gone 2:59 and 3:00 ago; still connected an hour ago
            Dialog before = ShadowDialog.getLatestDialog();
            probe.prefsManager.setGlassLastConnected(DateTime.now().minusMinutes(minutes));
            // A master address is set only in the 60-minute case, where the glass is still
            // connected.
            probe.dataManager.setMasterGlassAddress(minutes == 60 ? "AA:BB:CC:00:00:02" : null);
            open(null, null);
            // The dialog appears only when the glass was lost under three hours ago: 179 minutes,
            // not 180.
            assertEquals(minutes + " min", minutes == 179, ShadowDialog.getLatestDialog() != before);
            // The last-connected time is cleared whenever no master is stored, and kept while one
            // is.
            assertEquals(minutes != 60, probe.prefsManager.getGlassLastConnected() == null);
        }
    }

    @Test
    public void versionCheckOpensTheUpdateForcedOrNotified() {
        MigrationActivity update = update("{'force':true,'showImage':true,'showDismiss':true,'showLink':true,'linkUrl_en':'http://x.org'}");
        assertEquals(View.GONE, update.findViewById(R.id.migration_dismiss).getVisibility());
        assertEquals(View.VISIBLE, update.findViewById(R.id.migration_image).getVisibility());
        update.onBackPressed();
        update.findViewById(R.id.migration_link).performClick();
        assertFalse(update.isFinishing());
        assertEquals("http://x.org", shadowOf(update).getNextStartedActivity().getDataString());
        // The French locale makes the _fr title be chosen.
        Locale.setDefault(Locale.CANADA_FRENCH);
        update = update("{'notify':true,'showStaticTitle':true,'staticTitle_fr':'Nouveau','showDismiss':true}");
        assertEquals("Nouveau", ((TextView) update.findViewById(R.id.migration_title)).getText().toString());
        update.findViewById(R.id.migration_dismiss).performClick();
        assertTrue(update.isFinishing());
        // Removes the config so later tests see no update.
        http("DELETE", "/cloud/version", null);
    }

    @Test
    public void cityTogglesAndTheHornOfAVersionTwoLight() {
        // Registers the device so the backend has a record to update.
        http("POST", "/gateway/devices/city-light/register", "{}");
        probe.prefsManager.setRedLightDeviceId("city-light");
        // A "v2.0" light is one whose light toggle opens the horn dialog, as the loop below shows.
        probe.prefsManager.setRedLightVersion("v2.0");
        open(null, null);
        tap(child(R.id.city_list, 0, R.id.city_glass));
        tap(child(R.id.city_list, 0, R.id.city_video));
        // Enabling video must subscribe the token to the city's code channel.
        assertTrue(city(0).glass() && city(0).video() && channels().contains("\"" + city(0).code() + "\""));
        for (boolean custom : new boolean[] {true, false}) {
            tap(child(R.id.city_list, 1, R.id.city_light));
            Dialog horn = ShadowDialog.getLatestDialog();
            tap(horn.findViewById(custom ? R.id.dialog_horn_custom_button : R.id.dialog_horn_classic_button));
            tap(horn.findViewById(R.id.dialog_horn_save));
            assertTrue(city(1).light() && city(1).custom() == custom); // row 1: Finland
            // A custom horn adds "FIN" under sounds; classic leaves sounds empty.
            until(() -> http("GET", "/gateway/devices/city-light", null).contains("\"teams\":[\"FIN\"],\"sounds\":{" + (custom ? "\"FIN\"" : "}")));
            tap(child(R.id.city_list, 1, R.id.city_light)); // on: a plain toggle off
            assertFalse(city(1).light() || horn != ShadowDialog.getLatestDialog());
        }
        // Opens the horn dialog again before the recreate.
        tap(child(R.id.city_list, 1, R.id.city_light));
        menu = controller.recreate().get(); // rotated with the horn dialog showing: it closes
        assertNull(menu.getFragmentManager().findFragmentByTag("horn"));
        // Without a token, enabling video still flips it locally but shows the error snackbar.
        probe.prefsManager.setToken(null);
        tap(child(R.id.city_list, 0, R.id.city_video));
        assertTrue(city(0).video());
        assertEquals(menu.getString(R.string.city_video_error), text(R.id.snackbar_text));
    }

    @Test
    public void videosOpenAndShareByLocale() {
        open("bud://share", null);
        tap(child(R.id.video_list, 1, R.id.video_share));
        // Sharing opens a chooser wrapping the English YouTube link.
        Intent share = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(probe.dataManager.getAllVideos().get(1).youtube_en(), share.getStringExtra(Intent.EXTRA_TEXT));
        Locale.setDefault(Locale.CANADA_FRENCH);
        // Tapping a row in the French locale views the French link.
        tap(child(R.id.video_list, 0, 0));
        assertEquals(probe.dataManager.getAllVideos().get(0).youtube_fr(), started(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void myDetailsSavedOnlyWithAValidEmail() {
        open(null, MainMenuPresenter.State.MORE);
        // The incomplete address is rejected and the stored one kept; the full address is saved on
        // back.
        for (String email : new String[] {"mia@", "mia.m@example.com"}) {
            tap(view(R.id.more_list_details));
            ((TextView) view(R.id.details_email)).setText(email);
            menu.onBackPressed();
            settle();
            assertEquals(email.endsWith("@") ? "mia@example.com" : email, probe.dataManager.getStoredUserUsernameEmail().second);
        }
        // The snackbar checked here is the details error, the one expected from the rejected
        // address.
        assertEquals(menu.getString(R.string.details_error), text(R.id.snackbar_text));
    }

    @Test
    public void delayStoredAndSentInLightMode() {
        http("POST", "/gateway/devices/delay-light/register", "{}");
        probe.prefsManager.setRedLightDeviceId("delay-light");
        probe.dataManager.setMasterGlassAddress("AA:BB:CC:00:00:03");
        open("bud://light", null);
        // The delay button on the light screen opens the delay screen.
        assertEquals("DelayFragment", tap(view(R.id.redlight_delay)));
        // Option 3 is 15; in light mode the value is also sent to the device record.
        tap(child(R.id.delay_options, 3, 0));
        assertTrue(text(R.id.delay_current).contains("15"));
        until(() -> http("GET", "/gateway/devices/delay-light", null).contains("\"delay\":15"));
        open("bud://glasses", null);
        tap(view(R.id.glass_delay));
        // From the glass screen, option 1 stores a glass delay of 5.
        tap(child(R.id.delay_options, 1, 0));
        assertEquals(5, probe.dataManager.getGlassDelayPreference());
    }
}
