/*
 * The delay applies to either the red light or the glasses, depending on the mode newInstance
 * stores in the arguments. onCreateView injects dataManager, reads the mode and that mode's stored
 * delay, and builds one radio button per entry of DELAYS, checking the stored one. A click goes
 * through delayChosen, which stores the value and updates the text. With no presenter, all storage
 * and sending go directly through DataManager.
 */
package com.valneza.RedLight.ui.delay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Delay screen of the red light or the glasses: shows the stored delay (seconds) and stores the
 * one the user picks. In LIGHT mode the new config is sent to the red light.
 */
public class DelayFragment extends BaseFragment {

    /**
     * Selects which stored delay is read and written; it is stored as a Serializable in the
     * arguments.
     */
    public enum DelayMode { LIGHT, GLASS }

    private static final String ARG_MODE = "delay_mode";

    /**
     * These are the choices in seconds. A stored value outside this list still shows in the text,
     * but no button is checked.
     */
    static final int[] DELAYS = {0, 5, 10, 15, 20, 30};

    @Inject
    DataManager dataManager;

    private DelayMode mode;
    private ActionBar actionBar;
    private TextView currentText;

    /**
     * The mode travels in the arguments bundle, so it survives the system recreating the fragment.
     */
    public static DelayFragment newInstance(DelayMode mode) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_MODE, mode);

        DelayFragment delayFragment = new DelayFragment();
        delayFragment.setArguments(bundle);

        return delayFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Injection must come before the DataManager reads below.
        getComponent().inject(this);
        // getArguments() is null if the fragment was built without newInstance, and this line then
        // throws.
        mode = (DelayMode) getArguments().getSerializable(ARG_MODE);

        // Kept so onDestroyView can undo the up arrow set here.
        actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.delay_title).toUpperCase());
        }

        currentText = (TextView) view.findViewById(R.id.delay_current);
        // For example, a stored 10 in LIGHT mode shows 10 and checks the third button.
        int stored = mode == DelayMode.LIGHT ? dataManager.getRedLightDelayPreference() : dataManager.getGlassDelayPreference();
        showCurrent(stored);

        RadioGroup options = (RadioGroup) view.findViewById(R.id.delay_options);
        for (int delay : DELAYS) {
            RadioButton button = new RadioButton(getActivity());
            button.setText(getString(R.string.delay_seconds, delay));
            button.setTag(delay);
            // delay is a fresh final value on each loop pass, so each button's lambda keeps its
            // own number.
            button.setOnClickListener(v -> delayChosen(delay));
            options.addView(button);
            // Checked through the group once the button has its id, so the group unchecks it later.
            if (delay == stored) {
                options.check(button.getId());
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The up arrow is turned off before the base class releases the bindings.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        super.onDestroyView();
    }

    private void showCurrent(int delay) {
        currentText.setText(getString(R.string.delay_current, delay));
    }

    void delayChosen(int delay) {
        // Logs the mode and value, for example "### LIGHT delay chosen: 15".
        Timber.d("### %s delay chosen: %d", mode, delay);
        if (mode == DelayMode.LIGHT) {
            // The value is written before sendRedLightConfig is called, so the send starts only
            // after the new delay is stored.
            dataManager.setRedLightDelayPreference(delay);
            // The send runs on the io scheduler and reports back on the main thread, where the
            // outcome is only logged.
            dataManager.sendRedLightConfig()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> Timber.d("### sent red light config"),
                            throwable -> Timber.e(throwable, "### error sending red light config"));
        } else {
            dataManager.setGlassDelayPreference(delay);
        }
        // The text updates at once, whether or not the send later succeeds.
        showCurrent(delay);
    }

    @Override
    protected int layout() {
        return R.layout.fragment_delay;
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        // This screen has no presenter and works with DataManager directly.
        return null;
    }

    @Override
    protected String getAnalyticsName() {
        return "Delay";
    }
}
