/*
 * Holds the current step and re-renders everything for it through showStep after each change. Next
 * and Back move one step at a time. Past the last step Next leaves for the connection screen, and
 * before the first step Back finishes the activity. A view cleared by onDestroy turns every call
 * into a no-op.
 */
package com.valneza.RedLight.ui.glass.setup;

import com.valneza.RedLight.ui.BasePresenter;

/**
 * Walks through the setup steps. Next is shown before the last step and Start on it; Start opens
 * the connection screen, or returns to it when setup was opened from there.
 */
public class GlassSetupPresenter extends BasePresenter<GlassSetupView> {

    /**
     * With 3 steps, steps 1 and 2 show Next and step 3 shows Start instead.
     */
    static final int MAX_STEPS = 3;

    private final boolean fromMainActivity;
    private final boolean fromConnectionScreen;
    /**
     * Starts at 1, and only the two click handlers change it, so it stays within 1 to MAX_STEPS.
     */
    private int currentStep = 1;

    public GlassSetupPresenter(GlassSetupView view, boolean fromMainActivity, boolean fromConnectionScreen) {
        super(view);
        this.fromMainActivity = fromMainActivity;
        this.fromConnectionScreen = fromConnectionScreen;
    }

    public void onCreate() {
        showStep();
    }

    public void onNextClicked() {
        // After onDestroy the view is null, so late clicks do nothing.
        if (view == null) {
            return;
        }
        // On step 3, Next does not advance. It finishes when setup was opened from the connection
        // screen and otherwise starts that screen.
        if (currentStep < MAX_STEPS) {
            currentStep++;
            showStep();
        } else if (fromConnectionScreen) {
            view.finishActivity();
        } else {
            view.startGlassConnectionScreen(fromMainActivity);
        }
    }

    public void onBackClicked() {
        if (view == null) {
            return;
        }
        // Back on step 1 closes setup instead of going to step 0.
        if (currentStep > 1) {
            currentStep--;
            showStep();
        } else {
            view.finishActivity();
        }
    }

    /**
     * Sends all five updates for the current step, so the button visibility always matches the
     * step.
     */
    private void showStep() {
        if (view != null) {
            view.setSetupStep(currentStep, MAX_STEPS);
            view.setSetupText(currentStep);
            view.setSetupImage(currentStep);
            view.showNextButton(currentStep < MAX_STEPS);
            view.showStartConnectionButton(currentStep == MAX_STEPS);
        }
    }
}
