/*
 * Shows the screen offered before a glass is added: it sets the action bar to the upper-cased
 * glass title with no home or up button, and its single add button starts the glass flow.
 * Injection happens in onCreateView, so dataManager can only be used after the view exists. The
 * button then opens either the connection activity or the setup activity, depending on whether a
 * glass was synced before.
 */
package com.valneza.RedLight.ui.glass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.glass.connection.GlassConnectionActivity;
import com.valneza.RedLight.ui.glass.setup.GlassSetupActivity;

import javax.inject.Inject;

public class GlassAddFragment extends BaseFragment {

    @Inject
    DataManager dataManager;

    public static GlassAddFragment newInstance() {
        return new GlassAddFragment();
    }

    @Override
    protected String getAnalyticsName() {
        return "AddGlass";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(true);
            ab.setTitle(getString(R.string.glass_title).toUpperCase());
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setDisplayShowHomeEnabled(false);
        }
        getComponent().inject(this);
        return view;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_glass_add;
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        // No presenter backs this screen; the click handler reads dataManager directly.
        return null;
    }

    @OnClick(R.id.glass_add_add)
    public void addClicked() {
        // A glass synced earlier goes straight to connection scanning; otherwise the setup flow
        // runs first.
        if (dataManager.hasGlassBeenSynced()) {
            GlassConnectionActivity.start(getActivity(), true);
        } else {
            GlassSetupActivity.start(getActivity(), true, false);
        }
    }

}
