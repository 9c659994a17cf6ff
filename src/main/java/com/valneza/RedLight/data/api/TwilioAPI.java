/*
 * register() passes the access token and push token to Voice.register together with one listener
 * that every call shares. That listener only logs the outcome: the push token on success, the
 * error on failure. Callers get nothing back, and nothing here retries a failed registration.
 */
package com.valneza.RedLight.data.api;

import android.content.Context;

import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;
import com.twilio.voice.Voice;

import timber.log.Timber;

/**
 * Registers this device's push token with Twilio Voice, so incoming calls arrive as pushes.
 */
public class TwilioAPI {

    private final RegistrationListener registrationListener = new RegistrationListener() {
        @Override
        public void onRegistered(String accessToken, String fcmToken) {
            Timber.d("### Twilio registered for calls with token %s", fcmToken);
        }

        @Override
        public void onError(RegistrationException error, String accessToken, String fcmToken) {
            Timber.e(error, "### Twilio registration error");
        }
    };

    public void register(Context context, String accessToken, String fcmToken) {
        Voice.register(context, accessToken, fcmToken, registrationListener);
    }
}
