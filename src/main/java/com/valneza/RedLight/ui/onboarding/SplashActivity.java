/*
 * Routes each app launch. After injection it starts the notification registration service. It then
 * sends a launch with no current user to onboarding, a known user with a tab state in the intent
 * to that main-menu tab, and any other known user to the main menu. In every case it finishes
 * itself.
 */
package com.valneza.RedLight.ui.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.notifications.RegistrationIntentService;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.main.MainMenuActivity;
import com.valneza.RedLight.ui.main.MainMenuPresenter;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity {

	/**
	 * Extra key shared by getIntentForState, which writes it, and onCreate, which reads it.
	 */
	private static final String ARG_STATE = "ARG_STATE";

    @Inject
    DataManager dataManager;

    public static Intent getIntentForState(Context context,
                                           MainMenuPresenter.State state) {
        Intent intent = new Intent(context, SplashActivity.class);
        // The state travels as a Serializable extra, matching the getSerializableExtra read in
        // onCreate.
        intent.putExtra(ARG_STATE, state);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before dataManager is read below.
        getComponent().inject(this);

        startService(
                new Intent(this, RegistrationIntentService.class));

        MainMenuPresenter.State state =
                (MainMenuPresenter.State) getIntent().getSerializableExtra(ARG_STATE);

        if (dataManager.getCurrentUser() == null) {
            OnboardingActivity.start(this);
        } else if (state != null) {
            MainMenuActivity.startOnTab(this, state);
        } else {
            MainMenuActivity.start(this);
        }

        // Finishing right after starting the next screen keeps the splash off the back stack.
        finish();
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return null;
    }

	@Override
	protected String getAnalyticsName() {
		return "Splash";
	}
}
