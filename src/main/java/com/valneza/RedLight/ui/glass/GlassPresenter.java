package com.valneza.RedLight.ui.glass;

import com.valneza.RedLight.data.glass.GlassManager;
import com.valneza.RedLight.ui.BasePresenter;

import timber.log.Timber;

/**
 * Actions of the glass screen: test flash, delay, remove and add.
 */
public class GlassPresenter extends BasePresenter<GlassView> {

    private GlassManager glassManager;

    public GlassPresenter(GlassView view, GlassManager glassManager) {
        super(view);
        this.glassManager = glassManager;
    }

    public void onTestClicked() {
        Timber.d("### test glass: %s", glassManager.flash());
    }

    public void onDelayClicked() {
        if (view != null) {
            view.startDelayScreen();
        }
    }

    /**
     * The glass tab switches to its add screen by itself once the master address is forgotten.
     */
    public void onRemoveClicked() {
        glassManager.removeGlasses();
    }

    public void onAddClicked() {
        if (view != null) {
            view.startConnectionScreen();
        }
    }
}
