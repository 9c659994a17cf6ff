/*
 * Shows the red light settings screen and forwards user actions to a RedLightPresenter, which is
 * built in onCreateView with the injected DataManager. Button clicks and the game-time switch go
 * to the presenter. The presenter is given this fragment as its view, and the RedLightView methods
 * show the confirmation dialogs, open the setup activity for a reset, swap in the add or delay
 * fragment, or set the switch. onResume and onStop also forward to the presenter, so the presenter
 * must exist before the fragment resumes.
 */
package com.valneza.RedLight.ui.redlight;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.delay.DelayFragment;
import com.valneza.RedLight.ui.redlight.setup.RedLightSetupActivity;

import javax.inject.Inject;

public class RedLightFragment extends BaseFragment implements RedLightView {

    private RedLightPresenter presenter;

    @BindView(R.id.GameTimeWarning)
    SwitchCompat gameTimeWarning;

    @Inject
    public DataManager dataManager;

    public static RedLightFragment newInstance() {
        return new RedLightFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Assumes the host activity is a BaseActivity; any other host throws ClassCastException
        // here.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getString(R.string.redlight_title).toUpperCase());
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        // Injection must run before the presenter constructor, which receives dataManager.
        getComponent().inject(this);
        presenter = new RedLightPresenter(this, dataManager);


        // setChecked in setGameTimeWarning also fires this listener whenever the state actually
        // changes. The presenter therefore gets onWarningChanged for its own updates as well as
        // for user taps.
        gameTimeWarning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.onWarningChanged(isChecked);
            }
        });

        TextView legal = (TextView)view.findViewById(R.id.legal);
        // The legal notice string is passed through Html.fromHtml, so any markup in it renders as
        // formatting.
        String text = getString(R.string.bud_not_official);

        legal.setText(Html.fromHtml(text));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter is set in onCreateView, which the fragment lifecycle runs before onResume.
        presenter.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected int layout() {
        return R.layout.fragment_redlight;
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return presenter;
    }

    @OnClick(R.id.redlight_delay)
    public void delayClicked() {
        presenter.onDelayClicked();
    }

    @OnClick(R.id.redlight_test)
    public void testClicked() {
        presenter.onTestClicked();
    }

    @OnClick(R.id.redlight_remove)
    public void removeClicked() {
        presenter.onRemoveClicked();
    }

    @Override
    public void showTestDialog() {
        // The presenter acts only on OK; cancel just dismisses the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.redlight_test_dialog))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> presenter.testRedLight())
                .show();
    }

    @Override
    public void showRemoveDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.redlight_remove_dialog))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> presenter.removeRedLight())
                .show();
    }

    @Override
    public void showInstructionFragmentForReset() {
        RedLightSetupActivity.startForReset(getActivity());
    }

    @Override
    public void showRedLightAddFragment() {
        // commitAllowingStateLoss lets the swap go ahead even after the activity has saved its
        // state, but the change can then be lost when that state is restored. The transaction is
        // not added to the back stack, so back does not return to this screen.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_holder, RedLightAddFragment.newInstance())
                .commitAllowingStateLoss();
    }

    @Override
    public void startDelayScreen() {
		// Uses the activity's platform FragmentManager and adds the transaction to the back stack,
		// so back returns here from the delay screen.
		FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_holder, DelayFragment.newInstance(DelayFragment.DelayMode.LIGHT));
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
    }

    @Override
    public void setGameTimeWarning(boolean checked) {
        gameTimeWarning.setChecked(checked);
    }

    @Override
    protected String getAnalyticsName() {
        return "RedLight";
    }
}
