package com.valneza.RedLight.ui.redlight.setup;

import com.valneza.RedLight.ui.redlight.setup.instruction.RedLightSetupInstructionFragment;

/**
 * What the setup fragments ask of the activity that hosts them.
 */
public interface RedLightFragmentController {

    void storeWifiDetails(String ssid, String pwd);

    void showRedLightInstructionFragment(RedLightSetupInstructionFragment.InstructionMode mode);

    void startBlinkUpConnectScreen();

    void startBlinkupResetScreen();

    boolean isHelpNeeded();

    void showRedLightTryAgainFragment();
}
