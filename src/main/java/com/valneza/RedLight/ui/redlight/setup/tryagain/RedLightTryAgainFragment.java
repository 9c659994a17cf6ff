/*
 * Offers three choices on this screen: reset the device, try again, or cancel. Reset and try-again
 * taps go to a presenter built in onCreateView. The presenter answers through the two show methods
 * here, which ask the hosting activity, if it implements RedLightFragmentController, to show the
 * setup instruction screen in RESET or START mode. Cancel closes the hosting activity directly.
 * The presenter exists only once onCreateView has run, so onStop and the reset and try-again
 * handlers rely on the view having been created.
 */
package com.valneza.RedLight.ui.redlight.setup.tryagain;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.redlight.setup.RedLightFragmentController;
import com.valneza.RedLight.ui.redlight.setup.instruction.RedLightSetupInstructionFragment;

import javax.inject.Inject;

public class RedLightTryAgainFragment extends BaseFragment implements RedLightTryAgainView {

    @Inject
    AnalyticsManager analyticsManager;

    private RedLightTryAgainPresenter presenter;
    private RedLightFragmentController redLightFragmentController;

    public static RedLightTryAgainFragment newInstance() {
        return new RedLightTryAgainFragment();
    }

    /**
     * Both attach overloads keep the host only when it implements RedLightFragmentController.
     * Otherwise the field stays null and the show methods below do nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof RedLightFragmentController) {
            redLightFragmentController = (RedLightFragmentController) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RedLightFragmentController) {
            redLightFragmentController = (RedLightFragmentController) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Injection has to happen before the presenter is built, because analyticsManager is
        // passed to its constructor.
        getComponent().inject(this);

        presenter = new RedLightTryAgainPresenter(this, analyticsManager);

        // The cast assumes the host is a BaseActivity. The action bar shows an up arrow without
        // the home icon.
        ActionBar actionBar = ((BaseActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwards the stop to the presenter, which onCreateView set before this callback can run.
        presenter.onStop();
    }

    @Override
    protected int layout() {
        return R.layout.fragment_redlight_tryagain;
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return null;
    }

    @OnClick(R.id.redlight_connection_again_reset)
    public void resetDeviceClicked() {
        presenter.onResetClicked();
    }

    @OnClick(R.id.redlight_connection_again_again)
    public void tryAgainClicked() {
        presenter.onTryAgainClicked();
    }

    @OnClick(R.id.redlight_connection_again_cancel)
    public void cancelClicked() {
        // Cancel bypasses the presenter and closes the whole hosting activity, not just this
        // fragment.
        getActivity().finish();
    }

    @Override
    public void showRedLightInstructionFragmentForReset() {
        // A null controller means the host does not implement the interface, so the request is
        // dropped silently.
        if (redLightFragmentController != null) {
            redLightFragmentController.showRedLightInstructionFragment(RedLightSetupInstructionFragment.InstructionMode.RESET);
        }
    }

    @Override
    public void showRedLightInstructionFragment() {
        if (redLightFragmentController != null) {
            redLightFragmentController.showRedLightInstructionFragment(RedLightSetupInstructionFragment.InstructionMode.START);
        }
    }

    @Override
    protected String getAnalyticsName() {
        // Fixed name this screen reports to the base class for analytics.
        return "TryAgainRedLight";
    }
}
