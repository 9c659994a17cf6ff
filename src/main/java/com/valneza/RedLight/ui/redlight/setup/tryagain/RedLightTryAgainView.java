package com.valneza.RedLight.ui.redlight.setup.tryagain;

import com.valneza.RedLight.ui.BaseMvp;

/**
 * Shown when the light did not connect: reset it, try again or cancel.
 */
public interface RedLightTryAgainView extends BaseMvp.View {

    void showRedLightInstructionFragmentForReset();

    void showRedLightInstructionFragment();
}
