package com.twilio.voice;

/**
 * Stand-in for Twilio Voice's RegistrationListener (not served): the outcome of Voice.register.
 */
public interface RegistrationListener {
    void onRegistered(String accessToken, String fcmToken);

    void onError(RegistrationException registrationException, String accessToken, String fcmToken);
}
