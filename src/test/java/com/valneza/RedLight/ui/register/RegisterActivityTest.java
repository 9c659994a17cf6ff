/*
 * Robolectric tests of registration: a valid signup stores the user, creates a backend consumer
 * and moves to the location page; an under-age signup goes to the age gate and stores nothing;
 * invalid fields are each marked. The shared signup helper starts the backend, fills the signup
 * fragment's views directly and submits, leaving the activity field set for page() and the
 * assertions. The last test calls RegisterPresenter.checkAge directly to pin the age thresholds by
 * province.
 */
package com.valneza.RedLight.ui.register;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.widget.TextView;

import com.valneza.RedLight.R;
import com.valneza.RedLight.TestSupport;
import com.valneza.RedLight.data.model.User;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.Date;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Set by signup() and read by page() and the assertions, so signup() must run first in each UI
     * test.
     */
    private RegisterActivity activity;

    /** Opens the signup page and fills it in; province is a spinner position (0 = the empty item). */
    private RegisterFragmentSignup signup(String name, String email, int province, Date birth, boolean consent) {
        Backend.start();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TestSupport.settle();
        RegisterFragmentSignup page = (RegisterFragmentSignup) page();
        page.name.setText(name);
        page.email.setText(email);
        page.province.setSelection(province);
        // A null birth date leaves the field empty. Otherwise the date is written in the default
        // locale's short format.
        page.birth.setText(birth == null ? "" : DateFormat.getDateInstance(DateFormat.SHORT).format(birth));
        page.terms.setChecked(consent);
        page.privacy.setChecked(consent);
        // Both consent boxes take the same value, so one flag covers the two.
        page.signUpButton.performClick();
        TestSupport.settle();
        return page;
    }

    private Fragment page() {
        return activity.getFragmentManager().findFragmentById(R.id.register_content);
    }

    @Test
    public void validSignupStoresTheUserAndShowsTheLocationPage() {
        // nanoTime gives each run a unique email, so the wait for the backend consumer cannot be
        // met by a record left from an earlier run.
        String email = "alex" + System.nanoTime() + "@example.com";
        signup("Alex", email, 9, new DateTime(1990, 5, 1, 0, 0).toDate(), true); // 9: Ontario

        TestSupport.until(() -> page() instanceof RegisterFragmentLocation);
        User user = activity.dataManager.getCurrentUser();
        assertEquals("Alex", user.name());
        assertEquals(email, user.email());
        assertEquals("Ontario", user.province());
        // Storing the user locally is not enough; the email must also reach the backend's consumer
        // list.
        TestSupport.until(() -> TestSupport.http("GET", "/sapient/consumers", null).contains(email));

        // The location page asks for fine and coarse location in one request (the glass scan checks coarse).
        activity.findViewById(R.id.register_location_continue).performClick();
        // Under Robolectric a permission request is recorded as an activity started for result,
        // and that intent lists the requested permission names.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
    }

    @Test
    public void underAgeSignupShowsTheAgeGateAndStoresNothing() {
        // 18 today, in British Columbia (19 there)
        signup("Sam", "sam@example.com", 2, DateTime.now().minusYears(18).withTimeAtStartOfDay().toDate(), true);

        // Underage users are held at the age gate and no user is stored.
        assertTrue(page() instanceof RegisterFragmentAgeGate);
        assertNull(activity.dataManager.getCurrentUser());
    }

    @Test
    public void signupMarksEveryBadFieldAndOnlyThose() {
        // An empty name, an empty province (position 0), no birth date and unticked consent are
        // submitted together with a valid email.
        RegisterFragmentSignup page = signup("", "alex@example.com", 0, null, false);
        // Terms is ticked after the failed submit. Terms must then have no error, while privacy
        // keeps its error.
        page.terms.setChecked(true);

        assertNotNull(page.name.getError());
        assertNull(page.email.getError());
        // The province error sits on the spinner's selected item view, not on the spinner itself.
        assertNotNull(((TextView) page.province.getSelectedView()).getError());
        assertNotNull(page.birth.getError());
        assertNull(page.terms.getError());
        assertNotNull(page.privacy.getError());
        assertTrue(page() instanceof RegisterFragmentSignup);
        assertNull(activity.dataManager.getCurrentUser());
    }

    @Test
    public void checkAgeApplies21Or19Or18ByProvinceInCanada() {
        // checkAge needs none of the presenter's collaborators, so they can all be null.
        RegisterPresenter presenter = new RegisterPresenter(null, null, null);
        // With the last argument false, Ontario needs 21: 21 passes and 20 fails.
        assertTrue(presenter.checkAge(21, "Ontario", false));
        assertFalse(presenter.checkAge(20, "Ontario", false));
        // With the last argument true, Ontario needs 19: 19 passes and 18 fails.
        assertTrue(presenter.checkAge(19, "Ontario", true));
        assertFalse(presenter.checkAge(18, "Ontario", true));
        // These provinces accept 18 and reject 17, whatever the letter case of the name.
        for (String province : new String[]{"Quebec", "alberta", "MANITOBA"}) {
            assertTrue(presenter.checkAge(18, province, true));
            assertFalse(presenter.checkAge(17, province, true));
        }
    }
}
