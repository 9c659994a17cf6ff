package com.valneza.RedLight.ui;

/**
 * The two sides of every screen: the view is told what to show, the presenter is told when the
 * screen goes away.
 */
public interface BaseMvp {

    interface View {
    }

    interface Presenter {
        void onDestroy();
    }
}
