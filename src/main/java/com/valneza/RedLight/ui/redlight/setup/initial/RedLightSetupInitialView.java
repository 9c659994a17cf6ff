package com.valneza.RedLight.ui.redlight.setup.initial;

import com.valneza.RedLight.ui.BaseMvp;

/**
 * Step 1 of the red light setup: the Wi-Fi name and password.
 */
public interface RedLightSetupInitialView extends BaseMvp.View {

    void showWifiDetails(String ssid, String pwd);
}
