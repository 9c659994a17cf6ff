package com.valneza.RedLight.ui.redlight.setup.tryagain;

import android.support.annotation.NonNull;

import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.ui.BasePresenter;

/**
 * Sends the user back to the last setup step or to the reset instructions. Stopping this screen
 * without choosing either (cancel, back) counts once as an abandoned connection.
 */
public class RedLightTryAgainPresenter extends BasePresenter<RedLightTryAgainView> {

    private AnalyticsManager analyticsManager;
    private boolean decided;

    public RedLightTryAgainPresenter(@NonNull RedLightTryAgainView view, AnalyticsManager analyticsManager) {
        super(view);
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void onStop() {
        if (!decided) {
            decided = true;
            analyticsManager.trackRedLightConnectionAbandoned();
        }
    }

    public void onResetClicked() {
        decided = true;
        view.showRedLightInstructionFragmentForReset();
    }

    public void onTryAgainClicked() {
        decided = true;
        view.showRedLightInstructionFragment();
    }
}
