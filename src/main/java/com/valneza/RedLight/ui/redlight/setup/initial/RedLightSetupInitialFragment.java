/*
 * Runs step 1 of a four-step light setup, where the user enters a Wi-Fi SSID and password. When
 * attached, the fragment keeps its host as a RedLightFragmentController if the host implements
 * that interface. In onCreateView it injects a DataManager, builds a presenter around it, and
 * keeps Next enabled only while the SSID is non-empty. The presenter can fill the fields through
 * showWifiDetails. Toggling the remember switch sends the presenter either the current entries or
 * empty strings. Next gives both entries to the controller and asks it to show the step-2
 * instruction screen.
 */
package com.valneza.RedLight.ui.redlight.setup.initial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.redlight.setup.RedLightFragmentController;
import com.valneza.RedLight.ui.redlight.setup.instruction.RedLightSetupInstructionFragment;
import com.jakewharton.rxbinding.widget.RxTextView;

import javax.inject.Inject;

public class RedLightSetupInitialFragment extends BaseFragment implements RedLightSetupInitialView {

    private static final String ARG_SSID = "ARG_SSID";

    @BindView(R.id.redlight_setup_header_step)
    TextView stepText;

    @BindView(R.id.redlight_setup_header_text)
    TextView instructionText;

    @BindView(R.id.redlight_setup_initial_ssid)
    EditText ssidText;

    @BindView(R.id.redlight_setup_initial_passwd)
    EditText passwdText;

    @BindView(R.id.redlight_setup_initial_passwd_visible)
    ImageView passwdVisible;

    @BindView(R.id.redlight_setup_initial_next)
    Button btnNext;

    @BindView(R.id.redlight_setup_initial_remember)
    Switch rememberChk;

    @Inject DataManager dataManager;

    private RedLightSetupInitialPresenter presenter;
    private RedLightFragmentController redlightFragmentController;
    /**
     * This tracks whether the password is currently shown as plain text, and passwdVisibleClicked
     * flips it on each tap.
     */
    private boolean showingPasswd = false;

    public static RedLightSetupInitialFragment newInstance() {
        return new RedLightSetupInitialFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof RedLightFragmentController) {
            redlightFragmentController = (RedLightFragmentController) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RedLightFragmentController) {
            redlightFragmentController = (RedLightFragmentController) context;
        }
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so they must already be set when
        // super.onCreateView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Injection has to come before the presenter is built, because dataManager is passed into
        // its constructor.
        getComponent().inject(this);

        presenter = new RedLightSetupInitialPresenter(this, dataManager);

        // Every SSID edit re-evaluates Next. Typing "a" enables it, and deleting back to an empty
        // field disables it. The password is never checked, so an empty password still allows
        // Next.
        RxTextView.textChanges(ssidText)
                .subscribe(text -> {
                    btnNext.setEnabled(text.length() > 0);
                });
        // The header shows step 1 against a fixed total of 4.
        stepText.setText(String.format(getString(R.string.redlight_setup_step), 1, 4));
        instructionText.setText(getString(R.string.redlight_setup_text_step1));
        // The presenter starts last, once the views, headers and the Next listener are in place,
        // so any callback it makes finds them ready.
        presenter.onCreate();
        return view;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_redlight_setup_initial;
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return null;
    }

    @OnClick(R.id.redlight_setup_initial_next)
    public void nextClicked() {
        // Both fields are read at tap time, and the controller stores them before it is asked to
        // switch screens.
        redlightFragmentController.storeWifiDetails(ssidText.getText().toString(), passwdText.getText().toString());
        redlightFragmentController.showRedLightInstructionFragment(RedLightSetupInstructionFragment.InstructionMode.STEP2);
    }

    @OnClick(R.id.redlight_setup_initial_passwd_visible)
    public void passwdVisibleClicked() {
        showingPasswd = !showingPasswd;
        if (showingPasswd) {
            passwdVisible.setImageResource(R.drawable.ic_visibility_off_black_24dp);
            // A null transformation shows the text in plain form, and a new
            // PasswordTransformationMethod masks it again. Each branch then moves the cursor back
            // to the end of the text.
            passwdText.setTransformationMethod(null);
            passwdText.setSelection(passwdText.getText().length());
        } else {
            passwdVisible.setImageResource(R.drawable.ic_visibility_black_24dp);
            passwdText.setTransformationMethod(new PasswordTransformationMethod());
            passwdText.setSelection(passwdText.getText().length());
        }
    }

    @OnClick(R.id.redlight_setup_initial_remember)
    public void rememberPasswdChecked() {
        // The switch has already toggled when the click arrives. Unchecking sends empty strings,
        // while checking sends the SSID and password as they are right now.
        if (!rememberChk.isChecked()) {
            presenter.onRememberPasswdChecked("", "");
        } else {
            presenter.onRememberPasswdChecked(ssidText.getText().toString(), passwdText.getText().toString());
        }
    }

    @Override
    public void showWifiDetails(String ssid, String pwd) {
        ssidText.setText(ssid);
        // The SSID is always set. The password and the checked switch are applied only for strings
        // of two or more characters, so "ab" fills both, while null or "a" leaves them unchanged.
        if (pwd != null && pwd.length() > 1) {
            passwdText.setText(pwd);
            rememberChk.setChecked(true);
        }
    }

    @Override
    protected String getAnalyticsName() {
        return "SetupRedLight";
    }
}
