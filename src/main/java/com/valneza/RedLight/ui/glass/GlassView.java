/*
 * The two screen changes GlassPresenter can ask of the glass tab.
 */
package com.valneza.RedLight.ui.glass;

import com.valneza.RedLight.ui.BaseMvp;

public interface GlassView extends BaseMvp.View {
    void startConnectionScreen();
    void startDelayScreen();
}
