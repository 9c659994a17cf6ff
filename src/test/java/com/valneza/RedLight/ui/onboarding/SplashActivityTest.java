/*
 * Robolectric tests of the app's entry path: a launcher intent goes to SplashActivity, which
 * routes either to onboarding (no stored user) or to the main menu (a stored user), and the last
 * onboarding page leads to registration. Each test builds the activity through create, start and
 * resume with setup() and then inspects the intents recorded by the shadow, so nothing is actually
 * started. The stored-user test first writes a user through the injected DataManager, because the
 * splash choice depends on that stored state.
 */
package com.valneza.RedLight.ui.onboarding;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.valneza.RedLight.R;
import com.valneza.RedLight.RedLightApp;
import com.valneza.RedLight.TestSupport;
import com.valneza.RedLight.data.model.User;
import com.valneza.RedLight.data.notifications.RegistrationIntentService;
import com.valneza.RedLight.ui.main.MainMenuActivity;
import com.valneza.RedLight.ui.main.MainMenuPresenter;
import com.valneza.RedLight.ui.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void freshInstallLaunchesIntoOnboarding() {
        // Backend.start() is called before any activity is built, so calls made during setup()
        // have the backend of the backend package to reach.
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // This is the same intent the home screen uses, so the test covers the real launch route
        // rather than an explicit component.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        // The splash must start RegistrationIntentService as well as moving on, and the service is
        // checked first because services and activities are recorded in separate queues.
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(splash).getNextStartedService().getComponent().getClassName());
        assertEquals(OnboardingActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself, so Back from onboarding does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedUserLaunchesIntoMainMenuOnTheTabAsked() {
        Backend.start();
        RedLightApp app = (RedLightApp) RuntimeEnvironment.getApplication();
        // A bare SplashActivity is injected only to reach its DataManager; it is never started.
        SplashActivity probe = new SplashActivity();
        app.component().inject(probe);
        // toBlocking().first() waits until the user is stored, so the launches below already see a
        // stored user.
        probe.dataManager.createUser(User.builder().name("Ann").email("ann@example.com").province("Ontario")
                .dob(new Date(0)).news(false).wifissid("").wifiPwd("").subscribe(false).build()).toBlocking().first();

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent started = shadowOf(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get()).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), started.getComponent().getClassName());
        // A plain launch passes no ARG_STATE, leaving the main menu to choose its own tab.
        assertNull(started.getSerializableExtra(MainMenuActivity.ARG_STATE));

        // An intent from getIntentForState must carry the requested tab through the splash
        // unchanged, here GLASS.
        Intent onTab = SplashActivity.getIntentForState(app, MainMenuPresenter.State.GLASS);
        started = shadowOf(Robolectric.buildActivity(SplashActivity.class, onTab).setup().get()).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MainMenuPresenter.State.GLASS, started.getSerializableExtra(MainMenuActivity.ARG_STATE));
    }

    @Test
    public void getStartedOnTheLastOnboardingPageOpensRegistration() {
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        ViewPager pager = (ViewPager) onboarding.findViewById(R.id.onboarding_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Pages 1 to 3 are visited in order, ending on index 3, the last of the four pages.
        // Settling after each change lets the pager finish moving before the next step.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            TestSupport.settle();
        }

        onboarding.findViewById(R.id.onboarding_get_started).performClick();
        TestSupport.settle();

        assertEquals(RegisterActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
    }
}
