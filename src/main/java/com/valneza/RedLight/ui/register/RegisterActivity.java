/*
 * Hosts the register pages in R.id.register_content and creates the one RegisterPresenter that the
 * pages fetch through getRegisterPresenter. Signup is placed without a back-stack entry and every
 * later page through showPage with one, so showPrevious pops pages until only signup is left and
 * then closes the activity. showNext looks at the page currently shown to choose the step: signup
 * leads to location, and any other page ends registration.
 */
package com.valneza.RedLight.ui.register;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.main.MainMenuActivity;

import javax.inject.Inject;

/**
 * Hosts the register pages: signup, then location, then the main menu. A too-young user gets the
 * age gate instead. The pages share this activity's presenter.
 */
public class RegisterActivity extends BaseActivity implements RegisterView {

    @Inject
    DataManager dataManager;
    @Inject
    AnalyticsManager analyticsManager;

    private RegisterPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
        // Built only after injection because it needs both injected managers.
        presenter = new RegisterPresenter(this, dataManager, analyticsManager);

        setContentView(R.layout.activity_register);
        // On a re-creation the fragment manager restores the current page itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.register_content, RegisterFragmentSignup.newInstance())
                    .commit();
        }
    }

    RegisterPresenter getRegisterPresenter() {
        return presenter;
    }

    @Override
    public void showNext() {
        // The page on screen picks the step: from signup the location page follows, and from
        // location or any other page registration ends.
        Fragment current = getFragmentManager().findFragmentById(R.id.register_content);
        if (current instanceof RegisterFragmentSignup) {
            showPage(RegisterFragmentLocation.newInstance());
        } else {
            // Registration is done: the main menu replaces the whole onboarding flow.
            MainMenuActivity.start(this);
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity, so going back from the main menu does not return to these pages.
            ActivityCompat.finishAffinity(this);
        }
    }

    @Override
    public void showPrevious() {
        // Only pages added by showPage sit on the back stack; with none left, signup is on screen,
        // so stepping back leaves the activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void back() {
        // Goes through onBackPressed, so a back-stack entry is popped before the activity itself
        // is closed.
        onBackPressed();
    }

    @Override
    public void showAgeGateScreen() {
        showPage(RegisterFragmentAgeGate.newInstance());
    }

    /**
     * Each page is pushed with no name, so one popBackStack undoes exactly this replace and brings
     * back the previous page.
     */
    private void showPage(Fragment page) {
        getFragmentManager().beginTransaction()
                .replace(R.id.register_content, page)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The flow's single presenter is reported here; the pages report none.
     */
    @Override
    protected BaseMvp.Presenter presenter() {
        return presenter;
    }

    @Override
    protected String getAnalyticsName() {
        return "Register";
    }
}
