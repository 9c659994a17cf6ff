package com.valneza.RedLight.ui.redlight.setup.initial;

import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.ui.BasePresenter;

/**
 * Fills in the remembered Wi-Fi details, or the current network's name, and stores or clears
 * them when "remember" changes.
 */
public class RedLightSetupInitialPresenter extends BasePresenter<RedLightSetupInitialView> {

    private DataManager dataManager;

    public RedLightSetupInitialPresenter(@NonNull RedLightSetupInitialView view, DataManager dataManager) {
        super(view);
        this.dataManager = dataManager;
    }

    public void onCreate() {
        Pair<String, String> wifi = dataManager.getStoredUserWifiDetails();
        String ssid = wifi.first;
        if (ssid == null || ssid.isEmpty()) {
            ssid = dataManager.getCurrentWifiName();
            // Not connected to any network: leave the name for the user to type.
            if (WifiManager.UNKNOWN_SSID.equals(ssid)) ssid = "";
        }
        view.showWifiDetails(ssid, wifi.second);
    }

    /**
     * Empty strings clear the remembered details.
     */
    public void onRememberPasswdChecked(String ssid, String pwd) {
        dataManager.storeUserWifiDetails(ssid, pwd);
    }
}
