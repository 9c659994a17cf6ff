/*
 * Fetches a GCM registration token on a background worker, saves it in preferences and reports it
 * to analytics. If fetching the token throws an IOException, the error message is reported instead
 * and the stored token is left unchanged.
 */
package com.valneza.RedLight.data.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.valneza.RedLight.R;
import com.valneza.RedLight.RedLightApp;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.data.prefs.PrefsManager;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.Collections;

import javax.inject.Inject;

import timber.log.Timber;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    @Inject AnalyticsManager analyticsManager;
    @Inject PrefsManager prefsManager;

    public RegistrationIntentService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ((RedLightApp)getApplication()).component().inject(this);

        InstanceID instanceID = InstanceID.getInstance(this);
        try {
            // The token is requested for the sender id held in resources, with the GCM scope and
            // no extra options; this call can block and may throw IOException.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            // save the token
            prefsManager.setToken(token);

            Log.d(TAG, "got refreshed GCM token..."+token);
            Timber.d("### REGISTER TOKEN [%s]", token);

            // The same token is sent both to the app's analytics manager and to Flurry.
            analyticsManager.trackNotificationRegistration(token);
            FlurryAgent.logEvent("Device token", Collections.singletonMap("token", token));
        } catch (IOException e) {
            Timber.e(e, "### REGISTER ERROR");
            // Only the exception message is tracked, so failures with the same message cannot be
            // told apart.
            analyticsManager.trackNotificationRegistrationError(e.getMessage());
            FlurryAgent.logEvent("Device token failure");
        }

    }

}
