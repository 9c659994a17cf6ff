package com.valneza.RedLight.ui.register;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valneza.RedLight.R;

/**
 * Location page of registration. It asks for the location permission, stores the answer through
 * registerPresenter and moves on to the main menu.
 */
public class RegisterFragmentLocation extends RegisterBaseFragment {

    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    public static RegisterFragmentLocation newInstance() {
        return new RegisterFragmentLocation();
    }

    @Override
    protected int layout() {
        return R.layout.fragment_register_location;
    }

    @Override
    protected String getAnalyticsName() {
        return "RegisterLocation";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        getComponent().inject(this);
        v.findViewById(R.id.register_location_continue).setOnClickListener(view -> onContinue());
        return v;
    }

    void onContinue() {
        // Below Android 6 the permission is granted at install, so no request is made there.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onLocationAnswer(true);
        } else {
            // Fine and coarse in one request: the glass scan checks coarse, and fine alone is ignored from Android 12.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            onLocationAnswer(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void onLocationAnswer(boolean granted) {
        registerPresenter.updateUserLocationPreference(granted);
        if (granted) {
            analyticsManager.trackRegisterLocationServices();
        }
        registerPresenter.showNext();
    }
}
