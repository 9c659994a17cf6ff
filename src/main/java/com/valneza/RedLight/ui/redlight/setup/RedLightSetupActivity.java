package com.valneza.RedLight.ui.redlight.setup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.valneza.RedLight.R;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.main.MainMenuActivity;
import com.valneza.RedLight.ui.redlight.setup.connection.RedLightConnectionFragment;
import com.valneza.RedLight.ui.redlight.setup.initial.RedLightSetupInitialFragment;
import com.valneza.RedLight.ui.redlight.setup.instruction.RedLightSetupInstructionFragment;
import com.valneza.RedLight.ui.redlight.setup.instruction.RedLightSetupInstructionFragment.InstructionMode;
import com.valneza.RedLight.ui.redlight.setup.tryagain.RedLightTryAgainFragment;
import com.drarevel.blinkup.BlinkupController;

/**
 * Hosts the red light setup steps: Wi-Fi details, instructions, BlinkUp and the connection
 * screen, with the try-again and reset paths. Each step after the first goes on the back stack.
 */
public class RedLightSetupActivity extends BaseActivity implements RedLightFragmentController {

    private static final String EXTRA_RESET = "reset";
    private static final String STATE_SSID = "ssid";
    private static final String STATE_PWD = "pwd";
    private static final String STATE_FAILURES = "failures";

    /**
     * From this many failed connections on, the try-again screen also offers the help dialog.
     */
    private static final int HELP_AFTER_FAILURES = 2;

    private String ssid = "";
    private String pwd = "";
    private int failures;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RedLightSetupActivity.class));
    }

    /**
     * Opens the setup on the reset instructions.
     */
    public static void startForReset(Activity activity) {
        Intent intent = new Intent(activity, RedLightSetupActivity.class);
        intent.putExtra(EXTRA_RESET, true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redlight_setup);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.redlight_setup_title).toUpperCase());
        }

        if (savedInstanceState != null) {
            ssid = savedInstanceState.getString(STATE_SSID, "");
            pwd = savedInstanceState.getString(STATE_PWD, "");
            failures = savedInstanceState.getInt(STATE_FAILURES);
        } else {
            Fragment first = getIntent().getBooleanExtra(EXTRA_RESET, false)
                    ? RedLightSetupInstructionFragment.newInstance(InstructionMode.RESET)
                    : RedLightSetupInitialFragment.newInstance();
            getFragmentManager().beginTransaction()
                    .replace(R.id.redlight_setup_content, first)
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_SSID, ssid);
        outState.putString(STATE_PWD, pwd);
        outState.putInt(STATE_FAILURES, failures);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The connection screen's finish and cancel go to the main menu: the setup only opens from the
     * main menu's red light tab, so closing it brings that one back (now showing the connected light).
     */
    @Override
    public void startActivity(Intent intent) {
        if (intent.getComponent() != null && MainMenuActivity.class.getName().equals(intent.getComponent().getClassName())) {
            finish();
            return;
        }
        super.startActivity(intent);
    }

    private void showStep(Fragment fragment) {
        // Steps may follow a network answer, which can come after the state is saved.
        getFragmentManager().beginTransaction()
                .replace(R.id.redlight_setup_content, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void storeWifiDetails(String ssid, String pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
    }

    @Override
    public void showRedLightInstructionFragment(InstructionMode mode) {
        showStep(RedLightSetupInstructionFragment.newInstance(mode));
    }

    @Override
    public void startBlinkUpConnectScreen() {
        BlinkupController.getInstance().setupDevice(this, ssid, pwd, getString(R.string.blinkup_plan_id));
        showStep(RedLightConnectionFragment.newInstance());
    }

    /**
     * Clears the light, then goes on to set it up again: from the Wi-Fi step when no details were
     * entered yet (reset opened from the red light screen), else from the start step.
     */
    @Override
    public void startBlinkupResetScreen() {
        BlinkupController.getInstance().clearDevice(this);
        if (ssid.isEmpty()) {
            showStep(RedLightSetupInitialFragment.newInstance());
        } else {
            showRedLightInstructionFragment(InstructionMode.START);
        }
    }

    @Override
    public boolean isHelpNeeded() {
        return failures >= HELP_AFTER_FAILURES;
    }

    @Override
    public void showRedLightTryAgainFragment() {
        failures++;
        showStep(RedLightTryAgainFragment.newInstance());
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return null;
    }

    @Override
    protected String getAnalyticsName() {
        return "SetupRedLight";
    }
}
