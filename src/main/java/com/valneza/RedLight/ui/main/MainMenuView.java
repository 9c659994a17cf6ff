/*
 * Screen calls made by MainMenuPresenter: one per tab, connected and add variants, and a
 * lost-glass dialog.
 */
package com.valneza.RedLight.ui.main;

import com.valneza.RedLight.ui.BaseMvp;

public interface MainMenuView extends BaseMvp.View {
    void showCityFragment();

    void showRedLightFragment();
    void showRedLightAddFragment();

    void showGlassFragment();
    void showAddGlassFragment();

    void showVideoFragment();

    void showMoreFragment();

    void showDisconnectDialog();
}
