/*
 * Screen that walks the user through a numbered series of glass setup steps. onCreate binds the
 * views, reads two launch flags and hands them to GlassSetupPresenter. The presenter then drives
 * the screen through the GlassSetupView callbacks: step counter, text, image and button
 * visibility. Both buttons and the back key are passed to the presenter, while the toolbar up
 * arrow closes the screen directly. A RESULT_OK coming back to this screen for request code 150 is
 * passed up to its own caller, and the screen closes.
 */
package com.valneza.RedLight.ui.glass.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valneza.RedLight.R;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.glass.connection.GlassConnectionActivity;

public class GlassSetupActivity extends BaseActivity implements GlassSetupView {

    /**
     * Intent extra keys written by start and read in onCreate.
     */
    private static final String EXTRA_FROM_MAIN_ACTIVITY = "from_main_activity";
    private static final String EXTRA_FROM_CONNECTION_SCREEN = "from_connection_screen";

    /**
     * The step number is appended to look up a string by name. For example, step 2 reads
     * "glass_setup_text_step2".
     */
    private static final String STEP_TEXT_NAME_PREFIX = "glass_setup_text_step";
    /**
     * The drawable is found the same way. For example, step 2 loads "add_glass_step2".
     */
    private static final String STEP_IMAGE_NAME_PREFIX = "add_glass_step";

    @BindView(R.id.toolbar)                Toolbar toolbar;
    @BindView(R.id.glass_setup_step)       TextView setupStep;
    @BindView(R.id.glass_setup_text)       TextView setupText;
    @BindView(R.id.glass_setup_image)      ImageView setupImage;
    @BindView(R.id.glass_setup_next)       Button setupNextButton;
    @BindView(R.id.glass_setup_start)      Button setupStartButton;

    private GlassSetupPresenter presenter;

    /**
     * Starts the screen for a result with request code 150, so the launching activity receives
     * this screen's setResult.
     */
    public static void start(Activity context, boolean fromMainActivity, boolean fromConnectionScreen){
        Intent intent = new Intent(context, GlassSetupActivity.class);
        intent.putExtra(EXTRA_FROM_MAIN_ACTIVITY, fromMainActivity);
        intent.putExtra(EXTRA_FROM_CONNECTION_SCREEN, fromConnectionScreen);
        context.startActivityForResult(intent, 150);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_glass_setup);

        // Must follow setContentView, because the views are found in the inflated layout. It must
        // also precede setSupportActionBar, because toolbar is null until bound.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.glass_setup_title).toUpperCase());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // With no extras, the launch counts as from the main activity and not from the connection
        // screen.
        final boolean fromMainActivity = getIntent().getBooleanExtra(EXTRA_FROM_MAIN_ACTIVITY, true);
        final boolean fromConnectionScreen = getIntent().getBooleanExtra(EXTRA_FROM_CONNECTION_SCREEN, false);

        // The presenter is created only after binding, so any view callback it makes from onCreate
        // finds the views already set.
        presenter = new GlassSetupPresenter(this, fromMainActivity, fromConnectionScreen);
        presenter.onCreate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow finishes at once and skips the presenter, unlike the back key.
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back closes the screen only if the presenter calls
        // finishActivity.
        presenter.onBackClicked();
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return presenter;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @OnClick({R.id.glass_setup_next, R.id.glass_setup_start})
    public void nextClicked(){
        presenter.onNextClicked();
    }

    @Override
    public void setSetupStep(int currentStep, int maxSteps) {
        // Fills the two numeric placeholders of the resource format, for example current step 2
        // and max steps 5.
        setupStep.setText(String.format(getString(R.string.glass_setup_step), currentStep, maxSteps));
    }

    @Override
    public void setSetupText(int currentStep) {
        // currentStep must match a defined string name; getIdentifier gives 0 when none exists.
        int id = getResources().getIdentifier(STEP_TEXT_NAME_PREFIX+currentStep, "string", getPackageName());
        setupText.setText(getString(id));
    }

    @Override
    public void setSetupImage(int currentStep) {
        // currentStep must match a defined drawable name for an image to show.
        int id = getResources().getIdentifier(STEP_IMAGE_NAME_PREFIX+currentStep, "drawable", getPackageName());
        setupImage.setImageResource(id);
    }

    @Override
    public void showNextButton(boolean show) {
        // GONE also removes the button's space from the layout, not just its drawing.
        setupNextButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showStartConnectionButton(boolean show) {
        setupStartButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startGlassConnectionScreen(boolean fromMainActivity) {
        GlassConnectionActivity.start(this, fromMainActivity);
    }

    @Override
    protected String getAnalyticsName() {
        return "AddGlass";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for code 150 unwinds this screen and reports OK upward. Other results
        // leave the user on the current step.
        if(requestCode == 150 && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
