package com.valneza.RedLight.ui.register;

import com.valneza.RedLight.ui.BaseMvp;

/**
 * What RegisterPresenter asks of the screen that hosts the register pages.
 */
public interface RegisterView extends BaseMvp.View {

    void showNext();

    void showPrevious();

    void back();

    void showAgeGateScreen();
}
