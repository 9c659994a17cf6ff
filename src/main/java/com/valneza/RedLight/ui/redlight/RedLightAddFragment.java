/*
 * Builds the add-light screen on BaseFragment with the layout fragment_redlight_add. It sets the
 * action bar to a plain titled bar and wires the add button to RedLightSetupActivity.start.
 */
package com.valneza.RedLight.ui.redlight;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valneza.RedLight.R;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.redlight.setup.RedLightSetupActivity;

/**
 * Entry screen for adding a red light. It has no presenter; its add button opens the setup.
 */
public class RedLightAddFragment extends BaseFragment {

    public static RedLightAddFragment newInstance() {
        return new RedLightAddFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The cast requires the host to be a BaseActivity. The bar may be null, in which case its
        // setup is skipped.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // Each flag is set explicitly, turning the title on and the up arrow and home icon
            // off, whatever state the bar had before.
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getString(R.string.redlight_title).toUpperCase());
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        // getActivity() is read when the button is clicked, not when the view is built.
        view.findViewById(R.id.redlight_add_add).setOnClickListener(v -> RedLightSetupActivity.start(getActivity()));
        return view;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_redlight_add;
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return null;
    }

    @Override
    protected String getAnalyticsName() {
        return "AddRedLight";
    }
}
