/*
 * Declares what the instruction presenter drives: step text, image, warning and four buttons, plus
 * the navigation calls it passes on.
 */
package com.valneza.RedLight.ui.redlight.setup.instruction;

import com.valneza.RedLight.ui.BaseMvp;

/**
 * Steps 2 to 4 of the red light setup, and the reset instructions.
 */
public interface RedLightSetupInstructionView extends BaseMvp.View {

    void setStepText(int step);

    void setStepTextReset();

    /**
     * The presenter passes the mode's number here, or 5 in reset mode, always together with the
     * same value to setImage.
     */
    void setInstructionText(int step);

    void setImage(int step);

    void showInstructionWarning(boolean show);

    void showNextButton(boolean show);

    void showStartButton(boolean show);

    void showResetButton(boolean show);

    void showRedLightInstructionFragment(RedLightSetupInstructionFragment.InstructionMode mode);

    void startBlinkUpConnectScreen(String ssid, String pwd);

    void startBlinkupResetScreen();
}
