/*
 * Rendering and navigation calls from GlassSetupPresenter; the step values it passes run from 1 to
 * maxSteps.
 */
package com.valneza.RedLight.ui.glass.setup;

import com.valneza.RedLight.ui.BaseMvp;

public interface GlassSetupView extends BaseMvp.View {
    void setSetupStep(int currentStep, int maxSteps);
    void setSetupText(int currentStep);
    void setSetupImage(int currentStep);
    void showNextButton(boolean show);
    void showStartConnectionButton(boolean show);
    void startGlassConnectionScreen(boolean fromMainActivity);
    void finishActivity();
}
