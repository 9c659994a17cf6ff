package com.valneza.RedLight.ui.redlight.setup.connection;

import com.valneza.RedLight.ui.BaseMvp;

/**
 * The connection screen shown while BlinkUp's token is awaited and the light is registered.
 */
public interface RedLightConnectionView extends BaseMvp.View {

    void showHelpDialog();

    void startMainMenuScreen();

    void redLightConnected();

    void redLightRetry();

    void showRedLightTryAgainFragment();
}
