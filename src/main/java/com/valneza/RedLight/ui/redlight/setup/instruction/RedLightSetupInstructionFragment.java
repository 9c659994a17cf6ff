/*
 * Shows one instruction page of the light setup flow, for steps 2 to 4 or for a reset. The page is
 * chosen by an InstructionMode stored in the fragment's arguments. onCreateView reads the mode,
 * turns on up navigation in the host's action bar, injects a DataManager and passes the mode and
 * DataManager to a presenter. From then on the presenter drives the page through the setter and
 * show methods. Button taps go to the presenter. Its navigation requests are forwarded to the host
 * RedLightFragmentController when one is attached and are dropped when none is.
 */
package com.valneza.RedLight.ui.redlight.setup.instruction;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.redlight.setup.RedLightFragmentController;

import javax.inject.Inject;

import pl.droidsonroids.gif.GifImageView;

public class RedLightSetupInstructionFragment extends BaseFragment implements RedLightSetupInstructionView {

    private static final String ARG_MODE = "ARG_MODE";

    @BindView(R.id.redlight_setup_header_step)
    TextView stepText;

    @BindView(R.id.redlight_setup_header_text)
    TextView instructionText;

    @BindView(R.id.redlight_setup_instruction_image)
    GifImageView instructionImage;

    @BindView(R.id.redlight_setup_instruction_warning)
    TextView instructionWarning;

    @BindView(R.id.redlight_setup_instruction_next)
    Button nextButton;

    @BindView(R.id.redlight_setup_instruction_start)
    Button startButton;

    @BindView(R.id.redlight_setup_instruction_reset)
    Button resetButton;

    @Inject
    DataManager dataManager;

    private @Nullable RedLightFragmentController redLightFragmentController;
    private RedLightSetupInstructionPresenter presenter;

    /**
     * Each mode carries the step number it displays, and START and RESET share step 4.
     */
    public enum InstructionMode {
        STEP2(2), STEP3(3), START(4), RESET(4);

        private int num;

        InstructionMode(int num) {
            this.num = num;
        }

        int num() { return num; }
    }

    /**
     * The mode travels in the argument Bundle, which stays with the fragment when it is recreated.
     * Enum constants are Serializable, so putSerializable accepts them.
     */
    public static RedLightSetupInstructionFragment newInstance(InstructionMode mode) {
        RedLightSetupInstructionFragment fragment = new RedLightSetupInstructionFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The version check limits this overload to releases before M; from M on, the Context
        // overload below assigns the controller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (activity instanceof RedLightFragmentController) {
                redLightFragmentController = (RedLightFragmentController) activity;
            }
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
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // This relies on newInstance having put a mode in the arguments; a fragment built any
        // other way has no mode to read here.
        RedLightSetupInstructionFragment.InstructionMode mode =
                (RedLightSetupInstructionFragment.InstructionMode) getArguments().getSerializable(ARG_MODE);

        // The cast requires the host to be a BaseActivity, and up navigation is enabled only when
        // that activity has an action bar.
        ActionBar actionBar = ((BaseActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Injection has to come before the presenter is built, because dataManager is passed into
        // its constructor.
        getComponent().inject(this);

        presenter = new RedLightSetupInstructionPresenter(this, mode, dataManager);
        presenter.onCreate();
        return view;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_redlight_setup_instruction;
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return null;
    }

    @Override
    public void setStepText(int step) {
        // The step is formatted against a fixed total of 4, so the START and RESET modes, whose
        // step is 4, show the last step.
        stepText.setText(String.format(getString(R.string.redlight_setup_step), step, 4));
    }

    @Override
    public void setStepTextReset() {
        stepText.setText(getString(R.string.redlight_connection_reset));
    }

    @Override
    public void setInstructionText(int step) {
        // The string is found by name: step 3 looks up "redlight_setup_text_step3". getIdentifier
        // returns 0 when no such string exists, and getString then throws, so every step the
        // presenter passes needs a matching string.
        int textId = getResources().getIdentifier("redlight_setup_text_step"+step, "string", getActivity().getPackageName());
        instructionText.setText(getString(textId));
    }

    @Override
    public void setImage(int step) {
        // The drawable is resolved by name in the same way: step 2 looks up "add_light_step2". A
        // missing name yields id 0.
        int imageId = getResources().getIdentifier("add_light_step"+step, "drawable", getActivity().getPackageName());
        instructionImage.setImageResource(imageId);
    }

    @Override
    public void showInstructionWarning(boolean show) {
        // GONE takes the warning out of the layout entirely rather than leaving an empty gap.
        instructionWarning.setVisibility(show  ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNextButton(boolean show) {
        nextButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showStartButton(boolean show) {
        startButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showResetButton(boolean show) {
        resetButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.redlight_setup_instruction_next)
    public void onNextClicked() {
        presenter.onNextClicked();
    }

    @OnClick(R.id.redlight_setup_instruction_start)
    public void onStartClicked() { presenter.onStartClicked(); }

    @OnClick(R.id.redlight_setup_instruction_reset)
    public void onResetClicked() { presenter.onResetDeviceClicked(); }

    /**
     * These navigation calls do nothing when no controller was attached, so the presenter gets no
     * signal that a request was dropped.
     */
    @Override
    public void showRedLightInstructionFragment(InstructionMode mode) {
        if (redLightFragmentController != null)
            redLightFragmentController.showRedLightInstructionFragment(mode);
    }

    @Override
    public void startBlinkUpConnectScreen(String ssid, String pwd) {
        if (redLightFragmentController != null) {
            redLightFragmentController.startBlinkUpConnectScreen();
        }
    }

    @Override
    public void startBlinkupResetScreen() {
        if (redLightFragmentController != null)
            redLightFragmentController.startBlinkupResetScreen();
    }

    @Override
    protected String getAnalyticsName() {
        // This uses the same analytics name as the initial setup step, so both screens are
        // reported under one label.
        return "SetupRedLight";
    }
}
