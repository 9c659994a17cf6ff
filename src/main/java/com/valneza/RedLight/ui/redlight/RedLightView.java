package com.valneza.RedLight.ui.redlight;

import com.valneza.RedLight.ui.BaseMvp;

/**
 * The red light screen: test, delay, game-time warning and remove.
 */
public interface RedLightView extends BaseMvp.View {

    void showTestDialog();

    void showRemoveDialog();

    void showInstructionFragmentForReset();

    void showRedLightAddFragment();

    void startDelayScreen();

    void setGameTimeWarning(boolean checked);
}
