package com.valneza.RedLight.ui.redlight.setup.instruction;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.ui.BasePresenter;
import com.valneza.RedLight.ui.redlight.setup.instruction.RedLightSetupInstructionFragment.InstructionMode;

/**
 * Picks the text, image and buttons of one instruction step:
 * STEP2 and STEP3 show Next, START shows Start and the screen-flash warning, RESET shows Reset and
 * the warning under a "Reset" header with the reset text and image (number 5).
 */
public class RedLightSetupInstructionPresenter extends BasePresenter<RedLightSetupInstructionView> {

    /**
     * Text and image number of the reset instructions (redlight_setup_text_step5, add_light_step5).
     */
    static final int RESET_STEP = 5;

    private InstructionMode mode;
    private DataManager dataManager;

    public RedLightSetupInstructionPresenter(@NonNull RedLightSetupInstructionView view, InstructionMode mode, DataManager dataManager) {
        super(view);
        this.mode = mode;
        this.dataManager = dataManager;
    }

    public void onCreate() {
        if (mode == InstructionMode.RESET) {
            view.setStepTextReset();
            view.setInstructionText(RESET_STEP);
            view.setImage(RESET_STEP);
        } else {
            view.setStepText(mode.num());
            view.setInstructionText(mode.num());
            view.setImage(mode.num());
        }
        // BlinkUp flashes the phone's screen, so the warning goes with Start and Reset.
        view.showInstructionWarning(mode == InstructionMode.START || mode == InstructionMode.RESET);
        view.showNextButton(mode == InstructionMode.STEP2 || mode == InstructionMode.STEP3);
        view.showStartButton(mode == InstructionMode.START);
        view.showResetButton(mode == InstructionMode.RESET);
    }

    public void onNextClicked() {
        if (mode == InstructionMode.STEP2) {
            view.showRedLightInstructionFragment(InstructionMode.STEP3);
        } else if (mode == InstructionMode.STEP3) {
            view.showRedLightInstructionFragment(InstructionMode.START);
        }
    }

    public void onStartClicked() {
        Pair<String, String> wifi = dataManager.getStoredUserWifiDetails();
        view.startBlinkUpConnectScreen(wifi.first, wifi.second);
    }

    public void onResetDeviceClicked() {
        view.startBlinkupResetScreen();
    }
}
