/*
 * Shows an editable name and email, prefilled from the DataManager's stored pair, along with the
 * app version and a row that leads to the app's system settings. onCreateView injects
 * dependencies, sets the action bar and fills the fields, then flags invalid emails as the user
 * types. onStop saves the details and calls registerUserWithSapient, but only when the email
 * matches the address pattern; otherwise it shows a snackbar. Seven taps on the version text call
 * subscribeToDebug, and onDestroyView gives the action bar back to the More tab.
 */
package com.valneza.RedLight.ui.more;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valneza.RedLight.R;
import com.valneza.RedLight.RedLightApp;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.util.DataUtils;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.regex.Pattern;

import javax.inject.Inject;

@SuppressWarnings({"deprecation", "FieldCanBeLocal"})
public class DetailFragment extends BaseFragment {

    private ActionBar actionBar;

    @Inject
    DataManager dataManager;

    @BindView (R.id.details_name_layout)
    TextInputLayout nameTextLayout;

    @BindView (R.id.details_email_layout)
    TextInputLayout emailTextLayout;

    @BindView (R.id.details_name)
    EditText nameEditText;

    @BindView (R.id.details_email)
    EditText emailEditText;

    @BindView (R.id.version)
    TextView versionText;

    // Static, so all instances share one count; onCreateView resets it so each fresh view needs
    // seven new taps.
    private static int versionClickCount;

    private Pattern emailPattern = Patterns.EMAIL_ADDRESS;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bound fields are used straight after this call, so it must leave them set.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        versionClickCount = 0;

        ((RedLightApp) getActivity().getApplication()).component().inject(this);

        actionBar = (((AppCompatActivity) getActivity()).getSupportActionBar());

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.more_my_details).toUpperCase());
        }

        // dataManager is set only by the injection above, so this read has to come after it.
        Pair<String, String> storedUserUsernameEmail = dataManager.getStoredUserUsernameEmail();

        // Fill in stored Name & Email with the floating hint animation turned off
        nameTextLayout.setHintAnimationEnabled(false);
        emailTextLayout.setHintAnimationEnabled(false);
        nameEditText.setText(storedUserUsernameEmail.first);
        emailEditText.setText(storedUserUsernameEmail.second);
        // Hint animation is turned back on only after the text is set, so user edits still animate
        // while the prefill does not.
        nameTextLayout.setHintAnimationEnabled(true);
        emailTextLayout.setHintAnimationEnabled(true);

        // The version is read for this app's own package; if lookup fails the exception is only
        // printed and the text keeps its layout value.
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionText.setText("Version: " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // textChanges emits the current text as soon as it is subscribed; skip(1) drops that
        // emission so a prefilled or empty email is not flagged before the user types.
        RxTextView.textChanges(emailEditText).skip(1).subscribe(charSequence -> {
            String email = charSequence.toString();
            boolean emailValid = emailPattern.matcher(email).matches();

            if(!emailValid){
                emailEditText.setError(getString(R.string.register_email_error));
            }
        });

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Saving happens on every stop, so leaving the screen or the app commits edits. An empty
        // email fails the pattern, so nothing is stored and the snackbar appears instead.
        String name = nameEditText.getText().toString();
        String email = emailEditText.getText().toString();
        if (!emailPattern.matcher(email).matches()) {
            Snackbar.make(getView(), R.string.details_error, Snackbar.LENGTH_LONG).show();
        }
        else {
            // The details are stored before registration is called, in that order.
            dataManager.storeUserPrefDetails(name, email);

            dataManager.registerUserWithSapient();
        }

        // The keyboard is hidden on both paths.
        DataUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        // This undoes the action bar changes from onCreateView, before super runs, so the More
        // menu gets back its title and loses the up arrow.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(getString(R.string.tab_more).toUpperCase());
        }

        super.onDestroyView();
    }

    @Override
    protected int layout() {
        return R.layout.fragment_detail;
    }

    // This screen has no presenter and reports no analytics name; it calls DataManager directly.
    @Override
    protected BaseMvp.Presenter presenter() {
        return null;
    }

    @Override
    protected String getAnalyticsName() {
        return null;
    }

    @OnClick (R.id.details_location)
    public void locationClicked(View v) {
        // Without the permission, the dialog explains the reason and only its OK button opens
        // settings; dismissing it opens nothing. With the permission, settings open at once.
        if (!locationEnabled()) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.pref_location_warning)
                    .setPositiveButton(R.string.ok, (dialog, which) -> showSystemSettings())
                    .show();
        } else {
            showSystemSettings();
        }
    }

    @OnClick (R.id.version)
    public void versionOnClick(View v) {
        versionClickCount++;
        // Only an exact match triggers, so the seventh tap subscribes and taps eight onward do
        // nothing until the count is reset.
        if (versionClickCount == 7) {
            dataManager.subscribeToDebug();
            Toast.makeText(getActivity(), "Subscribing to Android.Debug", Toast.LENGTH_LONG).show();
        }
    }

    // Opens this app's page in system settings, where the location permission can be changed. The
    // request code 1 is never checked on return.
    private void showSystemSettings() {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivityForResult(intent, 1);
    }

    // Codes are ignored and the permission is checked afresh, since the user may have changed it
    // in settings.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        showLocationStatus();
    }

    private void showLocationStatus() {
        if (locationEnabled()) {
            Snackbar.make(getView(), R.string.more_location_enabled, Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(getView(), R.string.more_location_disabled, Snackbar.LENGTH_LONG).show();
        }
    }

    // "Enabled" here means the fine location permission is granted; whether device location
    // services are on is not checked.
    private boolean locationEnabled() {
        return ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
