/*
 * Drives the screen for an existing glass, where four buttons test it, set its delay, remove it or
 * add another. Clicks go to a GlassPresenter that onCreateView builds once injection has supplied
 * glassManager. The presenter calls back through the GlassView methods here to open the connection
 * activity or swap in the delay screen. Test and remove first ask for confirmation in a dialog,
 * while delay and add reach the presenter at once.
 */
package com.valneza.RedLight.ui.glass;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.glass.GlassManager;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.delay.DelayFragment;
import com.valneza.RedLight.ui.glass.connection.GlassConnectionActivity;

import javax.inject.Inject;

import timber.log.Timber;

public class GlassFragment extends BaseFragment implements GlassView {

    /**
     * Stays null until onCreateView runs; presenter() hands this same instance to the base class.
     */
    private GlassPresenter presenter;

    @Inject
    GlassManager glassManager;

    public static GlassFragment newInstance() {
        return new GlassFragment();
    }

    @Override
    protected String getAnalyticsName() {
        return "Glass";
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
        // Injection must come before the presenter is built, because the presenter takes
        // glassManager.
        getComponent().inject(this);
        presenter = new GlassPresenter(this, glassManager);
        return view;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_glass;
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return presenter;
    }

    @OnClick(R.id.glass_test)
    public void testClicked() {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.glass_test_text))
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, (dialog, which) -> {
            presenter.onTestClicked();
        }).show();
    }

    @OnClick(R.id.glass_delay)
    public void delayClicked() {
        presenter.onDelayClicked();
    }

    @OnClick(R.id.glass_remove)
    public void removeClicked() {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.glass_remove_text))
                .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, (dialog, which) -> {
            presenter.onRemoveClicked();
        }).show();
    }

    @OnClick(R.id.glass_add)
    public void addClicked() {
        presenter.onAddClicked();
    }

    @Override
    public void startConnectionScreen() {
        Timber.d("### start connection screen");
        GlassConnectionActivity.start(getActivity(), true);
    }

    @Override
    public void startDelayScreen() {
        Timber.d("### start delay screen");
        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
        // Replaces whatever sits in fragment_holder with a delay screen in glass mode, and the
        // back-stack entry lets Back return here.
        transaction.replace(R.id.fragment_holder, DelayFragment.newInstance(DelayFragment.DelayMode.GLASS));
        transaction.addToBackStack(null);
        // commitAllowingStateLoss avoids an exception if the activity state was already saved, at
        // the cost of losing this change on restore.
        transaction.commitAllowingStateLoss();
    }

}
