package com.valneza.RedLight.ui.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;
import com.google.android.gms.analytics.Tracker;

import javax.inject.Inject;

/**
 * Base of the register pages. Every page works on the hosting RegisterActivity's presenter, so the
 * values typed on one page are still there when the user steps back to it.
 */
public abstract class RegisterBaseFragment extends BaseFragment {

    @Inject
    Tracker tracker;
    @Inject
    AnalyticsManager analyticsManager;

    RegisterPresenter registerPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Taken when the view is made, after the activity's onCreate has created the presenter.
        registerPresenter = ((RegisterActivity) getActivity()).getRegisterPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The presenter belongs to the activity, which destroys it; a page must not.
     */
    @Override
    protected BaseMvp.Presenter presenter() {
        return null;
    }

    @Override
    protected String getAnalyticsName() {
        return null;
    }
}
